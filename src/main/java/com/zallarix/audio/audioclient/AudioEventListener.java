/*
 * Declares the callbacks the audio client uses to report authentication, heartbeat, network and
 * packet statistics, speaking levels, traffic, wave playback end, recorded audio, error codes and
 * packet receive status. The interface holds no state and imposes no call order, so an implementer
 * handles each method on its own.
 */
package com.zallarix.audio.audioclient;

/**
 * 语音事件监听接口
 *
 */
public interface AudioEventListener {
    void onAuthResult(int apiTag, int nStatus);

    void onHeartbeatResult(int event, int data, int extData);

    void onOppositeNetMonitor(int typeTag, int floatTag, int nIndex, float value);

    void onPackStatistics(int event, int datatype, int status,int type,String value ,String message);

    void onSpeakingLevelStatus(int eventTag, int[] intAry, float[] floatAry, int userSn);

    void onNetworkTraffic(int eventTag, int[] intArry, int[] intArrQty, int userSn);

    void onWavePlayEnd(String msg);

    void onRecordData(byte[] bytes, int channelId);

    void onErrorCode(final int apiTag, final int errorType);

    void onAudioPacketRxStatus(int interTag, int status);

}
