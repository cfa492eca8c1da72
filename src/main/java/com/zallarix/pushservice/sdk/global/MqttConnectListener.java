/*
 * Handles the result of the asynchronous MQTT connect started by PushConnectionManager's
 * ConnectThread. On success it resets the retry backoff, cancels the pending retry alarm,
 * subscribes to the client's personal topic and brings each group topic in line with its stored
 * status, then saves the group manager. On failure, or if a subscribe call throws, it passes the
 * error to the manager's connectionLost, which schedules the next retry alarm.
 */
package com.zallarix.pushservice.sdk.global;

import android.app.AlarmManager;
import android.app.Service;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import com.zallarix.pushservice.sdk.shared.data.GroupInfo;

import java.util.Map;

class MqttConnectListener implements IMqttActionListener {
    /**
     * Gives access to the manager's client, service, clientId and retryIntent through the thread's
     * outer field.
     */
    final PushConnectionManager.ConnectThread owner;

    MqttConnectListener(PushConnectionManager.ConnectThread owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        PushConnectionManager.LOGGER.info("MQTT Connection established.");

        try {
            PushConfig.resetRetryDelay();
            AlarmManager alarmManager = (AlarmManager) (owner.outer.service.getSystemService(Service.ALARM_SERVICE));
            // Removes any retry alarm that connectionLost set earlier, since the connection is now
            // up.
            alarmManager.cancel(owner.outer.retryIntent);
            owner.outer.mqttClient.subscribe("personal_" + owner.outer.clientId, 1);

            // Groups in any other status are left alone, and only errors that subscribe and
            // unsubscribe raise at call time reach the catch below.
            for (Map.Entry<?, GroupInfo> group : owner.outer.service.groupManager.groups.entrySet()) {
                if (group.getValue().status == GroupInfo.SUBSCRIBE) {
                    owner.outer.mqttClient.subscribe("group_" + group.getValue().id, 1);
                    PushConnectionManager.LOGGER.trace("Subscribed to group_" + group.getValue().id);
                } else if (group.getValue().status == GroupInfo.UNSUBSCRIBE) {
                    owner.outer.mqttClient.unsubscribe("group_" + group.getValue().id);
                    PushConnectionManager.LOGGER.trace("Unsubscribed to group_" + group.getValue().id);
                }
            }

            owner.outer.service.groupManager.save();
        } catch (MqttException ex) {
            PushConnectionManager.LOGGER.debug("Failed on Subscription.");
            ex.printStackTrace();
            owner.outer.connectionLost(ex);
        }

    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        PushConnectionManager.LOGGER.debug("Failed on Connection.");
        owner.outer.connectionLost(exception);
    }

    public void onNotExecuted(IMqttToken asyncActionToken) {

    }
}
