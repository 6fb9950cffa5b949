/*
 * Drives the splash, menu and exit screens under Robolectric. It sets the network state through
 * the ConnectivityManager shadow and serves the app list from a local HTTP server process, whose
 * address replaces the AppConfig list URLs. waitFor alternates main-looper idling with short
 * sleeps, so background loads can post their results. tearDown always stops the server, so no
 * process or port outlives a test.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities.S_ExitActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities.S_FirstSplashActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities.S_SecondSplashActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.SplashExit.activities.S_ThankyouActivity;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.activities.N_MainActivity_Editi;
import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.ui.N_MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashExitTest {
    /**
     * Null while no server runs; stopServer resets it.
     */
    private Process server;

    @Before
    public void setUp() {
        // Emptied before each test, so checks such as size() == 3 reflect only loads made in that
        // test.
        AppConfig.appList = new ArrayList<>();
        // The system keeps the last connectivity change sticky: a receiver gets it when it registers.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void tearDown() throws InterruptedException {
        stopServer();
    }

    private static int freePort() throws Exception {
        // Binding port 0 lets the system pick a free port; closing the socket frees it again,
        // either for the server or to leave nothing listening there.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private void startServer() throws Exception {
        int port = freePort();
        // Merging stderr into stdout lets a startup error show up as the first line and in the
        // assertion message below.
        server = new ProcessBuilder("python3", "stubs/applist-server/server.py", String.valueOf(port)).redirectErrorStream(true).start();
        // Blocks until the process prints its first line, so no request is sent before it reports
        // that it is serving.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue(line, line != null && line.startsWith("Serving"));
        // Both URLs point at the local server, so the app reaches it whichever one it tries.
        AppConfig.primaryUrl = AppConfig.secondaryUrl = "http://127.0.0.1:" + port;
    }

    private void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            // Waiting for exit releases the port before the next test; resetting to null makes a
            // second call, as in tearDown after an explicit stop, do nothing.
            server.waitFor();
            server = null;
        }
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a Wi-Fi network as connected or disconnected through the shadow.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Idles the main looper with short sleeps (HTTP thread, Glide) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 20 ms, about six seconds of sleep in all, before the final assertion
        // fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String started(android.app.Activity activity) {
        // Takes and removes the next recorded start, so each intent is checked once.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashLeadsToMenuWhoseEntriesOpenTheirScreens() {
        setOnline(false);
        S_FirstSplashActivity splash = Robolectric.buildActivity(S_FirstSplashActivity.class).setup().get();
        // Advances the main looper clock by three seconds, so messages delayed up to then run
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(S_SecondSplashActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        S_SecondSplashActivity menu = Robolectric.buildActivity(S_SecondSplashActivity.class).setup().get();
        // Each click records one start; the test then builds the target screen from that intent to
        // check that it opens.
        menu.findViewById(R.id.start_camera).performClick();
        Intent camera = shadowOf(menu).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(N_MainActivity.class, camera).setup().get().getWindow().getDecorView().isShown());
        menu.findViewById(R.id.start_cutout).performClick();
        Intent cutout = shadowOf(menu).getNextStartedActivity();
        assertNotNull(Robolectric.buildActivity(N_MainActivity_Editi.class, cutout).setup().get().findViewById(R.id.llGallery));
        menu.onBackPressed();
        assertEquals(S_ExitActivity.class.getName(), started(menu));
    }

    @Test
    public void exitScreenListsServerAppsThenTheCachedListOffline() throws Exception {
        startServer();
        // The splash loads the list as soon as it hears the network is up.
        Robolectric.buildActivity(S_FirstSplashActivity.class).setup();
        // The splash's own load is expected to fill the shared list with the server's three
        // entries.
        waitFor(() -> AppConfig.appList.size() == 3);

        // Emptied so the exit screen must fill its list itself rather than reuse the splash's
        // result.
        AppConfig.appList = new ArrayList<>();
        S_ExitActivity exit = Robolectric.buildActivity(S_ExitActivity.class).setup().get();
        RecyclerView list = exit.findViewById(R.id.rvApplist);
        // Waits for the first row's icon as well, since images arrive after the rows are bound.
        waitFor(() -> list.getChildCount() == 3 && ((ImageView) list.getChildAt(0).findViewById(R.id.iv_app_icon)).getDrawable() != null);
        assertEquals("Photo Frames", ((TextView) list.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals(View.GONE, exit.findViewById(R.id.no_internet).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.exit_dialog).getVisibility());
        list.getChildAt(1).performClick();
        Intent open = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/apps/stickers", open.getDataString());
        // With apps listed, the dialog stays hidden until back is pressed; its more button opens
        // the link taken from the list's ac_link field.
        exit.onBackPressed();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit_dialog).getVisibility());
        exit.findViewById(R.id.exit_more).performClick();
        assertEquals("https://example.com/apps", shadowOf(exit).getNextStartedActivity().getDataString());

        // With the server gone and the network off, the list is expected to come from the text
        // cached in preferences by the earlier load.
        stopServer();
        setOnline(false);
        AppConfig.appList = new ArrayList<>();
        S_ExitActivity offline = Robolectric.buildActivity(S_ExitActivity.class).setup().get();
        RecyclerView cached = offline.findViewById(R.id.rvApplist);
        waitFor(() -> cached.getChildCount() == 3);
        assertEquals("Collage Grid", ((TextView) cached.getChildAt(2).findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals(View.GONE, offline.findViewById(R.id.exit_dialog).getVisibility());
    }

    @Test
    public void withoutCacheOrServerTheExitDialogShowsAndItsButtonsWork() throws Exception {
        // Each Robolectric test starts with a new application and empty preferences, so no cached
        // list exists here and the dialog shows at once.
        setOnline(false);
        S_ExitActivity exit = Robolectric.buildActivity(S_ExitActivity.class).setup().get();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit_dialog).getVisibility());
        exit.findViewById(R.id.exit_no).performClick();
        assertTrue(exit.isFinishing());

        // Online but nobody answers: the failed load leaves an empty list, the no-internet view and the dialog.
        setOnline(true);
        // This port was found free but is never bound, so the connection is refused and the load
        // fails.
        AppConfig.primaryUrl = "http://127.0.0.1:" + freePort();
        S_ExitActivity failed = Robolectric.buildActivity(S_ExitActivity.class).setup().get();
        waitFor(() -> failed.findViewById(R.id.exit_dialog).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.no_internet).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.rvApplist).getVisibility());
        failed.findViewById(R.id.exit_yes).performClick();
        assertEquals(S_ThankyouActivity.class.getName(), started(failed));
        assertTrue(failed.isFinishing());
    }
}
