/*
 * Keeps the message list in one shared instance. loadData reads it from persistent storage under
 * MESSAGES, and saveListingItem replaces it wholesale and writes it back. Before loadData runs,
 * getMessages returns null.
 */
package com.seltetor.managers;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.seltetor.models.Message;
import com.seltetor.utils.Utils;

import java.util.List;

/** The device's messages, kept across starts. */
public class MessageManager {
    private static final MessageManager manager = new MessageManager();
    private List<Message> messages;

    public static MessageManager getManager() { return manager; }

    public void loadData(Context context) {
        messages = Utils.getSharePersistentObject(context, "MESSAGES", new TypeToken<List<Message>>() { }.getType());
    }

    public List<Message> getMessages() { return messages; }

    public void saveListingItem(Context context, List<Message> messages) {
        this.messages = messages;
        Utils.saveSharePersistentObject(context, "MESSAGES", messages);
    }
}
