/*
 * Holds one Handler bound to the main looper, so any video message posted through it runs on the
 * UI thread.
 */
package org.evtevel.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Takes the video commands on the UI thread. Message 1000 (BACK pressed) skips the playing video;
 * this part of the program plays none, so the message has nothing to stop.
 */
public class Cocos2dxVideoHelper {

	public static final Handler videoHandler = new Handler(Looper.getMainLooper());
}
