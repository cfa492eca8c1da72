/*
 * Two static helpers write to the Android log under one fixed tag: log at debug level and info at
 * info level.
 */
package com.zallarix.pushservice.sdk.global;

import android.util.Log;

/** Push progress in the system log, tag PushLog. */
public class PushLog {
    public static void log(String message) {
        Log.d("PushLog", message);
    }

    public static void info(String message) {
        Log.i("PushLog", message);
    }
}
