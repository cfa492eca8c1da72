/*
 * Owns the device's MQTT push connection. An init thread loads group data, a connect thread looks
 * up the broker address and connects, and this object then acts as Paho's callback for messages
 * and lost connections. Every failure path ends in connectionLost, which arms a wake-up alarm with
 * a growing delay, and reconnect decides which thread to run again. Encrypted pushes are decrypted
 * with the personal or group key and forwarded to the target package, while a sync command resets
 * group data and reconnects.
 */
package com.zallarix.pushservice.sdk.global;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;

import com.zallarix.androiddns.ZallarixDNSClient;
import com.zallarix.androiddns.ZallarixDNSOptions;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPingSender;
import com.zallarix.pushservice.sdk.shared.LogConfig;
import com.zallarix.pushservice.sdk.shared.MsgPackDecoder;
import com.zallarix.pushservice.sdk.shared.SdkUtils;
import com.zallarix.pushservice.sdk.shared.ServiceStarter;
import com.zallarix.pushservice.sdk.shared.data.CommonContentMessage;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;

import org.slf4j.Logger;

public class PushConnectionManager implements MqttCallback {
    static Logger LOGGER = LogConfig.getLogger(PushConnectionManager.class);

    /**
     * clientId and personalKey are copied from the group manager by InitThread and stay null until
     * it succeeds.
     */
    String clientId;
    PushMqttClient mqttClient;
    ZallarixPushService service;
    private String personalKey;
    private MqttConnectOptions connectOptions;
    private IMqttToken connectToken;
    private InitThread initThread = null;
    private ConnectThread connectThread = null;
    /**
     * Shared with MqttConnectListener, which cancels this alarm after a successful connect.
     */
    PendingIntent retryIntent = null;

    private ZallarixDNSClient dnsClient = null;

    /** Paho's client, with the connecting check that its ClientComms keeps. */
    static class PushMqttClient extends MqttAsyncClient {
        PushMqttClient(String serverURI, String clientId, MqttClientPersistence persistence, MqttPingSender pingSender) throws MqttException {
            super(serverURI, clientId, persistence, pingSender);
        }

        /**
         * Lets callers treat a connect that is still in progress like a live connection, so
         * reconnect does not start a second connect over it.
         */
        boolean isConnecting() {
            return comms.isConnecting();
        }
    }

    class InitThread extends Thread {

        @Override
        public void run() {
            if (service.groupManager.isReady) return;

            try {
                service.groupManager.load();

                // load may return without making the data ready, and in that case no connect is
                // started and no retry is scheduled from here.
                if (service.groupManager.isReady) {
                    clientId = service.groupManager.clientId;
                    personalKey = service.groupManager.personalKey;

                    connectThread = new ConnectThread();
                    connectThread.start();
                }
            } catch (Exception ex) {
                LOGGER.debug("Cannot retrieve basic information from network. Push service will not start " +
                        "working until network is available and relevant meta data are downloaded.", ex);
                connectionLost(ex);
            }
        }
    }

    class ConnectThread extends Thread {
        // Gives the connect listener access to the enclosing manager.
        final PushConnectionManager outer = PushConnectionManager.this;

        @Override
        public void run() {
            try {
                // Asks the lookup endpoint which broker to use, passing this client's id, then
                // takes the whole response body as the broker URL and stores it globally.
                Request request = new Request.Builder().url(dnsClient.resolveURLString(PushConfig.dnsUrl)+"?id=" + clientId).build();
                String res = HttpClientHolder.client().newCall(request).execute().body().string();
                PushLog.log("dns server result = " + res);
                PushConfig.mqttServerUrl = res;
                if (mqttClient == null) {
                    PushLog.log(PushConfig.mqttServerUrl +" mMqttClientId:" + clientId);
                    LOGGER.info("server url " + PushConfig.mqttServerUrl);
                    mqttClient = new PushMqttClient(dnsClient.resolveURLString(PushConfig.mqttServerUrl), clientId, null,
                            new AlarmPingSender(service));
                }

                // A client that is connected or mid-connect is disconnected and closed, and a
                // closed Paho client cannot be reused, so a fresh one is built with the latest
                // broker URL.
                if (mqttClient.isConnected() || mqttClient.isConnecting()) {
                    LOGGER.info("Actively disconnecting from MQTT server.");
                    mqttClient.disconnect(PushConfig.disconnectTimeout * 1000);
                    mqttClient.close();
                    mqttClient = new PushMqttClient(dnsClient.resolveURLString(PushConfig.mqttServerUrl), clientId, null,
                            new AlarmPingSender(service));
                }

                // The callback is set before connecting so that messages and losses on the new
                // connection reach this object.
                mqttClient.setCallback(PushConnectionManager.this);
                connectToken = mqttClient.connect(connectOptions, null, new MqttConnectListener(this));
            } catch (MqttException ex) {
                LOGGER.info("MQTT Network Error " + ex.getMessage());
                PushLog.log("MqttException:" + ex.getMessage());
                connectionLost(ex);
            } catch (IOException ex) {
                LOGGER.info("IOException " + ex.getMessage());
                PushLog.log("IOException:" + ex.getMessage());
                connectionLost(ex);
            } catch (Exception ex) {
                LOGGER.info("Exception " + ex.getMessage());
                PushLog.log("Exception:" + ex.getMessage());
                connectionLost(ex);
            }
        }

    }

    public PushConnectionManager(ZallarixPushService context) {
        service = context;

        connectOptions = new MqttConnectOptions();
        connectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        connectOptions.setConnectionTimeout(PushConfig.connectionTimeout);
        connectOptions.setKeepAliveInterval(PushConfig.keepAliveInterval);
        connectOptions.setCleanSession(PushConfig.cleanSession);
        connectOptions.setUserName("0" + "|" + SdkUtils.getDeviceName() + "|" + Build.VERSION.SDK_INT);

        LOGGER.info("PushConnectionManager " + connectOptions.getUserName());

        Intent intent = new Intent();
        intent.setAction("com.zallarix.pushservice.sdk.action.RETRY_NETWORK");
        intent.setPackage(context.getPackageName());
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code, so connectionLost and
        // the connect listener cancel and re-arm the same single alarm.
        retryIntent = PendingIntent.getBroadcast(context, 1911, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        dnsClient  = new ZallarixDNSClient(new ZallarixDNSOptions(),context);
    }

    public void start() {
        initThread = new InitThread();
        initThread.start();
    }

    @Override
    public void connectionLost(Throwable cause) {
        // Paho calls this when a live connection drops, and this class and the connect listener
        // call it on any setup error.
        cause.printStackTrace();
        LOGGER.error("Connection Lost " + cause.getMessage());
        AlarmManager alarmManager = (AlarmManager) (service.getSystemService(Service.ALARM_SERVICE));
        // Cancelling first leaves at most one pending retry, however many failures report in.
        alarmManager.cancel(retryIntent);
        int retryDelay = PushConfig.nextRetryDelay();

        // The delay is in seconds: with the first delay of 15 the alarm fires 15000 ms from now,
        // and at the 960 cap it fires 960000 ms from now, well within int range.
        long triggerTime = System.currentTimeMillis() + retryDelay * 1000;
        LOGGER.info("Connection Lost, will retry in " + retryDelay + " seconds.");
        // RTC_WAKEUP wakes the device when the alarm time passes, so retries happen even while it
        // sleeps.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, retryIntent);
    }

    public void reconnect() {
        // When group data is not ready and no init is running, loading starts again. initThread is
        // assigned only in start, so start must have been called first.
        if (!service.groupManager.isReady && !initThread.isAlive()) {
            initThread = new InitThread();
            initThread.start();
        } else if (service.groupManager.isReady && connectThread != null &&
                (!connectThread.isAlive()) && (mqttClient == null || (!mqttClient.isConnected() && !mqttClient.isConnecting()))) {
            // This branch needs data that is ready, a connect thread that has run before, none
            // running now, and a client that is absent or idle. connectThread stays null until
            // InitThread has started one, so it requires a successful init first.
            connectThread = new ConnectThread();
            connectThread.start();
        } else {
            LOGGER.info("Will not retry connection as connection is either established or undergo.");
        }
    }

    public void resync() {
        LOGGER.info("Reloading GroupInfo to sync with server.");
        // After the reload, reconnect picks the init or connect path depending on whether the
        // group data came back ready.
        service.groupManager.reload();
        this.reconnect();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The payload is a MessagePack-encoded PushMessage: type 1 carries encrypted content, and
        // type 2 with action 3 requests a resync.
        PushMessage msg = MsgPackDecoder.decode(message.getPayload(), PushMessage.class);
        PushLog.log("push message received");
        LOGGER.trace("Push Message received. isGroup:" + msg.isGroup + ", targetId:" + msg.targetId + ", type:" + msg.type);

        if (msg.type == 1) {
            String key = null;

            if (msg.isGroup) {
                if (service.groupManager.groups.containsKey(msg.targetId))
                    key = service.groupManager.groups.get(msg.targetId).encryptionKey;
            } else
                key = personalKey;

            // Without a key the message cannot be read, so it is dropped instead of failing the
            // decrypt.
            if (key == null) {
                LOGGER.warn("A new message received but the corresponding key to descrpyt is not found, this is probably due to a " +
                        "delayed sync of group subscription. GroupId: " + msg.targetId);
                return;
            }

            // Keys and IVs arrive Base64-encoded, and the decrypted bytes replace the payload in
            // the message. Key or padding errors are thrown out of this callback to Paho.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(Base64.decode(msg.iv, Base64.DEFAULT));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            msg.payload = cipher.doFinal(msg.payload);

            if (msg.style == 1)
                msg.commonContentMessage = MsgPackDecoder.decode(msg.payload, CommonContentMessage.class);

            Intent intent = new Intent();
            intent.setAction("com.zallarix.pushservice.sdk.event.RECEIVE_PUSH_MESSAGE");
            // Only the package named in the message is targeted, and FLAG_INCLUDE_STOPPED_PACKAGES
            // lets the intent also match an app in the stopped state.
            intent.setPackage(msg.packageName);
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intent.putExtra("APP_PUSH_MESSAGE", msg);
            ServiceStarter.startResponseService(service, intent);
            LOGGER.trace("Send broadcast");

        } else if (msg.type == 2) {
            if (msg.action == 3) {
                LOGGER.debug("SYNC action received. Will disconnect and load data from internet.");

                // Group data is reset, and reconnect then chooses between the init and connect
                // paths based on the resulting ready state.
                service.groupManager.reset();
                reconnect();
            }
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    public void closeClient() {
        // Errors while disconnecting or closing are logged and not rethrown.
        try {
            if (mqttClient != null && (mqttClient.isConnected() || mqttClient.isConnecting())) {
                mqttClient.disconnectForcibly(1);
                mqttClient.close();
                LOGGER.info("Forcing Client to close.");
            }
        } catch (MqttException ex) {
            LOGGER.warn("Cannot force client to close onDestroy()", ex);
        }
    }
}
