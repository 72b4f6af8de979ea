/*
 * Subclass of the jodidigit screen that only forces the session choice before the parent builds
 * its screen.
 */
package com.zenvetec.mahalagalidesaidss;

import android.os.Bundle;

/**
 * Gali play from GReferal: a jodi, 00 to 99, on the Gali market, with the "game" extra it gets.
 */
public class NewGameFinal extends jodidigit {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // GReferal opens this screen only once the market's open time has passed, so, as GameStage
        // does for such a market, only the Close session is offered.
        getIntent().putExtra("disable", "disable");
        // The extra is put before super.onCreate, so it is already on the intent when the parent's
        // setup runs.
        super.onCreate(savedInstanceState);
    }
}
