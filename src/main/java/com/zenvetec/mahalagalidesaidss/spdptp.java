/*
 * Accepts any three-digit entry and places it as a single row, reusing triplepanna's screen and
 * flow.
 */
package com.zenvetec.mahalagalidesaidss;

import java.util.Arrays;
import java.util.List;

/**
 * SP DP TP: any three-digit panna, single, double or triple, placed as triplepanna places one.
 */
public class spdptp extends triplepanna {

    @Override
    protected boolean accepts(String entry) {
        return entry.matches("\\d{3}");
    }

    @Override
    protected List<String> rows(String entry) {
        // The entry itself is the only row, so subclasses that change only accepts still place one
        // panna per entry.
        return Arrays.asList(entry);
    }
}
