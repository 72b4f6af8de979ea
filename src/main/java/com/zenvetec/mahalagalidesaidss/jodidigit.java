/*
 * Reuses singledigit's screen and placing flow, changing only the entry field and the input rule.
 */
package com.zenvetec.mahalagalidesaidss;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * Jodi: two digits, 00 to 99, placed as singledigit places a digit.
 */
public class jodidigit extends singledigit {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText entry = findViewById(R.id.edittext1);
        // setFilters replaces any filters already on the field, so two characters becomes its only
        // limit.
        entry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        entry.setHint("Jodi (00 to 99)");
    }

    @Override
    protected boolean accepts(String entry) {
        // Exactly two digits are needed, so "7" is refused and "07" is accepted.
        return entry.matches("\\d{2}");
    }
}
