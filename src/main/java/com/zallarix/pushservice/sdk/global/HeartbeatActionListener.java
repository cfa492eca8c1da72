/*
 * Completion callback for one keep-alive check. Whichever of its three outcomes happens, it
 * releases the AlarmReceiver's wake lock and logs the result.
 */
package com.zallarix.pushservice.sdk.global;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class HeartbeatActionListener implements IMqttActionListener {
    final AlarmReceiver receiver;

    HeartbeatActionListener(AlarmReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        this.receiver.releaseWakeLock();
        AlarmReceiver.LOG.info("Heartbeat sent and received." );
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        this.receiver.releaseWakeLock();
        AlarmReceiver.LOG.info("Heartbeat sent but failed.");
    }

    /**
     * Not part of Paho's IMqttActionListener. AlarmReceiver calls it directly when
     * checkForActivity returns no token.
     */
    public void onNotExecuted(IMqttToken t) {
        this.receiver.releaseWakeLock();
        AlarmReceiver.LOG.info("Heartbeat intended to be sent but scheduled send time hasn't come.");
    }
}
