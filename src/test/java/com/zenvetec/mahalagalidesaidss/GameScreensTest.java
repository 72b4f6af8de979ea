/*
 * Opens each game entry screen with the extras GameStage or GReferal would send, then enters bids
 * through the two text fields and the Add button. It checks which entries are refused and with
 * which toast, and what JSON the screen posts when the sheet is confirmed. setUp stores a wallet
 * of 1000, the bid limits 10 and 500 under MB and MAB, and the token and username. place() queues
 * the server's acceptance before confirming, then expects the screen to finish and return to
 * Main_Screen.
 */
package com.zenvetec.mahalagalidesaidss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import okhttp3.mockwebserver.MockWebServer;

/** The game screens GameStage and GReferal open: what each accepts, and the sheet it places. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        // The wallet of 1000 is the balance each bid is checked against; MB and MAB give the
        // per-bid minimum and maximum that the refusals below hit.
        TestHost.store("wallet", "1000");
        TestHost.store("MB", "10");
        TestHost.store("MAB", "500");
        TestHost.store("TOKEN", "t1");
        TestHost.store("USERNAME", "9876543210");
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.shutdown();
    }

    /**
     * Both times are 23:59, so the session is still ahead for all but the last minute, and disable
     * is set to enable.
     */
    private static Activity open(Class<? extends Activity> screen, String game) {
        Intent intent = new Intent(TestHost.context(), screen)
                .putExtra("game", game).putExtra("gamename", "Sunrise Day")
                .putExtra("opentime", "23:59").putExtra("closetime", "23:59")
                .putExtra("starlines", "no").putExtra("disable", "enable");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types one entry with its points, taps Add and returns the rows now on the sheet. */
    private static int add(Activity screen, String entry, String points) {
        ((TextView) screen.findViewById(R.id.edittext1)).setText(entry);
        ((TextView) screen.findViewById(R.id.edittext2)).setText(points);
        screen.findViewById(R.id.addbutton).performClick();
        return Integer.parseInt(((TextView) screen.findViewById(R.id.bid)).getText().toString());
    }

    /** Confirms the sheet against a server that accepts it; returns the request the screen sent. */
    private JsonObject place(Activity screen) throws Exception {
        // The reply is queued before the taps because confirming sends the request.
        server.enqueue(TestHost.json("{\"status\":true,\"message\":\"Bid placed\"}"));
        screen.findViewById(R.id.runsbutton).performClick();
        // After runsbutton, invokes the screen's public button(View) method by reflection with a
        // null view to confirm the sheet, so that method must not use its view.
        screen.getClass().getMethod("button", android.view.View.class).invoke(screen, (Object) null);
        TestHost.waitFor(screen::isFinishing);
        assertEquals(Main_Screen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The posted body is JSON and is parsed so its fields can be checked by name.
        return JsonParser.parseString(server.takeRequest().getBody().readUtf8()).getAsJsonObject();
    }

    /**
     * fields gives open_digit, close_digit, open_panna and close_panna in that order; an empty
     * string means the game leaves that field blank.
     */
    private static void assertSent(JsonObject sent, String game, String session, String... fields) {
        assertEquals(game, sent.get("game").getAsString());
        assertEquals(session, sent.get("session").getAsString());
        String[] names = {"open_digit", "close_digit", "open_panna", "close_panna"};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], fields[i], sent.get(names[i]).getAsString());
    }

    private static void assertRefused(Activity screen, String entry, String points, String toast) {
        assertEquals(entry + "/" + points, 0, add(screen, entry, points));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jodiRefusesBadEntriesAndAmountsThenPlacesAsOpenDigit() throws Exception {
        Activity jodi = open(jodidigit.class, "2");
        // A one-digit entry and an empty entry both fail the digit check; a jodi needs two digits,
        // so 07 is accepted with its leading zero.
        assertRefused(jodi, "5", "20", "Fill Digit Properly");
        assertRefused(jodi, "", "", "Fill Digit Properly");
        assertRefused(jodi, "07", "", "Fill Amount");
        assertRefused(jodi, "07", "0", "Fill Amount");
        // 1200 exceeds both the 1000 wallet and the 500 maximum, yet the wallet toast shows, so
        // the balance is checked before the limits.
        assertRefused(jodi, "07", "1200", "Wallet Balance is low");
        assertRefused(jodi, "07", "5", "Minimum Point Bid is 10 Rs");
        assertRefused(jodi, "07", "600", "Maximum Point Bid is 500 Rs");
        assertEquals(1, add(jodi, "07", "20"));
        // The listed row keeps the session it was added under.
        assertFalse(((Spinner) jodi.findViewById(R.id.spinner1)).isEnabled());
        // A jodi is sent in open_digit under session open.
        assertSent(place(jodi), "2", "open", "07", "", "", "");
    }

    @Test
    public void galiJodiOffersCloseOnlyAndPlacesAsCloseDigit() throws Exception {
        Intent fromGReferal = new Intent(TestHost.context(), NewGameFinal.class)
                .putExtra("game", "1").putExtra("gamename", "Gali North")
                .putExtra("opentime", "00:00").putExtra("closetime", "23:59").putExtra("disabled", "enable");
        Activity gali = Robolectric.buildActivity(NewGameFinal.class, fromGReferal).setup().get();
        Spinner session = gali.findViewById(R.id.spinner1);
        // Only one session is offered, and the bid goes out as close_digit with the market's name
        // in game_name.
        assertEquals(1, session.getCount());
        assertEquals(1, add(gali, "45", "20"));
        JsonObject sent = place(gali);
        assertSent(sent, "1", "close", "", "45", "", "");
        assertEquals("Gali North", sent.get("game_name").getAsString());
    }

    @Test
    public void starlineSingleDigitShowsTheCloseCountdown() {
        Intent fromGameStage = new Intent(TestHost.context(), singledigit.class)
                .putExtra("game", "1").putExtra("gamename", "Star Open")
                .putExtra("opentime", "00:00").putExtra("closetime", "23:59").putExtra("starlines", "yes");
        Activity single = Robolectric.buildActivity(singledigit.class, fromGameStage).setup().get();
        // Runs pending main-looper tasks so the countdown setup has applied before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // For a starline game only the second timer, the close countdown, is shown.
        assertEquals(View.GONE, single.findViewById(R.id.timer1).getVisibility());
        assertEquals(View.VISIBLE, single.findViewById(R.id.timer2).getVisibility());
    }

    @Test
    public void sangamPairsGoInTheFieldsDigitGamesLeaveEmpty() throws Exception {
        Activity half = open(GameFinal.class, "6");
        // Game 6 takes a digit and a panna, so 123-456 is refused; 5-123 sends 5 as open_digit and
        // 123 as close_panna.
        assertRefused(half, "123-456", "20", "Fill Digit Properly");
        assertEquals(1, add(half, "5-123", "20"));
        assertSent(place(half), "6", "open", "5", "", "", "123");

        Activity full = open(GameFinal.class, "7");
        // Game 7 takes two pannas. Across rows, the open pannas and the close pannas are each
        // joined with commas in the order added, and so are the amounts.
        assertRefused(full, "5-123", "20", "Fill Digit Properly");
        assertEquals(1, add(full, "123-456", "20"));
        assertEquals(2, add(full, "789-000", "30"));
        JsonObject sent = place(full);
        assertSent(sent, "7", "open", "", "", "123,789", "456,000");
        assertEquals("20,30", sent.get("amount").getAsString());
    }

    @Test
    public void singlePannaRefusesBadEntriesAndAmountsThenPlacesAsOpenPanna() throws Exception {
        Activity single = open(singlepanna.class, "3");
        // 112 repeats a digit and 12 is too short, so both are refused as single pannas; 123 is
        // accepted.
        assertRefused(single, "112", "20", "Fill Panna Properly");
        assertRefused(single, "12", "20", "Fill Panna Properly");
        assertRefused(single, "123", "", "Fill Amount");
        assertRefused(single, "123", "0", "Fill Amount");
        assertRefused(single, "123", "1200", "Wallet Balance is low");
        assertRefused(single, "123", "5", "Minimum Point Bid is 10 Rs");
        assertRefused(single, "123", "600", "Maximum Point Bid is 500 Rs");
        assertEquals(1, add(single, "123", "20"));
        assertFalse(((Spinner) single.findViewById(R.id.spinner1)).isEnabled());
        assertSent(place(single), "3", "open", "", "", "123", "");
    }

    @Test
    public void doublePannaAndSpDpTpAcceptTheirPannasOnly() {
        Activity dp = open(doublepanna.class, "4");
        // Double panna accepts only entries with exactly one repeated digit: 123 and 111 are
        // refused and 112 is accepted. spdptp accepts all three kinds and refuses only the short
        // entry.
        assertRefused(dp, "123", "20", "Fill Panna Properly");
        assertRefused(dp, "111", "20", "Fill Panna Properly");
        assertEquals(1, add(dp, "112", "20"));

        Activity any = open(spdptp.class, "5");
        assertRefused(any, "12", "20", "Fill Panna Properly");
        add(any, "111", "20");
        add(any, "112", "20");
        assertEquals(3, add(any, "123", "20"));
    }

    @Test
    public void motorsPlaceEachPannaOfTheirDigitsWithThePoints() throws Exception {
        Activity sp = open(spmotor.class, "3");
        // The SP motor refuses two digits or a repeated digit. 4312 expands to every ascending
        // three-digit combination of its digits, 123, 124, 134 and 234, each with the same 10
        // points.
        assertRefused(sp, "12", "10", "Fill Panna Properly");
        assertRefused(sp, "1223", "10", "Fill Panna Properly");
        assertEquals(4, add(sp, "4312", "10"));
        JsonObject sent = place(sp);
        assertSent(sent, "3", "open", "", "", "123,124,134,234", "");
        assertEquals("10,10,10,10", sent.get("amount").getAsString());

        Activity dp = open(dpmotor.class, "4");
        // The DP motor turns 21 into 112 and 122, each doubling one digit beside the other in
        // ascending order; a single digit is refused.
        assertRefused(dp, "1", "10", "Fill Panna Properly");
        assertEquals(2, add(dp, "21", "10"));
        assertSent(place(dp), "4", "open", "", "", "112,122", "");
    }
}
