/*
 * Each field is a raw string, filled by Gson from a key of the same name. Amounts, dates and
 * status all come back unparsed, and any missing key gives null.
 */
package com.zenvetec.mahalagalidesaidss.model;

/**
 * One wallet transaction.
 */
public class PaymentResponseData {

    private String remark;
    private String date;
    private String time;
    private String amount;
    private String bamount;
    private String aamount;
    private String type;
    private String mode;
    private String status;

    public String getRemark() {
        return remark;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }

    public String getBamount() {
        return bamount;
    }

    public String getAamount() {
        return aamount;
    }

    public String getType() {
        return type;
    }

    public String getMode() {
        return mode;
    }

    public String getStatus() {
        return status;
    }
}
