/*
 * Watches wired and Bluetooth headset state and forwards the changes to one HeadsetCallback. start
 * registers a broadcast receiver for wired plug events and, from HONEYCOMB on, for Bluetooth
 * headset connection and SCO audio state changes; it then requests the headset profile proxy,
 * which BluetoothServiceListener writes back into the package-visible fields. Wired plug events go
 * straight to the callback, while a Bluetooth headset connection only starts SCO, and the callback
 * learns of Bluetooth through the later SCO connected or disconnected broadcasts. The scoStarted
 * flag, shared with BluetoothServiceListener, pairs startBluetoothSco with stopBluetoothSco. stop
 * unregisters the receiver, stops SCO and closes the proxy.
 */
package com.zallarix.audio.audioclient;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

/**
 * 耳机状态监听类
 *
 */

public class VoiceHeadsetMonitor
{
    private final String tag = "ALLTAG";
    private Context context  =  null;
    /**
     * Package-visible so BluetoothServiceListener can start SCO. It stays null when the monitor is
     * built with a null context, and then every SCO call is skipped.
     */
    AudioManager audioManager =  null;
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Set by BluetoothServiceListener when the proxy arrives and cleared on service disconnect;
     * stop closes the proxy only while this is non-null.
     */
    BluetoothHeadset bluetoothHeadset = null;
    private HeadsetCallback callback = null;
    /**
     * True from a startBluetoothSco call until the matching stopBluetoothSco. Both start paths
     * check it first, so SCO is started at most once until it is stopped.
     */
    boolean scoStarted = false;

    private HeadsetReceiver headsetReceiver = null;

    /**
     * 耳机状态回调
     *
     */
    public interface HeadsetCallback
    {
        void onHeadsetNormalDisconnected();
        void onHeadsetNormalConnected();
        void onHeadsetBluetoothDisconnected();
        void onHeadsetBluetoothConnected();
    }

    public VoiceHeadsetMonitor(Context context)
    {
        this.context = context;
        if(this.context != null)
        {
            audioManager =  (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Null on a device without Bluetooth; start and stop then skip the profile proxy entirely.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void start()
    {
        registerHeadsetReceiver();

        // getProfileProxy reports back asynchronously through serviceListener, so bluetoothHeadset
        // can still be null right after start returns.
        if (bluetoothAdapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            bluetoothAdapter.getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET);
        }
        Log.i(tag, "VoiceHeadsetMonitor start");
    }

    public void stop()
    {
        // The receiver is removed first so that a connection broadcast arriving during shutdown
        // cannot restart SCO after it is stopped below.
        unregisterHeadsetReceiver();

        if(audioManager != null && scoStarted)
        {
            audioManager.stopBluetoothSco();
            scoStarted = false;
        }
        if(bluetoothAdapter != null && bluetoothHeadset != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET,bluetoothHeadset);
        }
        Log.i(tag, "VoiceHeadsetMonitor stop");
    }

    /**
     * Built together with the monitor, so the listener exists before start requests the proxy; it
     * keeps a reference back to this monitor.
     */
    private BluetoothProfile.ServiceListener serviceListener = new BluetoothServiceListener(this);

    /**
     * A null argument is ignored and leaves any earlier callback in place; with no callback set,
     * events are only logged.
     */
    public void setListener(HeadsetCallback cb)
    {
        if(cb != null)
            callback = cb;
    }

    private void registerHeadsetReceiver()
    {
        // The receiver object is reused across start calls, while a fresh filter is built each
        // time.
        if(headsetReceiver == null)
        {
            headsetReceiver = new HeadsetReceiver();
        }

        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_HEADSET_PLUG);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // These two actions are only added from HONEYCOMB on; older platforms receive wired
            // plug events only.
            intent.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            intent.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        }
        if(context != null)
            context.registerReceiver(headsetReceiver, intent);
    }

    private void unregisterHeadsetReceiver()
    {
        // If start was never called, the receiver is still null and nothing is unregistered.
        if(headsetReceiver!=null && context!=null)
        {
            context.unregisterReceiver(headsetReceiver);
        }
    }

    /**
     * 耳机状态广播接收器
     */
    private class HeadsetReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG))//耳机插拔事件
            {
                // Broadcasts without the state extra are ignored, and a state other than 0 or 1
                // reaches neither callback.
                if(intent.hasExtra("state"))
                {
                    //普通耳机连接
                    if (intent.getIntExtra("state", -1) == 1)
                    {
                        // The microphone extra changes only the log message; both cases lead to
                        // the same connected callback.
                        if(intent.getIntExtra("microphone", -1) == 1)
                        {
                            Log.d(tag,"headset with microphone connected");
                        }
                        else
                        {
                            Log.d(tag,"headset without microphone connected");
                        }
                        //说明普通耳机连接上，处理音频输出到该设备
                        if (callback != null)
                        {
                            callback.onHeadsetNormalConnected();
                        }
                    } //普通耳机断开
                    else if(intent.getIntExtra("state",-1) == 0)
                    {
                        Log.d(tag,"headset disconnected");
                        //说明普通耳机断开后，要处理音频输出到扬声器或听筒
                        if (callback != null)
                        {
                            callback.onHeadsetNormalDisconnected();
                        }
                    }
                }
            }
            else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
            {
                //蓝牙耳机状态变化
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                // Only STATE_CONNECTED acts, by starting SCO; the callback is not told here and
                // waits for the SCO audio broadcast handled below.
                switch (state)
                {
                    //蓝牙耳机已连接
                    case BluetoothHeadset.STATE_CONNECTED:
                        if(audioManager != null && !scoStarted)
                        {
                            audioManager.startBluetoothSco();
                            scoStarted = true;
                            Log.i(tag, "Bluetooth headset startBluetoothSco");
                        }
                        Log.i(tag, "Bluetooth headset connected");
                        break;
                    // 蓝牙耳机已断开
                    case BluetoothHeadset.STATE_DISCONNECTED:
                        Log.i(tag, "Bluetooth headset disconnected");
                        break;
                    case BluetoothHeadset.STATE_CONNECTING:
                        Log.i(tag, "Bluetooth headset is connecting");
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTING:
                        Log.i(tag, "Bluetooth headset is disconnecting");
                        break;
                    default:
                        Log.e(tag, "Bluetooth headset state " + state);
                        break;
                }
            }
            else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED))
            {
                //sco状态变化
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                switch (state)
                {
                    //sco连接
                    case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                        //说明蓝牙耳机连接上
                        if (callback != null)
                        {
                            // To the callback, Bluetooth counts as connected only once SCO audio
                            // is up, not when the headset profile connects.
                            callback.onHeadsetBluetoothConnected();
                        }
                        Log.i(tag, "SCO AUDIO connected");
                        break;
                    //sco正在连接
                    case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                        Log.i(tag, "SCO AUDIO connecting");
                        break;
                    //sco断开连接
                    case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                        // SCO is stopped only if this monitor started it, and the disconnect is
                        // then reported; without an AudioManager the disconnect is neither
                        // reported nor logged.
                        if(audioManager != null)
                        {
                            if(scoStarted)
                            {
                                audioManager.stopBluetoothSco();
                                scoStarted = false;
                                Log.i(tag, "SCO AUDIO stopBluetoothSco");
                            }
                            //说明蓝牙耳机断开，要处理音频输出到扬声器或听筒
                            if (callback != null)
                            {
                                callback.onHeadsetBluetoothDisconnected();
                            }
                            Log.i(tag, "SCO AUDIO disconnected");
                        }
                        break;
                    default:
                        Log.e(tag, "SCO AUDIO state " + state);
                        break;
                }
            }
        }
    }
}
