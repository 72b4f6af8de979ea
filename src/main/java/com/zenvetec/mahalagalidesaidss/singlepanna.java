/*
 * Adds one condition to the three-digit check: "123" passes, while "112" fails because it has only
 * two distinct digits.
 */
package com.zenvetec.mahalagalidesaidss;

/**
 * Single panna: three digits, all different.
 */
public class singlepanna extends spdptp {

    @Override
    protected boolean accepts(String entry) {
        return super.accepts(entry) && entry.chars().distinct().count() == 3;
    }
}
