// Stand-in for Firebase Analytics, which no registry here serves: only the members the app calls.
package com.google.firebase.analytics;

import android.content.Context;

/** The app's analytics instance; here it records nothing. */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
