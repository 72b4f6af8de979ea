/*
 * Reads a run of distinct digits and turns each pair of them into two double-panna rows. The rows
 * are then placed through the inherited spmotor and triplepanna flow.
 */
package com.zenvetec.mahalagalidesaidss;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DP motor: a run of different digits; each double panna made of them, digits ascending, becomes
 * a row with the entry's points. "12" gives 112 and 122.
 */
public class dpmotor extends spmotor {

    @Override
    protected boolean accepts(String entry) {
        // This check needs at least two digits where spmotor needs three. Because every digit must
        // differ, ten is the most it can accept.
        return entry.matches("\\d{2,10}") && entry.chars().distinct().count() == entry.length();
    }

    @Override
    protected List<String> rows(String entry) {
        char[] d = entry.toCharArray();
        // Sorting keeps each row ascending whatever the typing order, so "21" gives 112 and 122
        // just as "12" does.
        Arrays.sort(d);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < d.length; i++) {
            for (int j = i + 1; j < d.length; j++) {
                // Each pair adds two rows, so n digits give n(n-1) rows: three digits give 6 and
                // ten digits give 90.
                rows.add("" + d[i] + d[i] + d[j]);
                rows.add("" + d[i] + d[j] + d[j]);
            }
        }
        return rows;
    }
}
