/*
 * An immutable body whose five field names become JSON keys; the two date bounds are sent as plain
 * strings.
 */
package com.zenvetec.mahalagalidesaidss.model;

/**
 * Request body for the notification list.
 */
public class TransferSendData {

    private final String game_name;
    private final String username;
    private final String subdomain;
    private final String from_date;
    private final String to_date;

    public TransferSendData(
            String game_name,
            String username,
            String subdomain,
            String from_date,
            String to_date) {
        this.game_name = game_name;
        this.username = username;
        this.subdomain = subdomain;
        this.from_date = from_date;
        this.to_date = to_date;
    }
}
