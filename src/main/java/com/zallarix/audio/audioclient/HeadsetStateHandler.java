/*
 * Turns the monitor's four headset callbacks into speaker routing on the AudioClient and keeps its
 * mIsNormalHeadsetOn and mIsBluetoothHeadsetOn flags in step. Each change is logged through
 * setCtrlParam with API_PARAM_WRITE_PROPERTY. Connecting either kind of headset forces the
 * speakerphone off, and disconnecting one restores the client's mIsLoudSpeaker choice only while
 * the other kind is absent. Every method does nothing when the client has no AudioManager.
 */
package com.zallarix.audio.audioclient;

/**
 * 耳机状态监听类
 *
 */
class HeadsetStateHandler implements VoiceHeadsetMonitor.HeadsetCallback
{
    final AudioClient audioClient;

    HeadsetStateHandler(AudioClient audioClient)
    {
        this.audioClient = audioClient;
    }

    @Override
    public void onHeadsetNormalDisconnected()
    {
        if(audioClient.mAudioManager != null)
        {
            // Example: with a Bluetooth headset still attached, unplugging the wired one leaves
            // the speakerphone off, so audio stays on Bluetooth; only the flag is cleared.
            if(!audioClient.mIsBluetoothHeadsetOn)
            {
                audioClient.mAudioManager.setSpeakerphoneOn(audioClient.mIsLoudSpeaker);
                audioClient.setCtrlParam(audioClient.API_PARAM_WRITE_PROPERTY, "Headset:Normal Disconnected setSpeakerphoneOn "+(audioClient.mIsLoudSpeaker?"YES":"NO"));
            }
            audioClient.mIsNormalHeadsetOn = false;
            audioClient.setCtrlParam(audioClient.API_PARAM_WRITE_PROPERTY, "Headset:Normal Disconnected");
        }
    }

    @Override
    public void onHeadsetNormalConnected()
    {
        if(audioClient.mAudioManager != null)
        {
            // The flag is set here so that a later Bluetooth disconnect sees the wired headset and
            // keeps the speakerphone off.
            audioClient.mAudioManager.setSpeakerphoneOn(false);
            audioClient.mIsNormalHeadsetOn = true;
            audioClient.setCtrlParam(audioClient.API_PARAM_WRITE_PROPERTY, "Headset:Normal Connected");
        }
    }

    @Override
    public void onHeadsetBluetoothDisconnected()
    {
        if(audioClient.mAudioManager != null)
        {
            // Mirror of the wired case: a wired headset that is still plugged in keeps the
            // speakerphone off when Bluetooth SCO drops.
            if(!audioClient.mIsNormalHeadsetOn)
            {
                audioClient.mAudioManager.setSpeakerphoneOn(audioClient.mIsLoudSpeaker);
                audioClient.setCtrlParam(audioClient.API_PARAM_WRITE_PROPERTY, "Headset:Bluetooth Disconnected setSpeakerphoneOn "+(audioClient.mIsLoudSpeaker?"YES":"NO"));
            }
            audioClient.mIsBluetoothHeadsetOn = false;
            audioClient.setCtrlParam(audioClient.API_PARAM_WRITE_PROPERTY, "Headset:Bluetooth Disconnected");
        }
    }

    @Override
    public void onHeadsetBluetoothConnected()
    {
        if(audioClient.mAudioManager != null)
        {
            audioClient.mAudioManager.setSpeakerphoneOn(false);
            audioClient.mIsBluetoothHeadsetOn = true;
            audioClient.setCtrlParam(audioClient.API_PARAM_WRITE_PROPERTY, "Headset:Bluetooth Connected");
        }
    }
}
