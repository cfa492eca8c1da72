package com.zallarix.audio.manager;

import android.content.Context;

import com.zallarix.audio.audioclient.AudioClient;
import com.zallarix.audio.audioclient.AudioEventListener;

/**
 * Fronts the one AudioClient of the voice engine: each call maps onto one AudioClient call, and
 * the client's events come back through EngineCallback.
 */
public class VoiceServiceManager {

    /** The voice engine's events, as AudioClient raises them. */
    public interface EngineCallback {
        void onStateChanged(int type, int status);

        void onProgress(int result, int level, int errorCode);

        void onError(int status, int code);

        void onMessage(int result, int code, int reason, int error, String gateIP, String localip);

        void onIntData(int result, int[] netLossRate, int[] netRttTime, int accuracy);

        void onLevel(int id, int result, int levelSum, float networkErrorRate);

        void onSpectrum(int result, int[] player, float[] pwr, int netQuality);

        void onAudioData(byte[] voiceData, int dataLen);

        void onNotify(int result, int recvLastTime);

        void onText(String filePath);
    }

    private static VoiceServiceManager instance = null;
    private Context context = null;
    private AudioClient audioClient = null;

    public static synchronized VoiceServiceManager getInstance() {
        if (instance == null) {
            instance = new VoiceServiceManager();
        }
        return instance;
    }

    /** Creates the AudioClient on the first bind; later binds keep it. */
    public void bindVoiceService(Context context) {
        if (audioClient == null) {
            this.context = context;
            audioClient = new AudioClient(context);
        }
    }

    public void unbindVoiceService() {
        audioClient = null;
        context = null;
    }

    public int initEngine(final EngineCallback callback, VoiceEngineConfig config) {
        audioClient.setVoiceEngineListener(new AudioEventListener() {
            public void onStatusChanged(int apiTag, int nStatus) {
                callback.onStateChanged(apiTag, nStatus);
            }

            public void onIntValues(int event, int data, int extData) {
                callback.onProgress(event, data, extData);
            }

            public void onFloatValue(int typeTag, int floatTag, int nIndex, float value) {
                callback.onLevel(typeTag, floatTag, nIndex, value);
            }

            public void onStringEvent(int event, int datatype, int status, int type, String value, String message) {
                callback.onMessage(event, datatype, status, type, value, message);
            }

            public void onFloatArrayData(int eventTag, int[] intAry, float[] floatAry, int userSn) {
                callback.onSpectrum(eventTag, intAry, floatAry, userSn);
            }

            public void onIntArrayData(int eventTag, int[] intArry, int[] intArrQty, int userSn) {
                callback.onIntData(eventTag, intArry, intArrQty, userSn);
            }

            public void onMessage(String msg) {
                callback.onText(msg);
            }

            public void onBinaryData(byte[] bytes, int channelId) {
                callback.onAudioData(bytes, channelId);
            }

            public void onErrorCode(int apiTag, int errorType) {
                callback.onError(apiTag, errorType);
            }

            public void onStateChanged(int interTag, int status) {
                callback.onNotify(interTag, status);
            }
        });
        return audioClient.init(config);
    }

    public int stopEngine() {
        return audioClient.release();
    }

    public int pauseCall() {
        return audioClient.pauseCall();
    }

    public int resumeCall() {
        return audioClient.resumeCall();
    }

    public int startCall(VoiceEngineCallParam param) {
        return audioClient.startCall(param);
    }

    /** Stops the call; type is the stop type the media library gets. */
    public int setMode(int type) {
        return audioClient.stopCall(type);
    }

    public int setOption(int id, String value) {
        return audioClient.setCtrlParam(id, value);
    }

    public String getOption(int id, String key) {
        return audioClient.getCtrlParam(id, key);
    }

    /** Speakerphone on or off. */
    public int setEnabled(boolean useSpeaker) {
        return audioClient.switchSpeaker(useSpeaker);
    }

    /** Microphone on or off. */
    public int setFlag(boolean enable, int index) {
        return audioClient.enableMic(enable, index);
    }

    /** Playback of a user on or off. */
    public int setFlagWithArg(boolean enable, int userId, int index) {
        return audioClient.enablePlay(enable, userId, index);
    }

    /** Player volume, 1.0 for 100%. */
    public int setEffect(float volume, int type, int index) {
        return audioClient.adjustPlayerVol(volume, type, index);
    }

    /** Microphone volume, 1.0 for 100%. */
    public int setVolume(float volume, int index) {
        return audioClient.adjustMicVol(volume, index);
    }

    /** The name of the speaker route. */
    public String getStringParam(int index) {
        return audioClient.querySpeakers(index);
    }

    /** The microphone level, from 0 to 1. */
    public float getFloatParam(int index) {
        return audioClient.getMicVolLevel(index);
    }

    public int playWav(String path, float volume, int index) {
        return audioClient.playWav(context.getAssets(), path, volume, index);
    }

    /** Pauses (true) or resumes the wave being played. */
    public int setSwitch(boolean pause) {
        return audioClient.pauseWav(pause);
    }

    /** Stops the wave being played. */
    public int startEngine() {
        return audioClient.stopWav();
    }

    /** Starts handing record data over, at this audio level. */
    public int setRate(float level) {
        return audioClient.startRecordData(level);
    }

    /** Stops handing record data over. */
    public int reset() {
        return audioClient.stopRecordData();
    }
}
