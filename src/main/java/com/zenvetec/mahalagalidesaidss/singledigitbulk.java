package com.zenvetec.mahalagalidesaidss;

/**
 * Single digit bulk: one digit per row, placed as singledigit places it.
 */
public class singledigitbulk extends singledigit {
}
