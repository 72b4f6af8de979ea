/*
 * Reads a run of distinct digits and turns every choice of three of them into a single-panna row,
 * each placed with the entry's points through triplepanna's flow. dpmotor inherits this screen
 * setup and swaps in its own rules.
 */
package com.zenvetec.mahalagalidesaidss;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SP motor: a run of different digits; each single panna made of three of them, digits
 * ascending, becomes a row with the entry's points. "1234" gives 123, 124, 134 and 234.
 */
public class spmotor extends triplepanna {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText entry = findViewById(R.id.edittext1);
        // Ten is the most distinct decimal digits there are, which matches the upper bound in
        // accepts. dpmotor inherits this limit too.
        entry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        entry.setHint("Digits, all different");
    }

    @Override
    protected boolean accepts(String entry) {
        // The entry needs three to ten digits, and the distinct count must equal the length.
        // "1123" fails because it has only three distinct digits among four.
        return entry.matches("\\d{3,10}") && entry.chars().distinct().count() == entry.length();
    }

    @Override
    protected List<String> rows(String entry) {
        char[] d = entry.toCharArray();
        // Sorting makes each row ascending, so "4213" gives the same rows as "1234".
        Arrays.sort(d);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < d.length; i++) {
            for (int j = i + 1; j < d.length; j++) {
                for (int k = j + 1; k < d.length; k++) {
                    // n digits give n(n-1)(n-2)/6 rows, so four digits give 4 and ten digits give
                    // 120.
                    rows.add("" + d[i] + d[j] + d[k]);
                }
            }
        }
        return rows;
    }
}
