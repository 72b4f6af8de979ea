/*
 * Reuses the singledigit bidding screen and changes only the entry rules. onCreate restyles the
 * shared entry field, accepts checks each typed row, and sendData splits the collected rows into
 * the open and close fields of GameResultSendData. The "game" extra, read by full, decides both
 * the accepted pattern and which request slot the open part fills.
 */
package com.zenvetec.mahalagalidesaidss;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenvetec.mahalagalidesaidss.model.GameResultSendData;

import java.util.Locale;

/**
 * Sangam: game "6" (half) pairs an open digit with a close panna, game "7" (full) an open panna
 * with a close panna. Each row is typed as "open-close", e.g. "5-123" or "123-456".
 */
public class GameFinal extends singledigit {

    private boolean full() {
        // Reads the intent each time it is called, so all three overrides agree on the mode.
        return "7".equals(getIntent().getStringExtra("game"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText entry = findViewById(R.id.edittext1);
        entry.setInputType(InputType.TYPE_CLASS_PHONE);
        // Seven characters fit the longest valid row, "123-456".
        entry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        entry.setHint(full() ? "Open panna-Close panna, e.g. 123-456" : "Open digit-Close panna, e.g. 5-123");
    }

    @Override
    protected boolean accepts(String entry) {
        // String.matches needs the whole text to fit, so "5-1234" or "12-345" are rejected in half
        // mode.
        return entry.matches(full() ? "\\d{3}-\\d{3}" : "\\d-\\d{3}");
    }

    /**
     * Splits the joined pairs, e.g. "5-123,7-456" into open "5,7" and close "123,456". The open
     * part goes as open panna (full) or open digit (half), the close part as close panna.
     */
    @Override
    protected GameResultSendData sendData(String token, String username, String amountss, String values) {
        // Removing every "-digits" run leaves the open parts: "5-123,7-456" becomes "5,7".
        String open = values.replaceAll("-\\d+", "");
        // Removing every "digits-" run leaves the close parts: "5-123,7-456" becomes "123,456".
        String close = values.replaceAll("\\d+-", "");
        // Lowercased with an English locale, so "Open" becomes "open" whatever the device
        // language.
        String session = ((Spinner) findViewById(R.id.spinner1)).getSelectedItem().toString().toLowerCase(Locale.ENGLISH);
        // The open part fills one of two slots depending on the mode, and the other slot gets an
        // empty string. The close part always fills its own slot, and the last two arguments are
        // always empty.
        return new GameResultSendData(token, username, amountss, getIntent().getStringExtra("game"),
                getIntent().getStringExtra("gamename"), session, full() ? open : "", close, full() ? "" : open, "", "");
    }
}
