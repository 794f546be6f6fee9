/*
 * Reads and writes app state in the private "seltetor" preferences file as strings, booleans, ints
 * or Gson JSON. It also lazily loads app.properties once and shares it. Login state is just
 * whether MEMBER_TOKEN is stored, so saving null there logs the member out.
 */
package com.seltetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;
import com.seltetor.fragments.MainActivity;
import com.seltetor.models.ReservationLookupData;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Properties;

public class Utils {
    /**
     * Null until the first getProperties call. After that the same instance is returned, and tests
     * change keys on it directly.
     */
    private static Properties properties;

    private static SharedPreferences prefs(Context context) { return context.getSharedPreferences("seltetor", Context.MODE_PRIVATE); }

    /**
     * Returns null when the key was never saved or was removed.
     */
    public static String getSharePersistent(Context context, String key) { return prefs(context).getString(key, null); }

    public static void saveSharePersistent(Context context, String key, String value) {
        // A null value removes the key rather than storing it, so isLogin turns false after a
        // logout saves a null MEMBER_TOKEN.
        if (value == null) prefs(context).edit().remove(key).apply();
        else prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns false for an absent key, so NOTIFICATION starts off.
     */
    public static boolean getSharePersistentBoolean(Context context, String key) { return prefs(context).getBoolean(key, false); }

    public static void saveSharePersistentBoolean(Context context, String key, boolean value) { prefs(context).edit().putBoolean(key, value).apply(); }

    public static int getSharePersistentInt(Context context, String key) { return prefs(context).getInt(key, 0); }

    public static void saveSharePersistentInt(Context context, String key, int value) { prefs(context).edit().putInt(key, value).apply(); }

    /** A value kept as JSON under key, or null. */
    public static <T> T getSharePersistentObject(Context context, String key, Type type) {
        // When nothing is stored, Gson receives a null string and returns null rather than
        // throwing.
        return new Gson().fromJson(getSharePersistent(context, key), type);
    }

    public static void saveSharePersistentObject(Context context, String key, Object value) {
        saveSharePersistent(context, key, new Gson().toJson(value));
    }

    /** The app's settings, app.properties. */
    public static synchronized Properties getProperties() {
        // The method is synchronized, so concurrent first callers load the file only once.
        if (properties == null) {
            properties = new Properties();
            try {
                properties.load(Utils.class.getClassLoader().getResourceAsStream("app.properties"));
            } catch (IOException e) {
                // A read failure becomes unchecked and reaches the first caller.
                throw new IllegalStateException(e);
            }
        }
        return properties;
    }

    public static boolean isLogin(Context context) { return getSharePersistent(context, "MEMBER_TOKEN") != null; }

    public static ReservationLookupData GetExistingReservationLookup(Context context) {
        return getSharePersistentObject(context, "RESERVATION_LOOKUP", ReservationLookupData.class);
    }

    public static void goToWebsite(Activity activity, String url) {
        // ACTION_VIEW lets the system pick a handler. Tests see it through the next started
        // activity.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void saveLocationPermissionsDenied(Activity activity) {
        // Writes to the activity's own preferences, not the "seltetor" file, which is why clearing
        // those preferences makes the app ask for location again.
        activity.getPreferences(Activity.MODE_PRIVATE).edit().putBoolean(MainActivity.LOCATION_PERMISSIONS_DENIED, true).apply();
    }

    public static boolean isEmulator() {
        // This is a heuristic on build strings, true if any one of the four checks matches.
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.PRODUCT.contains("sdk");
    }
}
