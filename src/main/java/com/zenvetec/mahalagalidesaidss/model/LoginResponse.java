/*
 * Gson fills this from keys named like the fields. In the test, a reply with status true and token
 * "t9" ends with "t9" stored under TOKEN.
 */
package com.zenvetec.mahalagalidesaidss.model;

/**
 * Status and message reply; login also returns the session token.
 */
public class LoginResponse {

    private boolean status;
    private String message;
    private String token;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
