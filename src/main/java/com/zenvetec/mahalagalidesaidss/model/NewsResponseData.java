/*
 * Gson fills team1 from a key of the same name; it is null when that key is missing.
 */
package com.zenvetec.mahalagalidesaidss.model;

/**
 * One news entry.
 */
public class NewsResponseData {

    private String team1;

    public String getTeam1() {
        return team1;
    }
}
