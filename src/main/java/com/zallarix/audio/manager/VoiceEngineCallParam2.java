/*
 * Carries the values of AudioClient's second startCall as plain fields, each with a getter and a
 * setter. Setters store values as given, with no checks. A field that is never set stays 0 or
 * null.
 */
package com.zallarix.audio.manager;

/**
 * 语音引擎呼叫参数 of AudioClient's second startCall (the media library's onStart2).
 */
public class VoiceEngineCallParam2 {
    private int appId;
    private int accountId;
    private int remoteId;
    private int remoteAppType;
    private int audioCodec;
    private int audioSize;
    private int audioCodecOptions;
    private int appType;
    /**
     * areaCodes is a single String, and its format is not checked here.
     */
    private String areaCodes;
    private String sn;
    private int defServerId;
    private int createVerCode;
    private int wvcVer;
    /**
     * ips is one String and ports one int; nothing here splits, matches or validates them.
     */
    private String ips;
    private int ports;
    /**
     * audioInfo and audioInfoSize are set separately, and nothing ties the size to the string's
     * length.
     */
    private String audioInfo;
    private int audioInfoSize;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public int getRemoteAppType() {
        return remoteAppType;
    }

    public void setRemoteAppType(int remoteAppType) {
        this.remoteAppType = remoteAppType;
    }

    public int getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(int audioCodec) {
        this.audioCodec = audioCodec;
    }

    public int getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(int audioSize) {
        this.audioSize = audioSize;
    }

    public int getAudioCodecOptions() {
        return audioCodecOptions;
    }

    public void setAudioCodecOptions(int audioCodecOptions) {
        this.audioCodecOptions = audioCodecOptions;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAreaCodes() {
        return areaCodes;
    }

    public void setAreaCodes(String areaCodes) {
        this.areaCodes = areaCodes;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getDefServerId() {
        return defServerId;
    }

    public void setDefServerId(int defServerId) {
        this.defServerId = defServerId;
    }

    public int getCreateVerCode() {
        return createVerCode;
    }

    public void setCreateVerCode(int createVerCode) {
        this.createVerCode = createVerCode;
    }

    public int getWvcVer() {
        return wvcVer;
    }

    public void setWvcVer(int wvcVer) {
        this.wvcVer = wvcVer;
    }

    public String getIps() {
        return ips;
    }

    public void setIps(String ips) {
        this.ips = ips;
    }

    public int getPorts() {
        return ports;
    }

    public void setPorts(int ports) {
        this.ports = ports;
    }

    public String getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(String audioInfo) {
        this.audioInfo = audioInfo;
    }

    public int getAudioInfoSize() {
        return audioInfoSize;
    }

    public void setAudioInfoSize(int audioInfoSize) {
        this.audioInfoSize = audioInfoSize;
    }
}
