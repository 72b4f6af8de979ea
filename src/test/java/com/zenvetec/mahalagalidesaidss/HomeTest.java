/*
 * Runs the home screen against a mock server whose dispatcher answers dashboard requests with the
 * dashboard field and every other request with the Gali market list; tests can reassign both
 * mid-run. The tests check that dashboard values are shown and stored in preferences and that an
 * inactive account hides features. They also check that the Gali list shows the cached copy before
 * a reply and the server list after a pull to refresh, that the update bar installs only the
 * downloaded archive it expects, and that menu items, the bottom bar and back behave as wired.
 */
package com.zenvetec.mahalagalidesaidss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zenvetec.mahalagalidesaidss.model.DashboardResponse;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Two markets, so a loaded list counts 2 items; open() waits for that.
     */
    private static final String GALI = "{\"status\":true,\"game\":[{\"game_name\":\"Gali North\",\"time1\":\"00:30\",\"time2\":\"23:30\"},"
            + "{\"game_name\":\"Gali East\",\"time1\":\"06:00\",\"time2\":\"18:00\"}]}";
    private MockWebServer server;
    /**
     * volatile because the dispatcher reads these on the server's thread while tests assign them
     * on the test thread.
     */
    private volatile String dashboard, gali;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        TestHost.store("TOKEN", "t1");
        TestHost.store("USERNAME", "9876543210");
        gali = GALI;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths containing dashboard get the dashboard JSON; every other request, the Gali
                // list among them, gets gali.
                return TestHost.json(request.getPath().contains("dashboard") ? dashboard : gali);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * account selects the active or inactive layout, and versions drives the update bar: empty
     * shows no bar, while 2.0 against the installed 1.0 shows it.
     */
    private static String dashboard(String account, String versions) {
        return "{\"status\":true,\"wallet\":\"750\",\"countervalue\":\"Lucky 7\",\"account\":\"" + account + "\",\"versions\":\""
                + versions + "\",\"htp\":\"<b>Pick</b> a market\",\"call\":\"9000000001\",\"whatsapp\":\"9000000003\",\"name\":\"Asha\","
                + "\"usercall\":\"9876543210\",\"digit1\":\"10\",\"notifications\":\"<b>Notice</b>\",\"data\":[{\"mbt\":\"10\",\"md\":\"100\"}],"
                + "\"questions\":[\"How do I add points?\",\"How do I place a bid?\"]}";
    }

    private Main_Screen open(String account, String versions) {
        dashboard = dashboard(account, versions);
        Main_Screen home = Robolectric.buildActivity(Main_Screen.class).setup().get();
        // Both replies have been applied once the wallet reads 750 and the list holds both Gali
        // markets.
        assertTrue(TestHost.waitFor(() -> "750".equals(((TextView) home.findViewById(R.id.points)).getText().toString())
                && itemCount(home) == 2));
        clearStarted(home);
        return home;
    }

    /** Drops the permission requests onCreate started, so each check sees only what its tap started. */
    private static void clearStarted(Main_Screen home) {
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
    }

    private static int itemCount(Main_Screen home) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter();
        // Returns -1 when no adapter is set, so that case is told apart from an empty list.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void dashboardIsStoredAndShown() throws Exception {
        Main_Screen home = open("Active", "");
        Context c = TestHost.context();
        assertEquals("Lucky 7", ((TextView) home.findViewById(R.id.countervalue)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.counter).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.updatediv).getVisibility());
        assertTrue(home.findViewById(R.id.walliconn).getAnimation() instanceof RotateAnimation);
        // Dashboard values are copied into preferences, mostly under their own keys; data[0].mbt
        // is stored as MB and notifications as Notification.
        assertEquals("750", ShareprefManager.getExamData("wallet", c));
        assertEquals("<b>Pick</b> a market", ShareprefManager.getExamData("htp", c));
        assertEquals("9000000001", ShareprefManager.getExamData("call", c));
        assertEquals("10", ShareprefManager.getExamData("MB", c));
        assertEquals("<b>Notice</b>", ShareprefManager.getExamData("Notification", c));
        // questions is saved as a string set in the Login preferences, so the order of the
        // questions is not kept.
        assertEquals(new HashSet<>(Arrays.asList("How do I add points?", "How do I place a bid?")),
                c.getSharedPreferences("Login", Context.MODE_PRIVATE).getStringSet("questions", null));
        // The dashboard and Gali requests may arrive in either order, so both bodies are joined
        // before checking for the username, the token and Galidisswar.
        String sent = server.takeRequest().getBody().readUtf8() + server.takeRequest().getBody().readUtf8();
        assertTrue(sent, sent.contains("\"username\":\"9876543210\"") && sent.contains("\"token\":\"t1\"") && sent.contains("Galidisswar"));
    }

    @Test
    public void inactiveAccountHidesBalanceAndKeepsPassbookClosed() {
        dashboard = dashboard("Inactive", "");
        Main_Screen home = Robolectric.buildActivity(Main_Screen.class).setup().get();
        // The points view going hidden shows that the inactive reply has been applied.
        assertTrue(TestHost.waitFor(() -> home.findViewById(R.id.points).getVisibility() == View.GONE));
        for (int id : new int[]{R.id.extraa, R.id.rules, R.id.notifications}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        clearStarted(home);
        home.findViewById(R.id.section3).performClick();
        // The passbook tap starts nothing for an inactive account.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void galiMarketsShowCacheThenServerListOnPullToRefresh() throws Exception {
        // Seeds the cache under Galidisswar with one market, then makes the server's Gali reply
        // fail.
        MarketDisplayCache.save(TestHost.context(), "Galidisswar",
                new Gson().fromJson("{\"status\":true,\"game\":[{\"game_name\":\"Cached\"}]}", DashboardResponse.class));
        dashboard = dashboard("Active", "");
        gali = "{\"status\":false}";
        Main_Screen home = Robolectric.buildActivity(Main_Screen.class).setup().get();
        // Right after setup, before any reply, the list already shows the one cached market.
        assertEquals(1, itemCount(home));
        assertTrue(TestHost.waitFor(() -> server.getRequestCount() == 2));
        TestHost.waitFor(() -> false); // lets the failed Gali reply arrive
        // The failed reply leaves the cached list on screen.
        assertEquals(1, itemCount(home));

        gali = GALI;
        SwipeRefreshLayout pull = home.findViewById(R.id.pullToRefresh);
        // SwipeRefreshLayout has no getter for its listener, so it is read from the private
        // mListener field and called directly, as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The refresh ends with the server's two markets shown and the spinner stopped, and the
        // cache then holds both.
        assertTrue(TestHost.waitFor(() -> itemCount(home) == 2 && !pull.isRefreshing()));
        assertEquals(2, MarketDisplayCache.load(TestHost.context(), "Galidisswar").getGame().size());
    }

    @Test
    public void updateBarDownloadsAndInstallsOnlyThisAppsArchive() throws Exception {
        Main_Screen home = open("Active", "2.0");
        assertEquals(View.VISIBLE, home.findViewById(R.id.updatediv).getVisibility());
        assertEquals("Current Version is : 1.0", ((TextView) home.findViewById(R.id.updatetext1)).getText().toString());
        assertEquals("New Version is : 2.0", ((TextView) home.findViewById(R.id.updatetext2)).getText().toString());

        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        home.findViewById(R.id.updatebutton).performClick();
        // Without write permission the tap enqueues no download.
        assertEquals(0, shadowOf(downloads).getRequestCount());
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.updatebutton).performClick();
        // The request stored under the screen's downloadId points at apkUrl.
        assertEquals(home.apkUrl, shadowOf(shadowOf(downloads).getRequest(home.downloadId)).getUri().toString());

        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Matka.apk");
        // As on a device, Download sits in external storage, where file_paths.xml looks for it.
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "not an app".getBytes());
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // A completion broadcast for a different download id is ignored, so the progress dialog
        // stays up.
        home.sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, home.downloadId + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.progressDialog.isShowing());
        // For the matching id the dialog closes; a file that is not an app archive fails to
        // install with a toast and starts nothing.
        home.sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, home.downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.progressDialog.isShowing());
        assertTrue(ShadowToast.showedToast("Failed to install APK"));
        assertNull(shadowOf(home).getNextStartedActivity());

        // The build's resource archive carries the app's manifest, so it parses as this app's package.
        Files.copy(new File("target/android/resources.ap_").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        home.sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, home.downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        // An archive whose manifest names this app's package leads to an ACTION_VIEW install
        // intent with the package-archive MIME type.
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void menuAndBottomBarOpenTheirScreensAndBackAsksBeforeExit() {
        Main_Screen home = open("Active", "");
        // Each pair is a view and the screen its tap starts, exactly as the home screen wires
        // them.
        Object[][] targets = {
                {R.id.starlineBanner, GaliDesawar.class}, {R.id.starline, GameRates.class}, {R.id.galidesawar, Starline.class},
                {R.id.Withdraw, WithdrawPoint.class}, {R.id.section1, Main_Screen.class}, {R.id.section2, Profile.class},
                {R.id.section16, Password.class}, {R.id.notifications, TransferPoint.class}, {R.id.timetables, Timetable.class},
                {R.id.section3, activitypassbook.class}, {R.id.section9, Bank.class}, {R.id.section10, HowPlay.class},
                {R.id.section8, History.class}, {R.id.section12, GameRates.class}, {R.id.section11, Contactus.class},
                {R.id.b1, bidd.class}, {R.id.b2, activitypassbook.class}, {R.id.b3, activityfund.class},
                {R.id.homme, Main_Screen.class}, {R.id.yogesh, MainActivityTransferPoint.class}, {R.id.section15, Login.class}};
        for (Object[] target : targets) {
            home.findViewById((Integer) target[0]).performClick();
            assertEquals(((Class<?>) target[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // Share opens a chooser wrapping text that mentions Download.
        home.findViewById(R.id.section13).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Download"));
        home.findViewById(R.id.b4).performClick();
        String whatsapp = shadowOf(home).getNextStartedActivity().getDataString();
        // The WhatsApp link puts +91 before the dashboard's whatsapp number and URL-encodes a
        // greeting that includes the user's name.
        assertTrue(whatsapp, whatsapp.startsWith("https://api.whatsapp.com/send?phone=+919000000003&text=Hello%2C%0AMy+Name+is+Asha"));

        // Back opens a confirm dialog: No dismisses it and keeps the screen, and Yes finishes the
        // screen.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
    }
}
