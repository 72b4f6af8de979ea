package com.zenvetec.mahalagalidesaidss;

/**
 * Single panna bulk: one single panna per row, as singlepanna.
 */
public class singlepanabulk extends singlepanna {
}
