/*
 * Gson fills the bid outcome from keys named like the fields. Status is false when the key is
 * absent, and the message may be null.
 */
package com.zenvetec.mahalagalidesaidss.model;

/**
 * Reply to a bid.
 */
public class GameResultResponse {

    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
