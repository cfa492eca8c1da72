/*
 * A smaller init config with the same field names as VoiceEngineConfig: uid, productName, rootDir,
 * the three processing modes and enableContMs. It has no vad, stream or channel fields. Setters
 * store values unchecked, and unset fields stay 0 or null.
 */
package com.zallarix.audio.manager;

/**
 * 语音引擎初始化参数 of AudioClient's second init (the media library's onInit2).
 */
public class VoiceEngineConfig2 {
    private int uid;
    private String productName;
    private String rootDir;
    private int aecMode;
    private int agcMode;
    private int nsMode;
    private int enableContMs;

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
}
