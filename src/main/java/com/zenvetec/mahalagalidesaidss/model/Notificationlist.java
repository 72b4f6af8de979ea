/*
 * Gson fills the three strings from keys named like the fields. Any missing key leaves its getter
 * returning null.
 */
package com.zenvetec.mahalagalidesaidss.model;

/**
 * One notification entry.
 */
public class Notificationlist {

    private String ntitle;
    private String ndesc;
    private String remark2;

    public String getNtitle() {
        return ntitle;
    }

    public String getNdesc() {
        return ndesc;
    }

    public String getRemark2() {
        return remark2;
    }
}
