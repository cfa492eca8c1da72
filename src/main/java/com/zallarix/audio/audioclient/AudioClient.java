/*
 * Loads a native audio library suited to the device's CPU and wraps its voice-call engine. Public
 * Java methods forward setup, call control, playback, mic and recording requests to native
 * methods. The private fromJni methods have no Java caller; they relay native-side events to one
 * registered AudioEventListener. init must come first: it stores the uid and product name, creates
 * the log and crash directories, initializes the engine and then pushes device properties through
 * setCtrlParam. startCall saves the current audio mode, applies a device-specific one, starts a
 * headset monitor and starts the session; stopCall restores that mode, stops the monitor and ends
 * the session.
 */
package com.zallarix.audio.audioclient;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zallarix.audio.manager.VoiceEngineCallParam;
import com.zallarix.audio.manager.VoiceEngineCallParam2;
import com.zallarix.audio.manager.VoiceEngineConfig;
import com.zallarix.audio.manager.VoiceEngineConfig2;
import com.zallarix.common.BuildInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance wraps one Context; the native library is loaded once, by the static block, when
 * the class is first used, not once per instance.
 */
public class AudioClient {

    /**
     * ABI tags returned by readCpuInfo; tag_armeabi is also its fallback, so any unmatched ABI is
     * treated as plain ARM.
     */
    private static final int tag_armeabi = 1;
    private static final int tag_armeabiv7a = 2;
    private static final int tag_x86 = 3;
    /**
     * Shared log tag, also used by the static methods, so it must stay static.
     */
    private static String TAG = "ALLTAG";
    private MediaAudioDeviceManager mMADM;
    /**
     * former_mt is captured by detectModetype so stopCall can put the mode back; target_mt is the
     * mode chosen for the call, and setSpeakerPhoneOnForce also reads it.
     */
    private MediaAudioDeviceManager.ModeType former_mt, target_mt;
    private Context mContext;
    /**
     * Parameter ids for setCtrlParam: with 10002 this class sends "NAME:value" strings, and with
     * 10003 it sends records that begin with a numeric code followed by "|".
     */
    public int API_PARAM_WRITE_PROPERTY = 10002;
    public int API_PARAM_BIGDATA_LOG_CELL_INFO = 10003;
    /**
     * myUid is filled in by init and passed to onInit/onInit2 and setCrashPath.
     */
    private int mSendPackCnt, mRecvPackCnt, myUid = 0;
    /**
     * Stays null until init runs; generateLogFile calls equals on it, so an init with a null
     * product name throws NullPointerException.
     */
    private String product_name = null;
    /**
     * Computed again for each instance; loadAudioLibarary resets it, and writeInfos reports it as
     * LOADLIBRARY.
     */
    private int tag_abi = readCpuInfo();

    /**
     * Only the first non-null listener is kept; see setVoiceEngineListener.
     */
    private AudioEventListener voiceEngineListener = null;

    private VoiceHeadsetMonitor voiceHeadsetMonitor = null;
    /**
     * These flags are package-private so other classes in the package can reach them;
     * switchSpeaker changes the speakerphone only while both headset flags are false.
     */
    boolean mIsLoudSpeaker = false;// loudspeaker phone default false
    boolean mIsNormalHeadsetOn = false;     // normal headset status
    boolean mIsBluetoothHeadsetOn = false;// bluetooth headset status
    /**
     * Assigned once, in the constructor.
     */
    AudioManager mAudioManager = null;
    private int m_productId = 0;

    static {
        try {
            // Runs when the class loads: an x86 ABI loads the x86 build, armeabi-v7a with NEON
            // loads the v7a build, and every other case loads v5t, including v7a without NEON and
            // any other ABI string.
            switch (readCpuInfo()) {
                case tag_armeabi:
                    System.loadLibrary("dymediasdk_v5t");
                    break;
                case tag_armeabiv7a:
                    System.loadLibrary("dymediasdk_v7a");
                    break;
                case tag_x86:
                    System.loadLibrary("dymediasdk_x86");
                    break;
                default:
                    System.loadLibrary("dymediasdk_v7a");
                    break;
            }

        } catch (Exception | UnsatisfiedLinkError e) {
            // A load failure is only logged, so the class still loads; the first native call then
            // throws UnsatisfiedLinkError.
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Engine setup used by init(VoiceEngineConfig); onInit2 is the shorter variant used by
     * init(VoiceEngineConfig2).
     */
    private native int onInit(int uid, String productName, int vad, int streamType,
                              int audioChnMode, int audioChnHwAec, String rootDir,
                              int aecMode, int agcMode, int nsMode, int enableContMs);

    private native int onInit2(int uid, String productName, String rootDir,
                               int aecMode, int agcMode, int nsMode, int enableContMs);

    /**
     * account_id and remote_id are Java chars, so callers' int values are narrowed to 16 bits
     * before they reach native code.
     */
    private native int onStart(int appid, char account_id, char remote_id,
                               int remote_apptype, String appCode, String appPwd,
                               int audioCodec, int audio_size, int audioCodecOptions,
                               String ips, int ports, String audioInfo, int infoSize);

    private native int onStart2(int appid, char account_id, char remote_id,
                                int remote_apptype, int audioCodec,
                                int audio_size, int audioCodecOptions, int appType,
                                String areaCodes, String sn, int defServerId,
                                int create_ver_code, int wvcVer, String ips, int ports,
                                String audioInfo, int audioInfoSize);

    /**
     * Called at the end of generateLogFile with the crash directory that it created.
     */
    private native void setCrashPath(String dump_path, String product_name, int user_id);

    private native int onPause();

    private native int onResume();

    /**
     * stopType comes straight from stopCall's argument.
     */
    private native int onStop(int stopType);

    private native int onRelease();

    public native int enablePlay(boolean bEnable, int type, int index);

    public native int enableMic(boolean bEnable, int index);

    public native int pauseWav(boolean bPause);

    public native int stopWav();

    public native int playWav(AssetManager asset, String fileName, float vol, int index);

    public native int adjustPlayerVol(float vol, int type, int index);

    public native int adjustMicVol(float vol, int index);

    public native float getMicVolLevel(int index);

    public native int startRecordCall(int channel_index, String filePath, int type);

    public native int stopRecordCall(int index);

    public native int startRecordData(float audio_level);

    public native int stopRecordData();

    /**
     * Every property and cell-info write in this class goes through this call.
     */
    public native int setCtrlParam(int pamram_id, String json_info);

    public native String getCtrlParam(int pamram_id, String json_key);

    public native String querySpeakers(int index);

    /**
     * The AudioManager is fetched here because switchSpeaker dereferences it without a null check.
     */
    public AudioClient(Context context) {

        mContext = context;

        if (mAudioManager == null) {
            // The field initializer leaves mAudioManager null, so this assignment always runs.
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    private static int readCpuInfo() {
        // Returned unchanged for "armeabi", for any ABI not matched below, and for v7a when
        // /proc/cpuinfo is unreadable or has no NEON feature.
        int ret = tag_armeabi;

        String cpu_abi = Build.CPU_ABI;
        String cpu_abi2 = Build.CPU_ABI2;
        Log.d(TAG, "cpu_abi1=" + cpu_abi + " cpu_abi2=" + cpu_abi2);

        // contains, not equals, so "x86_64" also gets tag_x86.
        if (cpu_abi.contains("x86")) {
            ret = tag_x86;
        } else if (cpu_abi.equals("armeabi")) {
        } else if (cpu_abi.equals("armeabi-v7a")) {
            // armeabi-v7a is only promoted to the v7a tag if the kernel lists NEON; without it the
            // v5t build is used.
            File file = new File("/proc/cpuinfo");
            if (file.exists() && file.canRead()) {
                FileReader fReader = null;
                BufferedReader bReader = null;

                try {
                    fReader = new FileReader(file);
                    bReader = new BufferedReader(fReader);

                    boolean bContinue = true;
                    String str = null;
                    // Reads line by line until end of file or the first features line that
                    // mentions NEON.
                    while (bContinue) {
                        str = bReader.readLine();
                        if (str == null) {
                            bContinue = false;
                        } else {
                            // Lower-casing makes the match case-insensitive, e.g. "Features : half
                            // thumb fastmult vfp edsp neon" sets tag_armeabiv7a and ends the loop.
                            if (str.toLowerCase(Locale.getDefault()).contains("features")) {
                                if (str.toLowerCase(Locale.getDefault()).contains("neon")) {
                                    ret = tag_armeabiv7a;
                                    bContinue = false;
                                    Log.d(TAG, "detect use v7a");
                                }
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Read errors are only printed; the tag found up to that point is still returned.
                try {
                    if (fReader != null) {
                        fReader.close();
                    }
                    if (bReader != null) {
                        bReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Loads the library for the detected ABI from the directory at path, falling back from v7a to
     * v5t and from x86 to v7a. If no usable file is found, or the path is not a directory, it
     * loads the bundled library by name and returns -1; loading a file from path returns 0.
     */
    private int loadAudioLibarary(String path) {
        int ret = 0;
        // Refreshes tag_abi from the detected ABI; it still holds that tag when a fallback file
        // from path is loaded.
        tag_abi = readCpuInfo();

        boolean bArmExist = false, bArmV7aExist = false, bX86Exist = false;

        File file = new File(path);
        boolean bLoadDefault = false;
        if (file.exists() && file.isDirectory()) {
            File[] pfiles = file.listFiles();
            if (pfiles != null) {
                // Records which of the three library file names exist in the directory; order of
                // the listing does not matter.
                for (int i = 0; i < pfiles.length; i++) {
                    if (pfiles[i].getName().equals("libdymediasdk_v5t.so")) {
                        bArmExist = true;
                    }

                    if (pfiles[i].getName().equals("libdymediasdk_v7a.so")) {
                        bArmV7aExist = true;
                    }

                    if (pfiles[i].getName().equals("libdymediasdk_x86.so")) {
                        bX86Exist = true;
                    }
                }

                // Plain ARM has no fallback inside path: if the v5t file is missing, the bundled
                // library is used.
                if (tag_abi == tag_armeabi) {
                    if (bArmExist) {
                        String dll_path = path + File.separator + "libdymediasdk_v5t.so";
                        System.load(dll_path);
                        Log.d(TAG, "Load arm with path's arm");
                    } else {
                        bLoadDefault = true;
                        Log.d(TAG, "Load default without path's armeabi");
                    }
                } else if (tag_abi == tag_armeabiv7a) {
                    // e.g. a v7a device with only libdymediasdk_v5t.so in path loads that file.
                    if (bArmV7aExist) {
                        String dll_path = path + File.separator + "libdymediasdk_v7a.so";
                        System.load(dll_path);
                        Log.d(TAG, "Load v7a with path's v7a");
                    } else if (bArmExist) {
                        String dll_path = path + File.separator + "libdymediasdk_v5t.so";
                        System.load(dll_path);
                        Log.d(TAG, "Load arm without path's v7a");
                    } else {
                        bLoadDefault = true;
                        Log.d(TAG, "Load default without path's v7a");
                    }
                } else if (tag_abi == tag_x86) {
                    // An x86 device falls back to the v7a file when present, but never to v5t.
                    if (bX86Exist) {
                        String dll_path = path + File.separator + "libdymediasdk_x86.so";
                        System.load(dll_path);
                        Log.d(TAG, "Load x86 with path's x86");
                    } else if (bArmV7aExist) {
                        String dll_path = path + File.separator + "libdymediasdk_v7a.so";
                        System.load(dll_path);
                        Log.d(TAG, "Load v7a without path's x86");
                    } else {
                        bLoadDefault = true;
                        Log.d(TAG, "Load default without path's x86");
                    }
                }

            }
        } else {
            bLoadDefault = true;
            Log.d(TAG, "Load default without lib");
        }

        // The bundled library is picked by tag_abi alone, the same way as in the static block.
        if (bLoadDefault) {
            if (tag_abi == tag_armeabi) {
                System.loadLibrary("dymediasdk_v5t");
                Log.d(TAG, "Load armeabi");
            } else if (tag_abi == tag_armeabiv7a) {
                System.loadLibrary("dymediasdk_v7a");
                Log.d(TAG, "Load armeabi-v7a");
            } else if (tag_abi == tag_x86) {
                System.loadLibrary("dymediasdk_x86");
                Log.d(TAG, "Load x86");
            }
            // The error log and -1 tell the caller the directory copy was not used, even though a
            // library was loaded.
            Log.e(TAG, "ERROR PATH LOAD Default" + file.getAbsolutePath());
            ret = -1;
        }
        return ret;
    }

    /**
     * Later calls are ignored while a listener is set, and nothing here clears it.
     */
    public void setVoiceEngineListener(AudioEventListener listener) {
        if (this.voiceEngineListener == null) {
            this.voiceEngineListener = listener;
        }
    }

    /**
     * A native release error reaches the listener as onErrorCode with 0 as the first argument.
     */
    private void fromJniReleaseEngine(int nErrorCode) {
        if (voiceEngineListener != null) {
            voiceEngineListener.onErrorCode(0, nErrorCode);
        }
    }

    private void fromJniOnAuthRes(int nStatusCode, int datachannel_separate_support) {
        if (voiceEngineListener != null) {
            voiceEngineListener.onAuthResult(nStatusCode, datachannel_separate_support);
        }
    }

    private void fromJniOnHeartbeatRes(int play_db, int recType, int result) {
        if (voiceEngineListener != null) {
            voiceEngineListener.onHeartbeatResult(play_db, recType, result);
        }
    }

    /**
     * The two JSON byte arrays are decoded with the platform default charset; rtt and ploss are
     * accepted but not passed on.
     */
    private void fromJniOnPackStatistics(int type, int recvCount, int plossCount,
                                         int bitrate, byte[] recvJson,
                                         int rtt, byte[] sendJson, int ploss) {
        if (voiceEngineListener != null) {
            String strRecvJson = new String(recvJson);
            String strSendJson = new String(sendJson);
            voiceEngineListener.onPackStatistics(type, recvCount, plossCount, bitrate,
                    strRecvJson, strSendJson);
        }
    }

    private void fromJniOnWavePlayEnd(String wav_name) {
        if (voiceEngineListener != null) {
            voiceEngineListener.onWavePlayEnd(wav_name);
        }
    }

    /**
     * Gives the listener a new array of exactly nSize bytes, separate from the one passed in; an
     * nSize larger than data.length throws ArrayIndexOutOfBoundsException.
     */
    private void fromJniOnRecordData(byte[] data, int nSize) {
        if (voiceEngineListener != null) {
            byte[] cpyData = new byte[nSize];
            for (int i = 0; i < nSize; i++) {
                cpyData[i] = data[i];
            }

            voiceEngineListener.onRecordData(cpyData, nSize);
        }
    }

    /**
     * This and the remaining fromJni methods pass their arguments on unchanged, and do nothing
     * when no listener is set.
     */
    private void fromJniOnNetworkTrafic(int nType, int[] downLossRate, int[] upLossRate, int nArraySize) {
        if (voiceEngineListener != null) {
            voiceEngineListener.onNetworkTraffic(nType, downLossRate, upLossRate, nArraySize);
        }
    }

    private void fromJniOppNetMonitor(int nType, int downLossRate, int upLossRate, float Delay) {
        if (voiceEngineListener != null) {
            voiceEngineListener.onOppositeNetMonitor(nType, downLossRate, upLossRate, Delay);
        }
    }

    private void fromJniSpeakingLevelStatus(int index, int[] speakerIds, float[] speakerLevel, int nSize) {
        if (voiceEngineListener != null) {
            voiceEngineListener.onSpeakingLevelStatus(index, speakerIds, speakerLevel, nSize);
        }
    }

    private void fromJniOnAudioPacketRxStatus(int remoteid, int packetcount) {
        if (voiceEngineListener != null) {
            voiceEngineListener.onAudioPacketRxStatus(remoteid, packetcount);
        }
    }

    /**
     * Order matters: uid and product name must be set before generateLogFile, which uses both for
     * the crash path, and writeInfos runs after onInit so the properties reach an initialized
     * engine. The onInit result is returned as is, and writeInfos runs even if that result signals
     * failure.
     */
    public int init(VoiceEngineConfig voiceconfig) {

        int nRet = 0;
        myUid = voiceconfig.getUid();
        product_name = voiceconfig.getProductName();

        generateLogFile(voiceconfig.getRootDir());
        Log.d(TAG, "vad " + voiceconfig.getVad());

        nRet = onInit(myUid, product_name, voiceconfig.getVad(), voiceconfig.getStreamType(),
                voiceconfig.getAudioChnMode(), voiceconfig.getAudioChnHwAec(), voiceconfig.getRootDir(),
                voiceconfig.getAecMode(), voiceconfig.getAgcMode(), voiceconfig.getNsMode(),
                voiceconfig.getEnableContMs());

        writeInfos();

        return nRet;
    }

    /**
     * Same sequence as the other init, but with onInit2 and fewer engine settings.
     */
    public int init(VoiceEngineConfig2 voiceconfig) {
        int nRet = 0;
        myUid = voiceconfig.getUid();
        product_name = voiceconfig.getProductName();
        generateLogFile(voiceconfig.getRootDir());
        nRet = onInit2(voiceconfig.getUid(), product_name, voiceconfig.getRootDir(), voiceconfig.getAecMode(),
                voiceconfig.getAgcMode(), voiceconfig.getNsMode(), voiceconfig.getEnableContMs());
        writeInfos();
        return nRet;
    }

    /**
     * Sends the Java build version, the IMEI when readable, device details from
     * MediaAudioDeviceManager, each CPU ABI, the library tag, and two compact cell-info records.
     * It also sets mMADM, which switchSpeaker and stopCall use later.
     */
    private void writeInfos() {
        setCtrlParam(
                API_PARAM_WRITE_PROPERTY,
                "JAVA_VERSION:" + BuildInfo.version);

        String strImei = null;
        // getDeviceId needs the phone-state permission, and current Android versions refuse it to
        // apps; the SecurityException then leaves the IMEI out.
        TelephonyManager mTelephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephony != null) {
            try {
                strImei = mTelephony.getDeviceId();
            } catch (SecurityException e) {
                Log.e(TAG, e.toString());
            }
            // When the IMEI is unavailable no IMEI property is sent, but the cell-info record
            // below still carries "IMEI:null".
            if (strImei != null) {
                setCtrlParam(API_PARAM_WRITE_PROPERTY, "IMEI:" + strImei);
            }
        }

        mMADM = MediaAudioDeviceManager.getInstance(mContext);
        mMADM.collectDeviceInfo();

        setCtrlParam(API_PARAM_WRITE_PROPERTY, "MANUFACTURER:" + mMADM.manufacturer);
        setCtrlParam(API_PARAM_WRITE_PROPERTY, "MODEL:" + mMADM.model);
        setCtrlParam(API_PARAM_WRITE_PROPERTY, "VERSION:" + mMADM.version);
        setCtrlParam(API_PARAM_WRITE_PROPERTY, "CPUNAME:" + mMADM.cpuName);
        setCtrlParam(API_PARAM_WRITE_PROPERTY, "MEMORY:" + mMADM.memory + "G");
        setCtrlParam(API_PARAM_WRITE_PROPERTY, "MAC:" + mMADM.mac);
        setCtrlParam(API_PARAM_WRITE_PROPERTY, "IP:" + mMADM.ip);
        setCtrlParam(API_PARAM_WRITE_PROPERTY, "BOARD:" + mMADM.board);
        setCtrlParam(API_PARAM_WRITE_PROPERTY, "DEVICE:" + mMADM.device);
        setCtrlParam(API_PARAM_WRITE_PROPERTY, "DISPLAY:" + mMADM.display);
        setCtrlParam(API_PARAM_WRITE_PROPERTY, "HARDWARE:" + mMADM.hardware);
        setCtrlParam(API_PARAM_WRITE_PROPERTY, "ID:" + mMADM.buildId);
        setCtrlParam(API_PARAM_WRITE_PROPERTY, "PRODUCT:" + mMADM.product);
        setCtrlParam(API_PARAM_WRITE_PROPERTY, "RADIO:" + mMADM.radio);

        setCtrlParam(API_PARAM_WRITE_PROPERTY, "MAXCPUFREQ:" + mMADM.maxCpuFreq + "KHZ");
        setCtrlParam(API_PARAM_WRITE_PROPERTY, "MINCPUFREQ:" + mMADM.minCpuFreq + "KHZ");

        // Numbering starts at 1, e.g. a list [arm64-v8a, armeabi-v7a] sends "CPUABIS1:arm64-v8a"
        // and "CPUABIS2:armeabi-v7a".
        for (int i = 0; i < mMADM.cpuAbis.size(); i++) {
            setCtrlParam(API_PARAM_WRITE_PROPERTY, "CPUABIS" + (i + 1) + ":" + mMADM.cpuAbis.get(i));
        }

        // tag_abi names the library that the class loaded, or the one loadAudioLibarary chose.
        switch (tag_abi) {
            case tag_armeabi:
                setCtrlParam(API_PARAM_WRITE_PROPERTY, "LOADLIBRARY:armeabi-v5te");
                break;
            case tag_armeabiv7a:
                setCtrlParam(API_PARAM_WRITE_PROPERTY, "LOADLIBRARY:armeabi-v7a");
                break;
            case tag_x86:
                setCtrlParam(API_PARAM_WRITE_PROPERTY, "LOADLIBRARY:x86");
                break;
            default:
                // readCpuInfo only yields tags 1 to 3; this branch covers any other value left in
                // tag_abi.
                setCtrlParam(API_PARAM_WRITE_PROPERTY, "LOADLIBRARY:ERROR" + tag_abi);
                break;
        }

        /*write cell infos*/
        String strTmp = "IMEI:" + strImei + "\t";
        strTmp += "MAN:" + mMADM.manufacturer + "\t";
        strTmp += "MODEL:" + mMADM.model + "\t";
        strTmp += "VER:" + mMADM.version + "\t";
        strTmp += "CPU:" + mMADM.cpuName + "\t";
        strTmp += "MEM:" + mMADM.memory + "G";

        // Fields are tab-separated after the "111|" code, e.g.
        // "111|IMEI:null\tMAN:...\tMODEL:...\tVER:...\tCPU:...\tMEM:4G".
        setCtrlParam(API_PARAM_BIGDATA_LOG_CELL_INFO, "111|" + strTmp);

        String strNetCell = "MAC:" + mMADM.mac + "\t";
        strNetCell += "IP:" + mMADM.ip;
        // Network details go in a separate record with code 116: "116|MAC:...\tIP:...".
        setCtrlParam(API_PARAM_BIGDATA_LOG_CELL_INFO, "116|" + strNetCell);
    }

    /**
     * The audio mode is switched before anything else, so former_mt holds the pre-call mode that
     * stopCall restores. Here the headset monitor starts before the argument check, so it runs
     * even when -3 is returned.
     */
    public int startCall(VoiceEngineCallParam callparam) {
        int nRet = 0;
        detectModetype();

        if (mContext == null) {
            Log.e(TAG, "mContext is null");
            setCtrlParam(API_PARAM_WRITE_PROPERTY, "Context is NULL");
            System.exit(-1);
        }

        initHeadsetListener();

        // check parameters
        if (callparam.getServerIp().length() <= 0 && callparam.getPort() == 0) {
            nRet = -3;
            Log.e(TAG, "set ips error");
        } else {
            // The int-to-char casts keep the low 16 bits, e.g. a role of 70000 arrives as 4464.
            nRet = onStart(callparam.getMode(), (char) callparam.getRole(), (char) callparam.getChannelId(),
                    callparam.getSessionType(), callparam.getAppId(), callparam.getPassword(),
                    callparam.getCodec(), callparam.getBitrate(), callparam.getPriority(),
                    callparam.getServerIp(), callparam.getPort(), callparam.getExtraInfo(), callparam.getTimeout());
        }

        return nRet;
    }


    /**
     * Unlike the first overload, the headset monitor starts only after onStart2 has been called,
     * and a null context is only logged. detectModetype still runs when -3 is returned, so the
     * audio mode has already changed.
     */
    public int startCall(VoiceEngineCallParam2 callparam) {
        int nRet = 0;
        detectModetype();
        if (callparam.getIps().length() <= 0 && callparam.getPorts() == 0) {
            nRet = -3;
            Log.e(TAG, "set ips error");
        } else {
            nRet = onStart2(callparam.getAppId(), (char) callparam.getAccountId(), (char) callparam.getRemoteId(),
                    callparam.getRemoteAppType(), callparam.getAudioCodec(), callparam.getAudioSize(),
                    callparam.getAudioCodecOptions(), callparam.getAppType(), callparam.getAreaCodes(),
                    callparam.getSn(), callparam.getDefServerId(), callparam.getCreateVerCode(), callparam.getWvcVer(),
                    callparam.getIps(), callparam.getPorts(), callparam.getAudioInfo(), callparam.getAudioInfoSize());

            if (mContext == null) {
                Log.e(TAG, "mContext is null");
                setCtrlParam(API_PARAM_WRITE_PROPERTY, "Context is NULL");
            }

            initHeadsetListener();
        }

        return nRet;
    }

    /**
     * Each call stops the running monitor, then creates and starts a new one.
     */
    private void initHeadsetListener() {
        // Stopping the old monitor first means repeated startCall calls leave only one monitor
        // running.
        if (voiceHeadsetMonitor != null) {
            voiceHeadsetMonitor.stop();
        }
        voiceHeadsetMonitor = new VoiceHeadsetMonitor(mContext);
        // The handler is given this client, so headset events can act on this instance.
        voiceHeadsetMonitor.setListener(new HeadsetStateHandler(this));
        voiceHeadsetMonitor.start();
    }

    public int pauseCall() {
        return onPause();
    }

    public int resumeCall() {
        // Reapplies the last speaker choice stored in mIsLoudSpeaker before the engine resumes.
        switchSpeaker(mIsLoudSpeaker);
        return onResume();
    }

    /**
     * Steps run in order: restore the saved audio mode, stop and drop the headset monitor, then
     * stop the native session and return its result.
     */
    public int stopCall(int type) {
        if (mMADM != null) {
            mMADM.setMode(former_mt);
        }

        if (voiceHeadsetMonitor != null) {
            voiceHeadsetMonitor.stop();
            voiceHeadsetMonitor = null;
        }

        return onStop(type);
    }

    public int release() {
        return onRelease();
    }

    /**
     * Returns -1 only when mContext is null, otherwise 0. The choice is stored even while a
     * headset is connected, so resumeCall can apply it later.
     */
    public int switchSpeaker(boolean useSpeaker) {
        int retCode = -1;

        if (mContext != null) {
            mIsLoudSpeaker = useSpeaker;

            Log.d(TAG, "AudioManager set speaker phone " + (useSpeaker ? "YES" : "NO"));

            // With a wired or Bluetooth headset on, the speakerphone is left untouched; the
            // read-back below only logs whether the change took effect.
            if (!mIsNormalHeadsetOn && !mIsBluetoothHeadsetOn) {
                mAudioManager.setSpeakerphoneOn(mIsLoudSpeaker);
                if (mAudioManager.isSpeakerphoneOn()) {
                    Log.d(TAG, "headset disconnected speakerphone on mode " + mMADM.getMode());
                } else {
                    Log.d(TAG, "headset disconnected speakerphone off mode " + mMADM.getMode());
                }
            } else {

                Log.d(TAG, "headset connected can't setSpeakerphoneOn " + (useSpeaker ? "YES" : "NO"));
            }

            // The voice-call volume is only logged and does not affect the return value.
            int vol = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            int max_vol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            Log.d(TAG, "vol " + vol + " max " + max_vol);

            retCode = 0;
        }

        return retCode;
    }

    /**
     * Creates rootDir, rootDir/audiolib and a crash directory, then hands the crash path to native
     * code. A mkdirs failure is not fatal: the "not exist" messages are logged whenever a
     * directory was missing, whether or not it got created.
     */
    private void generateLogFile(String root_dir) {
        File ml_root_dir = new File(root_dir);
        if (false == ml_root_dir.exists()) {
            try {
                ml_root_dir.mkdirs();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            Log.e(TAG, "root_dir not exist");
        }

        File ml_audiolib_dir = new File(ml_root_dir, "audiolib");
        if (false == ml_audiolib_dir.exists()) {
            try {
                ml_audiolib_dir.mkdirs();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            Log.e(TAG, "audiolib_dir not exist");
        }

        File ml_crash_dir = null;

        // Every other product name gets a crash directory under the library folder, e.g. root
        // "/sdcard/app" gives "/sdcard/app/audiolib/crash".
        if (product_name.equals("m2sw")) {
            /* m2sw writes crash dumps to external storage if mounted, else to the data directory */
            File mnt_dir = Environment.getExternalStorageDirectory();
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mnt_dir = Environment.getDataDirectory();
            }
            ml_crash_dir = new File(mnt_dir, "crash");
        } else {
            ml_crash_dir = new File(ml_audiolib_dir, "crash");
        }

        if (false == ml_crash_dir.exists()) {
            try {
                ml_crash_dir.mkdirs();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }

        // Runs even if creating the directory failed; the path is passed on either way.
        setCrashPath(ml_crash_dir.getPath(), product_name, myUid);
    }

    /**
     * Saves the current mode, then picks a target: an exact Build.MODEL match in the in-call list,
     * then the in-communication list, then the normal list; failing those, the manufacturer if
     * useManufacturerMode is set; otherwise in-communication. The first list that matches wins, so
     * a model in two lists gets the earlier list's mode.
     */
    private void detectModetype() {

        mMADM = MediaAudioDeviceManager.getInstance(mContext);

        String strDeviceName = Build.MODEL;
        former_mt = mMADM.getMode();
        target_mt = MediaAudioDeviceManager.ModeType.MODE_IN_COMMUNICATION;
        Log.d(TAG, "Device name: " + strDeviceName + ", first mode: " + former_mt.toString() + "!");

        // Matching is exact and case-sensitive, so a model string differing only in case is not
        // found.
        boolean bfind = Arrays.asList(MediaAudioDeviceManager.IN_CALL_MODELS).contains(strDeviceName);
        if (bfind) {
            target_mt = MediaAudioDeviceManager.ModeType.MODE_IN_CALL;
        } else {
            bfind = Arrays.asList(MediaAudioDeviceManager.IN_COMMUNICATION_MODELS).contains(strDeviceName);
            if (bfind) {
                target_mt = MediaAudioDeviceManager.ModeType.MODE_IN_COMMUNICATION;
            } else {
                bfind = Arrays.asList(MediaAudioDeviceManager.NORMAL_MODELS).contains(strDeviceName);
                if (bfind) {
                    target_mt = MediaAudioDeviceManager.ModeType.MODE_NORMAL;
                } else if (mMADM.useManufacturerMode) {
                    // The first pair of manufacturer names gives the same mode as the default; the
                    // other pairs pick normal or in-call. Any other manufacturer keeps the
                    // default.
                    if (0 == mMADM.manufacturer.compareTo("Xiaomi")
                            || 0 == mMADM.manufacturer.compareTo("Meizu")) {
                        target_mt = MediaAudioDeviceManager.ModeType.MODE_IN_COMMUNICATION;
                    } else if (0 == mMADM.manufacturer.compareTo("5656")
                            || 0 == mMADM.manufacturer.compareTo("454545")) {
                        target_mt = MediaAudioDeviceManager.ModeType.MODE_NORMAL;
                    } else if (0 == mMADM.manufacturer.compareTo("456000")
                            || 0 == mMADM.manufacturer.compareTo("123000")) {
                        target_mt = MediaAudioDeviceManager.ModeType.MODE_IN_CALL;
                    }
                }
            }
        }

        mMADM.setMode(target_mt);

        // The chosen modes are logged and sent as a property only in manufacturer mode.
        if (mMADM.useManufacturerMode) {
            Log.d(TAG, "Manufacturer:" + mMADM.manufacturer + ", Device name:" + strDeviceName + ", former_mt:"
                    + former_mt.toString() + ", target_mt:" + target_mt.toString() + "!");
            setCtrlParam(API_PARAM_WRITE_PROPERTY,
                    "Informations:Manufacturer:" + mMADM.manufacturer + ", Device name:" + strDeviceName
                            + ", former_mt:" + former_mt.toString() + ", target_mt:" + target_mt.toString() + "!");
        }
    }

    /**
     * Calls the hidden AudioSystem.setForceUse through reflection, passing target_mt's value and
     * then 1 when forcing or 3 otherwise. Reflection failures are only printed. If target_mt is
     * still null because detectModetype has not run, the NullPointerException is not among the
     * caught types and escapes.
     */
    @SuppressWarnings("unused")
    private void setSpeakerPhoneOnForce(boolean bForce) {
        Class<?> c = null;
        try {
            c = Class.forName("android.media.AudioSystem");
            Method m = c.getMethod("setForceUse", new Class[]{Integer.TYPE, Integer.TYPE});
            if (bForce) {
                m.invoke(null, new Object[]{Integer.valueOf(target_mt.getValue()), Integer.valueOf(1)});
            } else {
                m.invoke(null, new Object[]{Integer.valueOf(target_mt.getValue()), Integer.valueOf(3)});
            }
            Log.d(TAG, "setSpeakerPhoneOnForce " + (bForce ? "Yes" : "No"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取并dump java 线程堆栈信息，需要主线程则传null即可，需要特定线程则传线程名（或部分线程名）
     * @param threadName 线程名
     * @param dumpPath dump文件路径
     */
    public static void dumpJavaStack(String threadName, String dumpPath) {

        // An empty name, or one that matches no thread, falls back to the main thread.
        Log.d(TAG, "dumpJavaStack threadName: " + threadName + ", dumpFilePath: " + dumpPath);

        Thread targetThread = null;
        if (!TextUtils.isEmpty(threadName)) {
            targetThread = getJavaThread(threadName);
        }

        if(targetThread == null) {
            targetThread = Looper.getMainLooper().getThread();
        }

        StackTraceElement[] trace = targetThread.getStackTrace();
        if (trace != null) {
            StringBuilder backtrace = new StringBuilder();
            backtrace.append("backtrace: (java)\n");
            // Each frame becomes one line such as "    #03 Foo(bar:42)"; the index is padded to at
            // least two digits, so frame 123 prints as "#123".
            for (int index = 0; index < trace.length; index++) {
                StringBuilder line = new StringBuilder();
                DecimalFormat formatter = new DecimalFormat("00");
                line.append("    #").append(formatter.format(index)).append(" ")
                        .append(trace[index].getClassName()).append("(")
                        .append(trace[index].getMethodName()).append(":")
                        .append(trace[index].getLineNumber()).append(")\n");
                backtrace.append(line);
            }

            // The file is opened in append mode, so repeated dumps pile up in one file; the writer
            // is closed automatically and write errors are only printed.
            try (FileWriter fw = new FileWriter(dumpPath, true)) {
                fw.write(backtrace.toString());
                fw.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据线程名获取对应的java线程
     * @param threadName 线程名
     * @return java线程
     */
    private static Thread getJavaThread(String threadName) {
        // Returns the first thread whose name equals threadName or starts with it, e.g. "Audio"
        // also finds "AudioTrack". Thread.getAllStackTraces gives no fixed order, so when several
        // names match, a prefix match can be returned before an exact one.
        if (!TextUtils.isEmpty(threadName)) {
            Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
            for (Thread thread : map.keySet()) {
                if (TextUtils.equals(thread.getName(), threadName)) {
                    return thread;
                }

                if (!TextUtils.isEmpty(thread.getName()) && thread.getName().startsWith(threadName)) {
                    return thread;
                }
            }
        }

        return null;
    }
}
