/*
 * Declarations of native methods only, with no Java logic. Each call needs the library that
 * implements them to be loaded, or it throws UnsatisfiedLinkError.
 */
package com.zallarix.voice;

/**
 * Voice events into the game engine, which implements each of these natives.
 */
public class VoiceEngineCallbackJava {

    /**
     * Method names and signatures, spelling included, bind to native symbols. Renaming a method,
     * this class or its package breaks the link at call time.
     */
    public native void AuthResult(int type, int status);

    public native void HeartBeatStatus(int result, int level, int errorCode);

    public native void DeviceResult(int status, int code);

    public native void CallStatistic(int result, int code, int reason, int error, String gateIP, String localIp);

    public native void NetworkTrafic(int result, int[] netLossRate, int[] netRttTime, int accuracy);

    public native void OppositeNetMonitor(int id, int result, int levelSum, float networkErrorRate);

    public native void SpeakingLevelStatus(int result, int[] player, float[] pwr, int netQuality);

    public native void RecordData(byte[] voiceData, int dataLen);

    public native void AudioPacketRxStatus(int result, int recvLastTime);

    public native void WavePlayEnd(String filePath);
}
