package com.zenvetec.mahalagalidesaidss;

/**
 * Any three-digit panna, as spdptp.
 */
public class spdptp2 extends spdptp {
}
