/*
 * Opens each monthly chart screen with a market name and serves queued mock replies: one month of
 * results first, then an empty month. It checks the rendered rows and the message. MockWebServer
 * hands out queued replies in order, so the first reply answers the load on open and the second
 * answers the reload that the button triggers. Each request body is checked for the market name
 * under the key that screen uses.
 */
package com.zenvetec.mahalagalidesaidss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockWebServer;

/** Each chart screen shows the month the server sends, and its own message for an empty month. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Passes the market under gamename; the chart echoes this name in its request body and its
     * message.
     */
    private <T extends Activity> T open(Class<T> chart, String market) {
        return Robolectric.buildActivity(chart, new Intent(TestHost.context(), chart).putExtra("gamename", market)).setup().get();
    }

    /**
     * Reads the text of one cell, where row is a child of the table and column is a child of that
     * row; row 0 is the header on these screens.
     */
    private static String cell(ViewGroup table, int row, int column) {
        return ((TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void mainChartShowsResultDaysThenEmptyMonthMessage() throws Exception {
        // Two dates of results; the second has XX as its close panna and still counts as a result
        // day.
        server.enqueue(TestHost.json("{\"status\":true,\"results\":[{\"date\":\"2026-12-14\",\"open_panna\":\"140\",\"jodi\":\"57\","
                + "\"close_panna\":\"368\"},{\"date\":\"2026-12-16\",\"open_panna\":\"124\",\"jodi\":\"7\",\"close_panna\":\"XX\"}]}"));
        server.enqueue(TestHost.json("{\"status\":true,\"results\":[]}"));
        MainMarketChartActivity chart = open(MainMarketChartActivity.class, "Sunrise Day");
        TextView message = chart.findViewById(R.id.chart_message);
        ViewGroup rows = chart.findViewById(R.id.chart_rows);

        assertTrue(TestHost.waitFor(() -> message.getText().toString().equals("2 result days • Sunrise Day")));
        // Three rows for two dates, a header plus one row per date; column 2 of the first date row
        // holds the jodi.
        assertEquals(3, rows.getChildCount());
        assertEquals("57", cell(rows, 1, 2));
        // The main chart sends the market as game_name, while the starline chart sends it as
        // gamename.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"game_name\":\"Sunrise Day\""));

        // The reload consumes the second, empty reply.
        chart.findViewById(R.id.chart_load).performClick();
        assertTrue(TestHost.waitFor(() -> message.getText().toString().equals("No results found for this month")));
    }

    @Test
    public void starlineChartShowsMarketColumnsThenEmptyMonthMessage() throws Exception {
        server.enqueue(TestHost.json("{\"status\":true,\"markets\":[\"Star Morning\"],\"days\":[{\"day\":\"14\",\"results\":{\"Star Morning\":\"156-2\"}}]}"));
        server.enqueue(TestHost.json("{\"status\":true,\"markets\":[],\"days\":[]}"));
        StarlineMarketChartActivity chart = open(StarlineMarketChartActivity.class, "Star Morning");
        ViewGroup table = chart.findViewById(R.id.chart_table);

        // Two children: the header with one column per market, then one row for day 14.
        assertTrue(TestHost.waitFor(() -> table.getChildCount() == 2));
        assertEquals("Star Morning Result", cell(table, 0, 1));
        assertEquals("156-2", cell(table, 1, 1));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"gamename\":\"Star Morning\""));

        chart.findViewById(R.id.chart_search).performClick();
        // An empty month collapses the table to a single row whose first cell carries the message.
        assertTrue(TestHost.waitFor(() -> table.getChildCount() == 1 && cell(table, 0, 0).equals("No chart results")));
    }

    @Test
    public void galiChartShowsMarketColumnsThenEmptyMonthMessage() throws Exception {
        server.enqueue(TestHost.json("{\"status\":true,\"markets\":[\"Gali North\"],\"days\":[{\"day\":\"15\",\"results\":{\"Gali North\":\"48\"}}]}"));
        server.enqueue(TestHost.json("{\"status\":true,\"markets\":[],\"days\":[]}"));
        GaliMonthlyChartActivity chart = open(GaliMonthlyChartActivity.class, "Gali North");
        ViewGroup table = chart.findViewById(R.id.chart_table);

        assertTrue(TestHost.waitFor(() -> table.getChildCount() == 2));
        assertEquals("48", cell(table, 1, 1));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"game_name\":\"Gali North\""));

        chart.findViewById(R.id.chart_search).performClick();
        // The Gali chart shows its own empty message, different from the starline one.
        assertTrue(TestHost.waitFor(() -> table.getChildCount() == 1 && cell(table, 0, 0).equals("No active GaliDesawar markets")));
    }
}
