/*
 * Receives the Bluetooth headset profile proxy that VoiceHeadsetMonitor.start requests, and stores
 * it in the monitor's package-visible bluetoothHeadset field, which the monitor's stop later
 * passes to closeProfileProxy. When a headset is already connected, it starts SCO audio through
 * the monitor's AudioManager. The monitor's shared scoStarted flag keeps this path and the
 * receiver's STATE_CONNECTED path from both calling startBluetoothSco.
 */
package com.zallarix.audio.audioclient;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class BluetoothServiceListener implements BluetoothProfile.ServiceListener
{
    final VoiceHeadsetMonitor monitor;

    BluetoothServiceListener(VoiceHeadsetMonitor monitor)
    {
        this.monitor = monitor;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy)
    {
        // Other profiles are ignored, and this check is what makes the cast to BluetoothHeadset
        // below sound.
        if (profile == BluetoothProfile.HEADSET)
        {
            monitor.bluetoothHeadset = (BluetoothHeadset) proxy;
            // After the bluetooth headset connected, notify to the Audio Manager
            if(monitor.bluetoothHeadset.getConnectedDevices().size() > 0)
            {
                if(monitor.audioManager != null && !monitor.scoStarted)
                {

                    monitor.audioManager.startBluetoothSco();
                    monitor.scoStarted = true;
                    Log.i("ALLTAG", "BluetoothListener connected startBluetoothSco");
                }
                Log.i("ALLTAG", "BluetoothListener connected");
            }
            else
            {
                Log.e("ALLTAG", "BluetoothListener none device connected");
            }
        }
    }

    @Override
    public void onServiceDisconnected(int profile)
    {
        // Only the stored proxy is dropped; SCO state and scoStarted are left for the monitor's
        // stop or the SCO broadcast to handle.
        if(monitor.bluetoothHeadset != null)
        {
            monitor.bluetoothHeadset = null;
        }
        Log.i("ALLTAG", "BluetoothListener disconnected");
    }
}
