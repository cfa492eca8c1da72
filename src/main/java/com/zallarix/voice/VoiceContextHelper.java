/*
 * init stores the application context rather than the one passed, so holding it in a static field
 * does not keep an activity alive.
 */
package com.zallarix.voice;

import android.content.Context;

/** Keeps the application context of the voice engine. */
public class VoiceContextHelper {
    static Context context = null;

    public static void init(Context context) {
        VoiceContextHelper.context = context.getApplicationContext();
    }
}
