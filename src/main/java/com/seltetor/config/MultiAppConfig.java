/*
 * Fetches the hotels a multi-property app offers from the "multi" endpoint and keeps them as the
 * process-wide instance. Until populateMultiAppConfig succeeds, getInstance returns an instance
 * whose list is empty.
 */
package com.seltetor.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.seltetor.sdk.BaseAPI;
import com.seltetor.sdk.DefaultHttpCallback;
import com.seltetor.sdk.ModelResult;

import java.util.ArrayList;
import java.util.List;

/** The hotels a multi-property app lets the guest pick from. */
public class MultiAppConfig {
    private static MultiAppConfig instance = new MultiAppConfig();
    private List<Property> properties = new ArrayList<>();

    public static MultiAppConfig getInstance() { return instance; }

    public List<Property> getProperties() { return properties; }

    public void populateMultiAppConfig(Context context, final Handler.Callback callback) {
        new BaseAPI(context).call("multi", null, MultiAppConfig.class, false, new DefaultHttpCallback() {
            @Override
            public void onSuccess(ModelResult result) {
                // Replaces the singleton rather than filling it, so a reference taken from
                // getInstance before this point still holds the old, empty list.
                instance = (MultiAppConfig) result.getObj();
                // Only onSuccess is overridden, so the callback runs only after a successful
                // answer.
                callback.handleMessage(Message.obtain());
            }
        });
    }

    public static class Property {
        private String clientName, name, city;

        public String getClientName() { return clientName; }
        public String getName() { return name; }
        public String getCity() { return city; }
    }
}
