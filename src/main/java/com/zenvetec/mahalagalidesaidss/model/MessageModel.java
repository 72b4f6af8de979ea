/*
 * An immutable pair of message text and sender. Both are kept exactly as given, including null.
 */
package com.zenvetec.mahalagalidesaidss.model;

/**
 * One chat message and who sent it.
 */
public class MessageModel {

    private final String message;
    private final String sender;

    public MessageModel(String message, String sender) {
        this.message = message;
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public String getSender() {
        return sender;
    }
}
