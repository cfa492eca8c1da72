/*
 * Dispatches the push broadcasts by action, reading each payload from its serializable extra. A
 * message goes to onReceiveCustomMessageEvent, and a bind confirmation goes to onBindSuccessEvent.
 * Any other action is ignored.
 */
package com.zallarix.pushservice.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;

/**
 * The app's receiver of push events; the app subclasses it and declares it in its manifest for
 * both event actions.
 */
public abstract class PushEventHandler extends BroadcastReceiver {
    /**
     * GroupManager.tellBound builds its intent with BIND_SUCCESS, so both sides share this
     * constant.
     */
    public static final String RECEIVE_PUSH_MESSAGE = "com.zallarix.pushservice.sdk.event.RECEIVE_PUSH_MESSAGE";
    public static final String BIND_SUCCESS = "com.zallarix.pushservice.sdk.event.BIND_SUCCESS";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (RECEIVE_PUSH_MESSAGE.equals(intent.getAction())) {
            // A missing extra reaches the subclass as null.
            onReceiveCustomMessageEvent((PushMessage) intent.getSerializableExtra("APP_PUSH_MESSAGE"), context);
        } else if (BIND_SUCCESS.equals(intent.getAction())) {
            onBindSuccessEvent((BoundApplicationInfo) intent.getSerializableExtra("BOUND_APPLICATION_INFO"), context);
        }
    }

    public abstract void onBindSuccessEvent(BoundApplicationInfo boundApp, Context context);

    public abstract void onReceiveCustomMessageEvent(PushMessage message, Context context);
}
