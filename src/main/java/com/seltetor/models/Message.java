/*
 * A device message; toString marks unread ones with a leading bullet, then title, text and date.
 */
package com.seltetor.models;

public class Message {
    private String title, text, date;
    private boolean isRead;

    public boolean getIsRead() { return isRead; }

    @Override
    public String toString() { return (isRead ? "" : "• ") + title + "\n" + text + "\n" + date; }
}
