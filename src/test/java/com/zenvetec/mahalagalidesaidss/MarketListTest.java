/*
 * Each test drives Main_Screen against a mock server whose dispatcher answers dashboard.php with
 * DASHBOARD and every other path with GALI. It waits until the dashboard data is stored under
 * gamelist2, taps one entry button and follows the started intent into the list activity. Rows are
 * then found by adapter position and tapped. The next started intent shows which screen and extras
 * a row leads to, or is null when the tap was refused with a toast.
 */
package com.zenvetec.mahalagalidesaidss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenvetec.mahalagalidesaidss.model.DashboardResponse;
import com.zenvetec.mahalagalidesaidss.storage.ShareprefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The three market lists opened from Main_Screen, and where their rows lead. */
@RunWith(RobolectricTestRunner.class)
public class MarketListTest {
    // "00:00" to "23:59" is open all day but its last minute; status "0" is a holiday.
    private static final String DASHBOARD = "{\"status\":true,\"account\":\"Active\",\"wallet\":\"500\","
            + "\"game\":[{\"game_name\":\"Open Day\",\"open_time\":\"00:00\",\"close_time\":\"23:59\",\"market_status\":\"1\"},"
            + "{\"game_name\":\"Holiday Bazar\",\"open_time\":\"10:00\",\"close_time\":\"11:00\",\"market_status\":\"0\"}],"
            + "\"game2\":[{\"game_name\":\"Star Open\",\"open_time\":\"00:00\",\"close_time\":\"23:59\",\"market_status\":\"1\"},"
            + "{\"game_name\":\"Star Holiday\",\"open_time\":\"10:00\",\"close_time\":\"11:00\",\"market_status\":\"0\"}]}";
    /**
     * A single Gali market, open all day and carrying previous and today's results. Every
     * non-dashboard request receives it, so the Gali list has one row.
     */
    private static final String GALI = "{\"status\":true,\"game\":[{\"game_name\":\"Gali Open\",\"open_time\":\"00:00\","
            + "\"close_time\":\"23:59\",\"market_status\":\"1\",\"prev_result\":\"27\",\"today_result\":\"48\"}]}";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Answering by path instead of queuing replies lets Main_Screen and the list
                // screens make any number of requests, in any order.
                return TestHost.json(request.getPath().endsWith("dashboard.php") ? DASHBOARD : GALI);
            }
        });
        TestHost.store("TOKEN", "t1");
        TestHost.store("USERNAME", "9876543210");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Main_Screen after its dashboard reply is stored; a tap on viewId, and the screen it starts. */
    private Activity open(int viewId, Class<? extends Activity> expected) {
        Main_Screen home = Robolectric.buildActivity(Main_Screen.class).setup().get();
        // The wait ensures the tap below happens only after the dashboard reply has been stored.
        // Without it, the list could open before its data exists.
        assertTrue(TestHost.waitFor(() -> ShareprefManager.getExamData("gamelist2", home) != null));
        while (shadowOf(home).getNextStartedActivity() != null) ; // Main_Screen's permission requests
        home.findViewById(viewId).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static View row(Activity list, int position, int viewId) {
        RecyclerView recyclerView = list.findViewById(R.id.recycler_view);
        // The holder exists only once the adapter has bound that position. The wait's result is
        // ignored, so a row that never appears fails with a NullPointerException on the next line.
        TestHost.waitFor(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static Intent tap(Activity list, int position, int viewId) {
        row(list, position, viewId).performClick();
        // Returns null when the tap started nothing, which is how the tests recognise a refused
        // tap.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void biddListsMainMarketsIntoGameStageAndChart() {
        Activity bidd = open(R.id.b1, bidd.class);
        // Both DASHBOARD game entries are listed, the holiday market included.
        assertEquals(2, ((RecyclerView) bidd.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        Intent play = tap(bidd, 0, R.id.play);
        assertEquals(GameStage.class.getName(), play.getComponent().getClassName());
        assertEquals("Open Day", play.getStringExtra("gamename"));
        // para tells main markets ("0") apart from Starline markets ("1"), which open the same
        // GameStage screen.
        assertEquals("0", play.getStringExtra("para"));
        Intent chart = tap(bidd, 0, R.id.chart);
        assertEquals(MainMarketChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("Open Day", chart.getStringExtra("gamename"));

        // A market_status of "0" makes the row refuse to play and show a toast naming the market.
        assertNull(tap(bidd, 1, R.id.play));
        assertEquals("Market closed: Holiday Bazar", ShadowToast.getTextOfLatestToast());

        // An inactive account, as the last dashboard reply says, may not play.
        MarketDisplayCache.save(bidd, "Market", new Gson().fromJson("{\"account\":\"Inactive\"}", DashboardResponse.class));
        // A new list reads the saved Inactive account, so even row 0, which opened above, now
        // starts nothing.
        Activity inactive = Robolectric.buildActivity(bidd.class).setup().get();
        assertNull(tap(inactive, 0, R.id.play));
    }

    @Test
    public void starlineListsStarlineMarketsIntoStarlineGameStageAndChart() {
        Activity starline = open(R.id.galidesawar, Starline.class);

        Intent play = tap(starline, 0, R.id.play);
        assertEquals(GameStage.class.getName(), play.getComponent().getClassName());
        assertEquals("Star Open", play.getStringExtra("gamename"));
        assertEquals("1", play.getStringExtra("para"));
        Intent chart = tap(starline, 0, R.id.chart);
        assertEquals(StarlineMarketChartActivity.class.getName(), chart.getComponent().getClassName());

        assertNull(tap(starline, 1, R.id.play));
        assertEquals("Market closed: Star Holiday", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starlineTimesAreIndiaTimesWhateverTheDeviceZone() {
        TimeZone device = TimeZone.getDefault();
        // Forcing UTC puts the device five and a half hours away from India time. A list judging
        // times by the device zone would then place the one-hour window below at the wrong time.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            SimpleDateFormat india = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            india.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            long now = System.currentTimeMillis();
            // gamelist2 is written directly, with no server reply. The window opens 1800000 ms (30
            // minutes) before now and closes 30 minutes after, both formatted in India time.
            TestHost.store("gamelist2", "[{\"game_name\":\"Star Now\",\"open_time\":\"" + india.format(now - 1800000)
                    + "\",\"close_time\":\"" + india.format(now + 1800000) + "\",\"market_status\":\"1\"}]");
            Activity starline = Robolectric.buildActivity(Starline.class).setup().get();
            assertEquals("Market is Running", ((TextView) row(starline, 0, R.id.availble)).getText().toString());
        } finally {
            // Restoring the zone in finally, even on failure, keeps the forced UTC out of later
            // tests in the same JVM.
            TimeZone.setDefault(device);
        }
    }

    @Test
    public void galiDesawarListsServerMarketsIntoNewGameFinalAndChart() {
        Activity gali = open(R.id.starlineBanner, GaliDesawar.class);

        Intent play = tap(gali, 0, R.id.play);
        assertEquals(NewGameFinal.class.getName(), play.getComponent().getClassName());
        assertEquals("Gali Open", play.getStringExtra("gamename"));
        // Unlike GameStage, NewGameFinal gets its marker under the game extra instead of para,
        // here with the value "1".
        assertEquals("1", play.getStringExtra("game"));
        Intent chart = tap(gali, 0, R.id.chart);
        assertEquals(GaliMonthlyChartActivity.class.getName(), chart.getComponent().getClassName());
    }
}
