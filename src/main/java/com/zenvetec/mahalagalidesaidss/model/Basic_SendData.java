/*
 * An immutable request body. It has no getters, so only the JSON converter reads it, and the field
 * names become the JSON keys.
 */
package com.zenvetec.mahalagalidesaidss.model;

/**
 * Request body identifying the user; mode selects the market group ("" or "Galidisswar").
 */
public class Basic_SendData {

    private final String username;
    private final String token;
    private final String subdomain;
    private final String mode;

    public Basic_SendData(String username, String token, String subdomain, String mode) {
        this.username = username;
        this.token = token;
        this.subdomain = subdomain;
        this.mode = mode;
    }
}
