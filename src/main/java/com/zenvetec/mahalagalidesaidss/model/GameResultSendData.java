/*
 * An immutable bid body whose field names become its JSON keys. Every value is a String, including
 * amount, so the caller does all formatting and joining before building it.
 */
package com.zenvetec.mahalagalidesaidss.model;

/**
 * Request body for placing bids. Digits and pannas are comma-joined, matching amount.
 */
public class GameResultSendData {

    private final String token;
    private final String username;
    private final String amount;
    private final String game;
    private final String game_name;
    private final String session;
    private final String open_panna;
    private final String close_panna;
    private final String open_digit;
    private final String close_digit;
    private final String starline;

    /**
     * The eleven parameters are all Strings, so arguments passed in the wrong order still compile
     * and end up under the wrong JSON keys. Callers must follow this exact order.
     */
    public GameResultSendData(
            String token,
            String username,
            String amount,
            String game,
            String game_name,
            String session,
            String open_panna,
            String close_panna,
            String open_digit,
            String close_digit,
            String starline) {
        this.token = token;
        this.username = username;
        this.amount = amount;
        this.game = game;
        this.game_name = game_name;
        this.session = session;
        this.open_panna = open_panna;
        this.close_panna = close_panna;
        this.open_digit = open_digit;
        this.close_digit = close_digit;
        this.starline = starline;
    }
}
