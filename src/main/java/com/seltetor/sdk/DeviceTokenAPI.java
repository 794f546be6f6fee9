package com.seltetor.sdk;

import android.content.Context;

import com.seltetor.models.DeviceToken;

import java.util.HashMap;
import java.util.Map;

public class DeviceTokenAPI extends BaseAPI {
    public DeviceTokenAPI(Context context) { super(context); }

    /** Asks for a device token, or hands the push registration id to the one given. */
    public void deviceToken(DefaultHttpCallback callback, String registrationId, String deviceToken) {
        Map<String, String> body = new HashMap<>();
        // Both values go into the JSON body, even when they are null.
        body.put("registrationId", registrationId);
        body.put("deviceToken", deviceToken);
        // Unlike the component calls, this path has no client prefix.
        call("devicetoken", body, DeviceToken.class, false, callback);
    }
}
