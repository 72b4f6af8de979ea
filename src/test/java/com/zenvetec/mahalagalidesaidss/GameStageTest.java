/*
 * Opens GameStage with an open time, a close time and a market type in para, taps a game tile, and
 * checks which screen starts and with which extras, or which toast appears.
 */
package com.zenvetec.mahalagalidesaidss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * GameStage opens a game only inside its window. "00:00" has always passed; "23:59" lies ahead all
 * day but its last minute.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStageTest {

    /**
     * The main market tests pass para 0 and the starline tests pass 1.
     */
    private static GameStage stage(String open, String close, String para) {
        return Robolectric.buildActivity(GameStage.class, new Intent(TestHost.context(), GameStage.class)
                .putExtra("gamename", "Sunrise Day").putExtra("opentime", open)
                .putExtra("closetime", close).putExtra("para", para)).setup().get();
    }

    /**
     * Drains intents GameStage started while opening, then returns what this tap started, or null
     * when the tap was refused.
     */
    private static Intent tap(GameStage stage, int viewId) {
        while (shadowOf(stage).getNextStartedActivity() != null) ;
        stage.findViewById(viewId).performClick();
        return shadowOf(stage).getNextStartedActivity();
    }

    @Test
    public void mainMarketOpensGamesUntilTheirCutoff() {
        // With the open time still ahead, jodi opens with game 2 and the open session enabled.
        GameStage beforeOpen = stage("23:59", "23:59", "0");
        Intent jodi = tap(beforeOpen, R.id.img7);
        assertEquals(jodidigit.class.getName(), jodi.getComponent().getClassName());
        assertEquals("2", jodi.getStringExtra("game"));
        assertEquals("Sunrise Day", jodi.getStringExtra("gamename"));
        assertEquals("enable", jodi.getStringExtra("disable"));

        // After the open time jodi is refused, but single digit still opens, with disable set so
        // only the close session remains.
        GameStage afterOpen = stage("00:00", "23:59", "0");
        assertNull(tap(afterOpen, R.id.img7));
        assertEquals("Time Up !", ShadowToast.getTextOfLatestToast());
        Intent single = tap(afterOpen, R.id.single);
        assertEquals(singledigit.class.getName(), single.getComponent().getClassName());
        assertEquals("disable", single.getStringExtra("disable"));
        assertEquals("no", single.getStringExtra("starlines"));

        // Resets the toast record so the next check sees a toast from this tap, not the earlier
        // one with the same text.
        ShadowToast.reset();
        assertNull(tap(stage("00:00", "00:00", "0"), R.id.single));
        assertEquals("Time Up !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starlineOpensItsFourGamesUntilClose() {
        GameStage open = stage("00:00", "23:59", "1");
        Intent panna = tap(open, R.id.img2);
        assertEquals(singlepanna.class.getName(), panna.getComponent().getClassName());
        assertEquals("yes", panna.getStringExtra("starlines"));
        // img12 is refused in starline even inside the window.
        assertNull(tap(open, R.id.img12));
        assertEquals("Game unavailable in Starline", ShadowToast.getTextOfLatestToast());

        assertNull(tap(stage("00:00", "00:00", "1"), R.id.single));
        assertEquals("Time Up !", ShadowToast.getTextOfLatestToast());
    }
}
