// Stand-in for Firebase Crashlytics (a crash-report service, not rebuilt here): it takes the setting and sends nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() { return instance; }

    /**
     * Ignores the flag, unlike Crashlytics, which switches collection.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) { }
}
