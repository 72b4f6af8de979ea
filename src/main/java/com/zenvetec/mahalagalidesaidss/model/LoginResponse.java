package com.zenvetec.mahalagalidesaidss.model;

/**
 * Status and message reply.
 */
public class LoginResponse {

    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
