/*
 * Holds the settings for one voice call (mode, role, channel, session type, credentials, codec,
 * bitrate, priority, server address and port, extra information and timeout) and implements
 * Parcelable so it can be passed through a Parcel. writeToParcel and readFromParcel handle the
 * fields in the same fixed order, and the default constructor fills in fixed starting values. The
 * getters and setters store and return fields directly, with no checks.
 */
package com.zallarix.audio.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 语音引擎进行呼叫的相关参数
 *
 */
public class VoiceEngineCallParam implements Parcelable {
    private int mode;                           // 会话模式
    private int role;                           // 频道模式的角色
    private int channelId;                      // 频道id
    private int sessionType;                    // 会话类型
    private String appId;                       // 应用appid
    private String password;                    // 分配的密钥
    private int codec;                          // 语音编码器的类型
    private int bitrate;                        // 比特率
    private int priority;                       // 呼叫语音数据的优先级
    private String serverIp;                    // 呼叫服务器的地址
    private int port;                           // 呼叫服务器端口
    private String extraInfo;                   // 附加信息
    private int timeout;                        // 通信超时时间


    /**
     * Android finds this field by name when unparcelling, so it must remain public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<VoiceEngineCallParam> CREATOR = new VoiceEngineCallParamCreator();

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This sequence is the parcel layout: readFromParcel must read the same types in the same
        // order, or every later field is read from the wrong bytes.
        parcel.writeInt(mode);
        parcel.writeInt(role);
        parcel.writeInt(channelId);
        parcel.writeInt(sessionType);
        // The string fields may be null; Parcel writes a null string and reads it back as null.
        parcel.writeString(appId);
        parcel.writeString(password);
        parcel.writeInt(codec);
        parcel.writeInt(bitrate);
        parcel.writeInt(priority);
        parcel.writeString(serverIp);
        parcel.writeInt(port);
        parcel.writeString(extraInfo);
        parcel.writeInt(timeout);
    }

    /**
     * channelId starts at -1 and role at 1; the other numeric fields start at 0, and the server
     * address starts at the loopback address 127.0.0.1.
     */
    public VoiceEngineCallParam() {
        this.mode = 0;
        this.role = 1;
        this.channelId = -1;
        this.sessionType = 0;
        this.appId = "123";
        this.password = "123456";
        this.codec = 0;
        this.bitrate = 0;
        this.priority = 0;
        this.serverIp = "127.0.0.1";
        this.port = 0;
        this.extraInfo = "";
        this.timeout = 0;
    }
    /**
     * On the receiving side, every field comes from the parcel, so none of the default
     * constructor's values apply.
     */
    public VoiceEngineCallParam(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Can also refill an existing instance, but only if the parcel is positioned at data written
     * by writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        this.mode = parcel.readInt();
        this.role = parcel.readInt();
        this.channelId = parcel.readInt();
        this.sessionType = parcel.readInt();
        this.appId = parcel.readString();
        this.password = parcel.readString();
        this.codec = parcel.readInt();
        this.bitrate = parcel.readInt();
        this.priority = parcel.readInt();
        this.serverIp = parcel.readString();
        this.port = parcel.readInt();
        this.extraInfo = parcel.readString();
        this.timeout = parcel.readInt();
    }

    public int getMode() {
        return mode;
    }

    /**
     * Setters keep values exactly as given, with no range checks; for example, setPort(-1) is
     * stored and parcelled as -1.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCodec() {
        return codec;
    }

    public void setCodec(int codec) {
        this.codec = codec;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
