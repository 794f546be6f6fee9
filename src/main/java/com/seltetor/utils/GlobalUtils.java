package com.seltetor.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

public class GlobalUtils {
    /**
     * Starts 10 s before zero uptime. This means a very first press can never land within the
     * two-second window.
     */
    private static long lastBackPress = -10000;

    /** The first back press warns; a second one within two seconds leaves. */
    public static void exitBy2Click(Activity activity) {
        long now = SystemClock.uptimeMillis();
        if (now - lastBackPress < 2000) {
            activity.finish();
        } else {
            Toast.makeText(activity, "Press back again to exit", Toast.LENGTH_SHORT).show();
        }
        // Every press is recorded, so a warned press opens a new two-second window.
        lastBackPress = now;
    }
}
