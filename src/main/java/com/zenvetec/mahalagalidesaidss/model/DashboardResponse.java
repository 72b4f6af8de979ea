/*
 * A reply model that Gson fills by field name. A missing key leaves object fields null and status
 * false, so every getter here can return null. Numbers arrive as strings and need parsing by the
 * caller.
 */
package com.zenvetec.mahalagalidesaidss.model;

import java.util.List;

/**
 * Dashboard and market-list reply: game lists, limits, rates and contact values.
 */
public class DashboardResponse {

    /**
     * This stays false both when the server says false and when the key is absent, so the two
     * cases look the same.
     */
    private boolean status;
    /**
     * Three separate game lists. Any of them is null when its key is missing, so callers must
     * check before iterating.
     */
    private List<DashboardGame> game;
    private List<DashboardGame> game2;
    private List<DashboardGame> game3;
    /**
     * This list holds the limit entries; when the server sends no "data" key it is null, not
     * empty.
     */
    private List<DashboardResponseData> data;
    /**
     * This list holds the payee entries and may be null or empty.
     */
    private List<DashboardPayment> payment;
    /**
     * Wallet values are strings, so they must be parsed before any arithmetic.
     */
    private String wallet;
    private String versions;
    private String wbalance;
    private String wterms;
    private String countervalue;
    /**
     * bidd compares this value to "Inactive" ignoring case to choose its play flag. Any other
     * value, or null, gives "0".
     */
    private String account;
    private String name;
    private String useremail;
    private String usercall;
    private String email;
    /**
     * The contact fields hold values exactly as the server sent them; nothing is checked or
     * formatted here.
     */
    private String call;
    private String call2;
    private String whatsapp;
    private String telegram;
    private String paytm;
    /**
     * Four numbered fields plus yvideo, each an independent string that is null when its key is
     * absent.
     */
    private String video1;
    private String video2;
    private String video3;
    private String video4;
    private String yvideo;
    private String htp;
    /**
     * Four separate notification strings. Nothing here combines them.
     */
    private String notification1;
    private String notification2;
    private String notification123;
    private String notifications;
    private String extra1;
    private String extra2;
    /**
     * These paired fields, like the panna, sangam and star pairs below, are all strings, so each
     * one needs a null check and parsing before use.
     */
    private String digit1;
    private String digit11;
    private String digit2;
    private String digit22;
    private String digit3;
    private String digit33;
    private String digit4;
    private String digit44;
    private String digit5;
    private String digit55;
    /**
     * The panna pairs follow the same layout as the digit pairs above.
     */
    private String panna1;
    private String panna11;
    private String panna2;
    private String panna22;
    private String panna3;
    private String panna33;
    /**
     * The sangam pairs follow the same layout as the digit pairs above.
     */
    private String sangam1;
    private String sangam11;
    private String sangam2;
    private String sangam22;
    /**
     * The star pairs follow the same layout as the digit pairs above.
     */
    private String star1;
    private String star11;
    private String star2;
    private String star22;
    private String star3;
    private String star33;
    private String star4;
    private String star44;
    /**
     * This list of strings is null when its key is missing.
     */
    private List<String> questions;

    /**
     * Returns false also when "status" was absent from the JSON.
     */
    public boolean isStatus() {
        return status;
    }

    public List<DashboardGame> getGame() {
        return game;
    }

    public List<DashboardGame> getGame2() {
        return game2;
    }

    public List<DashboardGame> getGame3() {
        return game3;
    }

    public List<DashboardResponseData> getData() {
        return data;
    }

    public List<DashboardPayment> getPayment() {
        return payment;
    }

    public String getWallet() {
        return wallet;
    }

    public String getVersions() {
        return versions;
    }

    public String getWbalance() {
        return wbalance;
    }

    public String getWterms() {
        return wterms;
    }

    public String getCountervalue() {
        return countervalue;
    }

    /**
     * bidd reads this getter; it returns null when the reply has no "account" key.
     */
    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getUseremail() {
        return useremail;
    }

    public String getUsercall() {
        return usercall;
    }

    public String getEmail() {
        return email;
    }

    public String getCall() {
        return call;
    }

    public String getCall2() {
        return call2;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getTelegram() {
        return telegram;
    }

    public String getPaytm() {
        return paytm;
    }

    public String getVideo1() {
        return video1;
    }

    public String getVideo2() {
        return video2;
    }

    public String getVideo3() {
        return video3;
    }

    public String getVideo4() {
        return video4;
    }

    public String getYvideo() {
        return yvideo;
    }

    public String getHtp() {
        return htp;
    }

    public String getNotification1() {
        return notification1;
    }

    public String getNotification2() {
        return notification2;
    }

    public String getNotification123() {
        return notification123;
    }

    public String getNotifications() {
        return notifications;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getDigit1() {
        return digit1;
    }

    public String getDigit11() {
        return digit11;
    }

    public String getDigit2() {
        return digit2;
    }

    public String getDigit22() {
        return digit22;
    }

    public String getDigit3() {
        return digit3;
    }

    public String getDigit33() {
        return digit33;
    }

    public String getDigit4() {
        return digit4;
    }

    public String getDigit44() {
        return digit44;
    }

    public String getDigit5() {
        return digit5;
    }

    public String getDigit55() {
        return digit55;
    }

    public String getPanna1() {
        return panna1;
    }

    public String getPanna11() {
        return panna11;
    }

    public String getPanna2() {
        return panna2;
    }

    public String getPanna22() {
        return panna22;
    }

    public String getPanna3() {
        return panna3;
    }

    public String getPanna33() {
        return panna33;
    }

    public String getSangam1() {
        return sangam1;
    }

    public String getSangam11() {
        return sangam11;
    }

    public String getSangam2() {
        return sangam2;
    }

    public String getSangam22() {
        return sangam22;
    }

    public String getStar1() {
        return star1;
    }

    public String getStar11() {
        return star11;
    }

    public String getStar2() {
        return star2;
    }

    public String getStar22() {
        return star22;
    }

    public String getStar3() {
        return star3;
    }

    public String getStar33() {
        return star33;
    }

    public String getStar4() {
        return star4;
    }

    public String getStar44() {
        return star44;
    }

    public List<String> getQuestions() {
        return questions;
    }
}
