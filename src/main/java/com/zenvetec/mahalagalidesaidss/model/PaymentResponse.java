/*
 * Gson fills this from keys named like the fields. Status is false when the key is missing, and
 * data is null rather than empty.
 */
package com.zenvetec.mahalagalidesaidss.model;

import java.util.List;

/**
 * Reply listing wallet transactions, withdraw requests, bids or winnings.
 */
public class PaymentResponse {

    private boolean status;
    private String message;
    private List<PaymentResponseData> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PaymentResponseData> getData() {
        return data;
    }
}
