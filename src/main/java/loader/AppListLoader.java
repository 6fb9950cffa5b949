/*
 * Fetches a JSON app list on a new background thread and parses it. Only when its "status" is true
 * does it keep the raw text in preferences and read the two link fields. The results are then
 * posted to the main looper, where the shared AppConfig links are updated before the listener
 * runs, so a listener that reads those links already sees the new values. Any failure, from the
 * connection to a missing field, ends as a null list.
 */
package loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import config.AppConfig;
import model.AppItem;

/**
 * Fetches the app list over HTTP off the main thread. A good answer is kept in the "exit_json"
 * preference (when the listener is a Context) and its links go to AppConfig.
 */
public class AppListLoader {
    public interface AppListListener {
        /** On the main thread; list is null when the fetch or the parse failed. */
        void onAppsLoaded(ArrayList<AppItem> list, boolean fromApi);
    }

    public void load(final AppListListener listener, final String url, final boolean fromApi) {
        // The handler is bound to the main looper rather than the caller's, so load may be called
        // from any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppItem> list = null;
                String link = null, privacy = null;
                try {
                    String json = fetch(url);
                    JSONObject object = new JSONObject(json);
                    if (object.getBoolean("status")) {
                        // Parsing runs before the links are read and the text is stored, so one
                        // bad "data" entry leaves the links unset and nothing cached.
                        list = parseApps(object.getJSONArray("data"));
                        // optString gives an empty string for an absent key, which the isEmpty
                        // checks below treat as keeping the current link.
                        link = object.optString("ac_link");
                        privacy = object.optString("privacy_link");
                        if (listener instanceof Context) {
                            AppConfig.putPrefString((Context) listener, "exit_json", json);
                        }
                    }
                } catch (Exception e) {
                    // This catch covers connection errors, HTTP error statuses (getInputStream
                    // throws for them), invalid JSON and a missing "status" or "data"; list then
                    // stays null.
                    e.printStackTrace();
                }
                final ArrayList<AppItem> result = list;
                final String moreApps = link, privacyLink = privacy;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(moreApps)) {
                            AppConfig.moreAppsLink = moreApps;
                        }
                        if (!TextUtils.isEmpty(privacyLink)) {
                            AppConfig.privacyLink = privacyLink;
                        }
                        listener.onAppsLoaded(result, fromApi);
                    }
                });
            }
        }).start();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both limits are 10 seconds, so an unreachable host ends the thread with an exception
        // rather than hanging it.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public ArrayList<AppItem> parseApps(JSONArray data) throws JSONException {
        ArrayList<AppItem> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject app = data.getJSONObject(i);
            // name is required, so one entry without it fails the whole list; icon and link fall
            // back to empty strings, e.g. {"name":"A"} gives AppItem("A", "", "").
            list.add(new AppItem(app.getString("name"), app.optString("icon"), app.optString("link")));
        }
        return list;
    }
}
