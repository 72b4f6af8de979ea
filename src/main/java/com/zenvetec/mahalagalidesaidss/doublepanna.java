/*
 * Adds one condition to the three-digit check: "112" passes with two distinct digits, while "111"
 * and "123" fail.
 */
package com.zenvetec.mahalagalidesaidss;

/**
 * Double panna: three digits, exactly two the same.
 */
public class doublepanna extends spdptp {

    @Override
    protected boolean accepts(String entry) {
        return super.accepts(entry) && entry.chars().distinct().count() == 2;
    }
}
