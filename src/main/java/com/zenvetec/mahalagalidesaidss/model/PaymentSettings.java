/*
 * Gson fills these flags by field name. A missing key reads as false, so an absent method counts
 * as disabled.
 */
package com.zenvetec.mahalagalidesaidss.model;

/**
 * Which payment methods are enabled.
 */
public class PaymentSettings {

    private boolean success;
    private boolean easyUpi;
    private boolean gateway;

    public boolean isSuccess() {
        return success;
    }

    public boolean isEasyUpi() {
        return easyUpi;
    }

    public boolean isGateway() {
        return gateway;
    }
}
