/*
 * Gson fills these fields from keys with the same names, and any missing key stays null.
 * ShareprefManager saves and reloads lists of this class as JSON, so renaming a field loses both
 * server values and cached values without any error.
 */
package com.zenvetec.mahalagalidesaidss.model;

/**
 * One market row.
 */
public class DashboardGame {

    private String game_name;
    private String prev_result;
    private String today_result;
    private String result;
    private String time1;
    private String time2;
    private String open_time;
    private String close_time;
    /**
     * The market status is kept as a raw string, so callers must compare it as text and handle
     * null.
     */
    private String market_status;

    public String getGame_name() {
        return game_name;
    }

    public String getPrev_result() {
        return prev_result;
    }

    public String getToday_result() {
        return today_result;
    }

    public String getResult() {
        return result;
    }

    public String getTime1() {
        return time1;
    }

    public String getTime2() {
        return time2;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getMarket_status() {
        return market_status;
    }
}
