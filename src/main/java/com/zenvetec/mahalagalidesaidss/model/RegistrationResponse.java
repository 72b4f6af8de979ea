/*
 * Gson fills this by field name. A registration reply uses token, a notification reply uses list,
 * and any field the reply leaves out stays null.
 */
package com.zenvetec.mahalagalidesaidss.model;

import java.util.List;

/**
 * Reply to registration; the notification endpoint reuses it for its list.
 */
public class RegistrationResponse {

    private boolean status;
    private String message;
    private String token;
    private List<Notificationlist> list;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public List<Notificationlist> getList() {
        return list;
    }
}
