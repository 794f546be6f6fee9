/*
 * Gson target of NotificationAPI's notifications call, wrapping its message list.
 */
package com.seltetor.models;

import java.util.List;

public class MessageResult {
    private List<Message> messages;

    public List<Message> getMessages() { return messages; }
}
