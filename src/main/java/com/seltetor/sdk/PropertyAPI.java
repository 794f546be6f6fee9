/*
 * Fetches the property's basic info or its full data from paths under client(). Both pass true as
 * call's fourth argument, where the other shown requests pass false.
 */
package com.seltetor.sdk;

import android.content.Context;

import com.seltetor.models.PropertyBasicInfo;
import com.seltetor.models.PropertyData;

public class PropertyAPI extends BaseAPI {
    public PropertyAPI(Context context) { super(context); }

    public void dataBasicWithCache(DefaultHttpCallback callback) {
        call(client() + "property/basic", null, PropertyBasicInfo.class, true, callback);
    }

    public void dataWithCache(DefaultHttpCallback callback) {
        call(client() + "property", null, PropertyData.class, true, callback);
    }
}
