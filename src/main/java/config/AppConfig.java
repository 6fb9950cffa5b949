/*
 * Static settings shared process-wide, plus string storage in the private "app_list" preferences
 * file and a connectivity check.
 */
package config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import model.AppItem;

/**
 * App-list settings and state. The server address is the system property "applist.server"
 * (default: this machine, port 8765).
 */
public class AppConfig {
    public static String primaryUrl = System.getProperty("applist.server", "http://127.0.0.1:8765");
    /**
     * Copied once at class load, so later changes to primaryUrl don't reach it.
     */
    public static String secondaryUrl = primaryUrl;
    public static String moreAppsLink;
    public static String privacyLink;
    public static ArrayList<AppItem> appList = new ArrayList<>();

    private static final String PREFS = "app_list";

    public static String getPrefString(Context context, String key) {
        // A missing key reads as an empty string.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putPrefString(Context context, String key, String value) {
        // apply writes to disk in the background, while the in-memory value updates at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns false when there is no connectivity service, no active network, or a network not
        // yet connected.
        return info != null && info.isConnected();
    }
}
