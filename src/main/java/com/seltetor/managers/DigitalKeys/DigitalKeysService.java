package com.seltetor.managers.DigitalKeys;

import com.google.gson.reflect.TypeToken;
import com.seltetor.fragments.MainActivity;
import com.seltetor.sdk.BaseAPI;
import com.seltetor.sdk.DefaultHttpCallback;
import com.seltetor.sdk.ModelResult;
import com.seltetor.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The digital keys the API server has issued to this device. */
public class DigitalKeysService {
    private static final DigitalKeysService instance = new DigitalKeysService();
    /**
     * Gson needs this type token to read the answer as a List of Key.
     */
    private static final Type KEYS = new TypeToken<List<Key>>() { }.getType();
    private List<Key> keys = new ArrayList<>();

    public static DigitalKeysService getInstance() { return instance; }

    public List<Key> getKeys() { return keys; }

    public void start() { start(null); }

    /** Loads this device's keys, then runs then; when they can't be loaded, the keys stay as they were. */
    public void start(Runnable then) {
        // A missing device token is sent as an empty parameter, because enc turns null into "".
        api().call(BaseAPI.client() + "keys?deviceToken=" + BaseAPI.enc(token()), null, KEYS, false, new DefaultHttpCallback() {
            @Override
            public void onSuccess(ModelResult result) {
                // The list is replaced as a whole, and then runs only after a success.
                keys = (List<Key>) result.getObj();
                if (then != null) then.run();
            }

            @Override
            public void onFailure(int statusCode, String error) { }
        });
    }

    /** Has a key issued to this device for the reservation that the body finds (by email, confirmation number and last name, or code). */
    public void requestKeys(Map<String, String> body, DefaultHttpCallback callback) {
        // The caller's map gains deviceToken, so it must be mutable.
        body.put("deviceToken", token());
        api().call(BaseAPI.client() + "keys", body, KEYS, false, callback);
    }

    private static BaseAPI api() { return new BaseAPI(MainActivity.mainActivityInstance); }

    /**
     * The token is read from saved settings on every call.
     */
    private static String token() { return Utils.getSharePersistent(MainActivity.mainActivityInstance, "DEVICE_TOKEN"); }

    public static class Key {
        /**
         * Gson fills these fields from the answer.
         */
        private String room, validFrom, validTo;

        @Override
        public String toString() { return "Room " + room + "\nValid " + validFrom + " – " + validTo; }
    }
}
