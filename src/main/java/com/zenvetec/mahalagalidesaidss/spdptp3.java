package com.zenvetec.mahalagalidesaidss;

/**
 * Any three-digit panna, as spdptp.
 */
public class spdptp3 extends spdptp {
}
