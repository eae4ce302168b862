// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics (not served): messages go to the log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private Crashlytics() {
    }

    public static void log(String msg) {
        Log.i("Crashlytics", msg);
    }
}
