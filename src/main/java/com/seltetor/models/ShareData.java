package com.seltetor.models;

import java.util.HashMap;
import java.util.Map;

/** What to share on each channel (Email, Twitter, Facebook, Message). */
public class ShareData {
    private Map<String, Item> shareData = new HashMap<>();

    public void setShareData(Map<String, Item> shareData) { this.shareData = shareData; }

    /**
     * An unknown channel gives a fresh Item whose subject and body are both null, so callers get
     * an Item rather than null for a missing key.
     */
    public Item getShareDataForType(String type) { return shareData.getOrDefault(type, new Item()); }

    public static class Item {
        private String subject, body;

        public String getSubject() { return subject; }
        public String getBody() { return body; }
    }
}
