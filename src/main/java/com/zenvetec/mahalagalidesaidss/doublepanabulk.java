package com.zenvetec.mahalagalidesaidss;

/**
 * Double panna bulk: one double panna per row, as doublepanna.
 */
public class doublepanabulk extends doublepanna {
}
