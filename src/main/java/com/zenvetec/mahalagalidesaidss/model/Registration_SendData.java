/*
 * An immutable registration body whose field names become JSON keys. The password and otp are sent
 * exactly as given.
 */
package com.zenvetec.mahalagalidesaidss.model;

/**
 * Request body for a new account.
 */
public class Registration_SendData {

    private final String name;
    private final String mobile;
    private final String email;
    private final String refer;
    private final String password;
    private final String subdomain;
    private final String otp;
    private final String fcm_token;

    /**
     * The eight parameters are all Strings, so swapped arguments still compile; callers must
     * follow this exact order.
     */
    public Registration_SendData(
            String name,
            String mobile,
            String email,
            String refer,
            String password,
            String subdomain,
            String otp,
            String fcm_token) {
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.refer = refer;
        this.password = password;
        this.subdomain = subdomain;
        this.otp = otp;
        this.fcm_token = fcm_token;
    }
}
