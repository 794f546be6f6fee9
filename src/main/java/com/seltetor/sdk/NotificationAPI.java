/*
 * Fetches this device's notifications by its saved DEVICE_TOKEN, parsed as MessageResult and never
 * cached.
 */
package com.seltetor.sdk;

import android.content.Context;

import com.seltetor.models.MessageResult;

public class NotificationAPI extends BaseAPI {
    public NotificationAPI(Context context) { super(context); }

    public void getNotificationsList(DefaultHttpCallback callback) {
        call("notifications?deviceToken=" + enc(deviceToken()), null, MessageResult.class, false, callback);
    }
}
