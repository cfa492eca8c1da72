/*
 * Holds AudioClient.init's settings as plain fields. Setters store values unchecked, and fields
 * that are never set stay 0 or null.
 */
package com.zallarix.audio.manager;

/**
 * 语音引擎初始化参数: what AudioClient.init hands to the media library. jniLoadFile, bigEndian and cpuHigh
 * are kept for the caller and not read by the library.
 */
public class VoiceEngineConfig {
    private int uid;
    private String productName;
    private int vad;
    private int streamType;
    private int audioChnMode;
    private int audioChnHwAec;
    /**
     * rootDir is stored as a plain path string; whether it exists is not checked here.
     */
    private String rootDir;
    /**
     * aecMode, agcMode and nsMode are plain ints, and no range is enforced on them here.
     */
    private int aecMode;
    private int agcMode;
    private int nsMode;
    private int enableContMs;
    /**
     * These three fields have setters but no getters, so once set they cannot be read back from
     * outside the class.
     */
    private int jniLoadFile;
    private int bigEndian;
    private int cpuHigh;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getVad() {
        return vad;
    }

    public void setVad(int vad) {
        this.vad = vad;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getAudioChnMode() {
        return audioChnMode;
    }

    public void setAudioChnMode(int audioChnMode) {
        this.audioChnMode = audioChnMode;
    }

    public int getAudioChnHwAec() {
        return audioChnHwAec;
    }

    public void setAudioChnHwAec(int audioChnHwAec) {
        this.audioChnHwAec = audioChnHwAec;
    }

    public String getRootDir() {
        return rootDir;
    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public int getAecMode() {
        return aecMode;
    }

    public void setAecMode(int aecMode) {
        this.aecMode = aecMode;
    }

    public int getAgcMode() {
        return agcMode;
    }

    public void setAgcMode(int agcMode) {
        this.agcMode = agcMode;
    }

    public int getNsMode() {
        return nsMode;
    }

    public void setNsMode(int nsMode) {
        this.nsMode = nsMode;
    }

    public int getEnableContMs() {
        return enableContMs;
    }

    public void setEnableContMs(int enableContMs) {
        this.enableContMs = enableContMs;
    }

    public void setJniLoadFile(int jniLoadFile) {
        this.jniLoadFile = jniLoadFile;
    }

    public void setBigEndian(int bigEndian) {
        this.bigEndian = bigEndian;
    }

    public void setCpuHigh(int cpuHigh) {
        this.cpuHigh = cpuHigh;
    }
}
