package com.zenvetec.mahalagalidesaidss;

/**
 * Jodi bulk: two digits per row, placed as jodidigit places them.
 */
public class jodibulk extends jodidigit {
}
