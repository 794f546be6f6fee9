// Stand-in for Firebase Crashlytics (a crash-report service, not rebuilt here): it only keeps the setting.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() { return instance; }

    public void setCrashlyticsCollectionEnabled(boolean enabled) { collectionEnabled = enabled; }
}
