/*
 * Exit screen that shows a four-column grid of other apps and an exit dialog. onResume registers
 * an S_NetworkChangeReceiver for connectivity broadcasts, and each broadcast calls reloadApps.
 * When online, reloadApps shows any list already held in AppConfig.appList and asks AppListLoader
 * for a fresh one, which comes back through onAppsLoaded. When offline, it parses the cached
 * "exit_json" preference instead. The list and the more-apps and privacy links live in static
 * AppConfig fields shared with other screens. Back reveals the dialog, and its yes and no buttons,
 * handled in onClick, are the only way out.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.Receiver.S_NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.AppItem;
import loader.AppListLoader;
import config.AppConfig;
import api.ApiUrls;
import adapter.AppListAdapter;

public class S_ExitActivity extends AppCompatActivity implements AppListLoader.AppListListener, View.OnClickListener {
    private AppListLoader appLoader;
    private RecyclerView appRecycler;
    private S_NetworkChangeReceiver networkReceiver;
    private LinearLayout noInternetLayout;
    private AppListAdapter adapter;
    private FrameLayout exitDialog;

    /**
     * Must run after setContentView, since every lookup here needs the inflated layout; onCreate
     * calls it last.
     */
    private void initViews() {
        noInternetLayout = findViewById(R.id.no_internet);
        appRecycler =  findViewById(R.id.rvApplist);
        appRecycler.setHasFixedSize(true);
        // Four columns, not reversed. This matches the widthPixels / 4 item width used in
        // showApps.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        appRecycler.setLayoutManager(layoutManager);
        exitDialog = findViewById(R.id.exit_dialog);
        exitDialog.setSelected(true);
    }

    /**
     * Opens AppConfig.moreAppsLink with ACTION_VIEW. A null or empty link, or any exception from
     * startActivity (for example, no app to handle the URI), falls through to the same toast.
     */
    private void openMoreApps() {
        try {
            if (AppConfig.moreAppsLink != null) {
                if (!AppConfig.moreAppsLink.equals("")) {
                    Uri mAppUri = Uri.parse(AppConfig.moreAppsLink);
                    Intent myAppLinkToShare = new Intent(Intent.ACTION_VIEW, mAppUri);
                    startActivity(myAppLinkToShare);
                    return;
                }
            }
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The flag picks the primary or secondary URL and is passed to the loader unchanged.
     * onAppsLoaded acts only when it comes back true.
     */
    private void loadApps(boolean fromApi) {
        String url;
        if (fromApi) {
            url = ApiUrls.getUrl(AppConfig.primaryUrl);
        } else {
            url = ApiUrls.getUrl(AppConfig.secondaryUrl);
        }
        appLoader.load(this, url, fromApi);
    }

    /**
     * A non-empty list shows the grid and hides the no-internet view. An empty list hides the
     * grid, shows the no-internet view and reveals the exit dialog, so the user can still leave.
     */
    private void showApps(ArrayList<AppItem> listItem) {
        if (listItem.size() > 0) {
            appRecycler.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            if (listItem.size() <= 0) {
                this.exitDialog.setVisibility(View.VISIBLE);
                this.exitDialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.s_exit_bottom_to_left));
                findViewById(R.id.exit_space).setVisibility(View.VISIBLE);
            }
            // Each cell is a quarter of the screen width to match the four grid columns; on a
            // 1080-pixel-wide screen each item is 270 pixels wide.
            adapter = new AppListAdapter(this, R.layout.s_applist_item, listItem, getResources().getDisplayMetrics().widthPixels / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            appRecycler.setAdapter(adapter);
            return;
        }
        appRecycler.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        this.exitDialog.setVisibility(View.VISIBLE);
        this.exitDialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.s_exit_bottom_to_left));
        findViewById(R.id.exit_space).setVisibility(View.VISIBLE);
    }

    /**
     * Offline path. With no cache, only the exit dialog is revealed. A cache whose "status" is
     * false changes nothing. Malformed JSON, or a missing "status" or "data" key, is logged and
     * leaves the screen as it was.
     */
    private void loadCachedApps() {
        String appListCache = AppConfig.getPrefString(this, "exit_json");
        if (TextUtils.isEmpty(appListCache)) {
            this.exitDialog.setVisibility(View.VISIBLE);
            this.exitDialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.s_exit_bottom_to_left));
            findViewById(R.id.exit_space).setVisibility(View.VISIBLE);
            return;
        }
        try {
            JSONObject json = new JSONObject(appListCache);
            if (json.getBoolean("status")) {
                // optString returns an empty string for a missing key, so an absent link keeps the
                // value already in AppConfig.
                if (!(json.optString("ac_link") == null || TextUtils.isEmpty(json.optString("ac_link")))) {
                    AppConfig.moreAppsLink = json.optString("ac_link");
                }
                if (!(json.optString("privacy_link") == null || TextUtils.isEmpty(json.optString("privacy_link")))) {
                    AppConfig.privacyLink = json.optString("privacy_link");
                }
                JSONArray data = json.getJSONArray("data");
                if (data.length() != 0) {
                    AppConfig.appList = appLoader.parseApps(data);
                    showApps(AppConfig.appList);
                    noInternetLayout.setVisibility(View.GONE);
                    return;
                }
                // An empty "data" array still replaces the shared list, and showApps with an empty
                // list reveals the exit dialog.
                AppConfig.appList = new ArrayList<>();
                showApps(AppConfig.appList);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for both the network receiver and the refresh button. It shows what is already
     * held first, so the grid isn't blank while the primary URL is fetched.
     */
    public void reloadApps() {
        if (AppConfig.isOnline(this)) {
            if (AppConfig.appList.size() > 0) {
                showApps(AppConfig.appList);
                noInternetLayout.setVisibility(View.GONE);
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
            }
            loadApps(true);
            return;
        }
        loadCachedApps();
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> list, boolean fromApi) {
        if (fromApi) {
            if (list != null) {
                AppConfig.appList = list;
                noInternetLayout.setVisibility(View.GONE);
            } else {
                AppConfig.appList = new ArrayList<>();
                noInternetLayout.setVisibility(View.VISIBLE);
            }
            showApps(AppConfig.appList);
        }
    }

    // Back only reveals the exit dialog; leaving goes through its buttons
    @Override
    public void onBackPressed() {
        if (this.exitDialog.getVisibility() == View.GONE) {
            this.exitDialog.setVisibility(View.VISIBLE);
            this.exitDialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.s_exit_bottom_to_left));
            findViewById(R.id.exit_space).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Refresh is checked before the switch. In the switch, more-apps opens the link without
        // leaving, and unknown ids return without finishing.
        int i = view.getId();
        if (i == R.id.iv_refresh) {
            if (AppConfig.isOnline(this)) {
                reloadApps();
                return;
            } else {
                Toast.makeText(this, "No Internet Connection Found", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        switch (i) {
            case R.id.exit_more:
                if (AppConfig.isOnline(this)) {
                    openMoreApps();
                    return;
                } else {
                    Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.exit_no:
                break;
            case R.id.exit_yes:
                startActivity(new Intent(this, S_ThankyouActivity.class));
                break;
            default:
                return;
        }
        // Reached only from exit_no and exit_yes; exit_yes first starts the thank-you screen, then
        // this activity closes.
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both must be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_exit);
        findViewById(R.id.tv_exit).startAnimation(AnimationUtils.loadAnimation(this, R.anim.s_toptext));


        // Must be set before onResume registers the receiver, because the receiver's calls reach
        // loadApps, and loadCachedApps also parses through this loader.
        appLoader = new AppListLoader();


        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver never calls into a paused
        // screen; each resume registers a new instance.
        unregisterReceiver(this.networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing this lets the receiver's type check route broadcasts to reloadApps.
        this.networkReceiver = new S_NetworkChangeReceiver(this);
        registerReceiver(this.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
