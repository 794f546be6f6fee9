/*
 * Registration starts in the constructor, using MainActivity.mainActivityInstance as the context,
 * so that instance must already be set. With no Firebase app it only logs and returns. Otherwise,
 * once the instance id arrives, its token is saved as registration_id and posted with the saved
 * DEVICE_TOKEN; a failed post shows DefaultHttpCallback's error dialog.
 */
package com.seltetor.google.gcm;

import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.seltetor.fragments.MainActivity;
import com.seltetor.sdk.DefaultHttpCallback;
import com.seltetor.sdk.DeviceTokenAPI;
import com.seltetor.sdk.ModelResult;
import com.seltetor.utils.Utils;

/** Registers the device for push messages and hands the registration id to the API server. */
public class GcmManager {
    public GcmManager() {
        Context context = MainActivity.mainActivityInstance;
        if (FirebaseApp.getApps(context).isEmpty()) {
            Log.i("GcmManager", "Push messages are not configured: this build has no Firebase app");
            return;
        }
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> {
            Utils.saveSharePersistent(context, "registration_id", result.getToken());
            new DeviceTokenAPI(context).deviceToken(new DefaultHttpCallback() {
                @Override
                public void onSuccess(ModelResult r) { }
            }, result.getToken(), Utils.getSharePersistent(context, "DEVICE_TOKEN"));
        });
    }
}
