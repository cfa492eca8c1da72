/*
 * Holds one shared manager with one AudioClient and the context it was bound with.
 * bindVoiceService must run first, because every other method calls straight into audioClient and
 * playWav also reads the context. unbindVoiceService only drops both references.
 */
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
    public interface EngineCallback extends AudioEventListener {
    }

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one instance.
     */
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
        // Only the first bind stores its context; after unbindVoiceService, the next bind creates
        // a new client with the new context.
        if (audioClient == null) {
            this.context = context;
            audioClient = new AudioClient(context);
        }
    }

    /**
     * Nothing is released or stopped here; the dropped client receives no call.
     */
    public void unbindVoiceService() {
        audioClient = null;
        context = null;
    }

    public int initEngine(EngineCallback callback, VoiceEngineConfig config) {
        // The listener is set before init, so it is already in place for any event raised while
        // the engine starts.
        audioClient.setVoiceEngineListener(callback);
        return audioClient.init(config);
    }

    public int release() {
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
    public int stopCall(int type) {
        return audioClient.stopCall(type);
    }

    public int setOption(int id, String value) {
        // setOption and getOption forward to setCtrlParam and getCtrlParam with their arguments
        // unchanged.
        return audioClient.setCtrlParam(id, value);
    }

    public String getOption(int id, String key) {
        return audioClient.getCtrlParam(id, key);
    }

    /** Speakerphone on or off. */
    public int switchSpeaker(boolean useSpeaker) {
        return audioClient.switchSpeaker(useSpeaker);
    }

    /** Microphone on or off. */
    public int enableMic(boolean enable, int index) {
        return audioClient.enableMic(enable, index);
    }

    /** Playback of a user on or off. */
    public int enablePlay(boolean enable, int userId, int index) {
        return audioClient.enablePlay(enable, userId, index);
    }

    /** Player volume, 1.0 for 100%. */
    public int adjustPlayerVol(float volume, int type, int index) {
        return audioClient.adjustPlayerVol(volume, type, index);
    }

    /** Microphone volume, 1.0 for 100%. */
    public int adjustMicVol(float volume, int index) {
        return audioClient.adjustMicVol(volume, index);
    }

    /** The name of the speaker route. */
    public String querySpeakers(int index) {
        return audioClient.querySpeakers(index);
    }

    /** The microphone level, from 0 to 1. */
    public float getMicVolLevel(int index) {
        return audioClient.getMicVolLevel(index);
    }

    public int playWav(String path, float volume, int index) {
        // The bound context's AssetManager is passed along with the path.
        return audioClient.playWav(context.getAssets(), path, volume, index);
    }

    /** Pauses (true) or resumes the wave being played. */
    public int pauseWav(boolean pause) {
        return audioClient.pauseWav(pause);
    }

    /** Stops the wave being played. */
    public int stopWav() {
        return audioClient.stopWav();
    }

    /** Starts handing record data over, at this audio level. */
    public int startRecordData(float level) {
        return audioClient.startRecordData(level);
    }

    /** Stops handing record data over. */
    public int stopRecordData() {
        return audioClient.stopRecordData();
    }
}
