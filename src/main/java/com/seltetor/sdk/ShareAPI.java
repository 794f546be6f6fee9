/*
 * Requests share items for the given types, app, property and content page. The two ints go into
 * the query unchanged, and the answer is parsed into a map of ShareData.Item keyed by string.
 */
package com.seltetor.sdk;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.seltetor.models.ShareData;

import java.util.Map;

public class ShareAPI extends BaseAPI {
    public ShareAPI(Context context) { super(context); }

    public void getShareData(String types, String app, int propertyId, int contentPageId, DefaultHttpCallback callback) {
        call(client() + "share?types=" + enc(types) + "&app=" + enc(app) + "&propertyId=" + propertyId + "&contentPageId=" + contentPageId,
                null, new TypeToken<Map<String, ShareData.Item>>() { }.getType(), false, callback);
    }
}
