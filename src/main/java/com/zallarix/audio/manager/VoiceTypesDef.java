/*
 * Collects the numeric codes shared between the voice engine API and its callers. It defines
 * result codes both as plain static ints and as the VOICE_API_RES enum, along with voice type
 * numbers, option ids for setCtrlParam and getCtrlParam, and enums for packet, authentication,
 * network-monitor, device and heartbeat states. Each enum stores its number, returns it from
 * getValue, and also prints it from toString. Four of the enums offer a static compareValue that
 * maps a received number back to a constant, falling back to a fixed constant rather than null
 * when the number is unknown. isCallType picks out five of the voice type numbers.
 */
package com.zallarix.audio.manager;

/**
 * 语音引擎相关类型定义
 *
 */
public class VoiceTypesDef {

    /**
     * 调用各方法的返回结果
     */
    public static int apiResOk = 0;                             	/// < 成功
    /**
     * These fields are static but not final, so they are not compile-time constants and cannot be
     * used as switch case labels. Where both forms exist, their numbers match the VOICE_API_RES
     * constants; for example, apiResInitSenderFail and API_RES_INIT_SENDER_FAIL are both -100.
     */
    public static int apiResFunInvalid = -1;                        /// < 不支持的功能
    public static int apiResOtherErr = -2;                          /// < 其他错误
    public static int apiResParamInvalid = -3;                      /// < 参数无效
    public static int apiResParamTagUnworked = -4;                  /// < 传给参数类型未处理
    public static int apiResCallbackTypeInvalid = -5;               /// < 传给参数callback函数的类型无效
    public static int apiResInitSenderFail = -100;              	/// < 发送器初始化失败
    public static int apiResInitReceiverFail = -101;            	/// < 接收器初始化失败
    public static int apiResInitCaptureFail = -102;             	/// < 录音器初始化失败
    public static int apiResInitPlayFail = -103;                	/// < 播放器初始化失败
    /**
     * apiResCode120, apiResCode160, apiResCode161 and apiResCode162 have no VOICE_API_RES constant
     * with the same number.
     */
    public static int apiResCode120 = -120;
    public static int apiResCallUnstart = -121;                 	/// < 通话未开始
    public static int apiResPlayWavFail = -150;                 	/// < wav播放失败
    public static int apiResPlayWavNone = -151;                 	/// < 未找到wav播放文件
    public static int apiResCode160 = -160;
    public static int apiResCode161 = -161;
    public static int apiResCode162 = -162;
    public static int apiResInitDgwFail = -170;                     /// < DGW初始化失败
    public static int apiResUpdateDgwFail = -180;                   /// < DGW更新失败

    /**
     * Voice type numbers. isCallType treats only 100, 103, 105, 106 and 107 as call types; every
     * other value, including 10 to 25, 90, 101, 102 and 104, is treated as not a call type.
     */
    public static int voiceTypeCode10 = 10;
    public static int voiceTypeCode11 = 11;
    public static int voiceTypeCode12 = 12;
    public static int voiceTypeCode13 = 13;
    public static int voiceTypeCode14 = 14;
    public static int voiceTypeCode15 = 15;
    public static int voiceTypeCode16 = 16;
    public static int voiceTypeCode17 = 17;
    public static int voiceTypeCode18 = 18;
    public static int voiceTypeCode19 = 19;
    public static int voiceTypeCode20 = 20;
    public static int voiceTypeCode21 = 21;
    public static int voiceTypeCode22 = 22;
    public static int voiceTypeCode23 = 23;
    public static int voiceTypeCode24 = 24;
    public static int voiceTypeCode25 = 25;
    public static int voiceTypeCode90 = 90;
    public static int voiceTypeCode100 = 100;
    public static int voiceTypeCode101 = 101;
    public static int voiceTypeCode102 = 102;
    public static int voiceTypeCode103 = 103;
    public static int voiceTypeCode104 = 104;
    public static int voiceTypeCode105 = 105;
    public static int voiceTypeCode106 = 106;
    public static int voiceTypeCode107 = 107;

    /**
     * Option ids of AudioClient.setCtrlParam and getCtrlParam, after its API_PARAM_WRITE_PROPERTY
     * (10002) and API_PARAM_BIGDATA_LOG_CELL_INFO (10003).
     */
    public static final int CODEC_RESET = 10004;
    public static final int PLAY_TIMESTAMP = 10005;
    public static final int AUDIO_PKT_STATE = 10006;
    public static final int HEARTBEAT_STATE = 10007;
    public static final int FILE_VERSION = 10008;

    // 状态类型定义 PACKET_STATUS
    public enum PACKET_STATUS {
        /** 正常包  */
        PACKET_RX_OK(1),

        PACKET_RX_TIMEOUT(2),

        PACKET_RX_FIRST(3),

        PACKET_TX_LIMIT(11);

        private int nValue;
        /**
         * Each constant keeps the number passed here; nothing checks that the numbers are unique.
         */
        private PACKET_STATUS(int nValue) {
            this.nValue = nValue;
        }

        /**
         * Returns the number, not the name; for example, PACKET_TX_LIMIT prints as "11", while
         * name() still gives the constant name.
         */
        @Override
        public String toString() {
            return String.valueOf(nValue);
        }

        public int getValue(){
            return nValue;
        }

        /**
         * Maps 1, 2, 3 and 11 to their constants. Any other number, such as 0 or 4, returns
         * PACKET_RX_TIMEOUT, the same result as 2.
         */
        public static PACKET_STATUS compareValue(int nvalue){
            PACKET_STATUS packetstatus = PACKET_STATUS.PACKET_RX_TIMEOUT;
            switch (nvalue) {
                case 1:
                    packetstatus = PACKET_STATUS.PACKET_RX_OK;
                    break;
                case 2:
                    packetstatus = PACKET_STATUS.PACKET_RX_TIMEOUT;
                    break;
                case 3:
                    packetstatus = PACKET_STATUS.PACKET_RX_FIRST;
                    break;
                case 11:
                    packetstatus = PACKET_STATUS.PACKET_TX_LIMIT;
                    break;
                default:break;
            }
            return packetstatus;
        }

    }

    //认证服务器状态码
    public enum AUTH_RESULT {
        /**
         * The numbers run from 1 to 9 in declaration order, and each has its own case in
         * compareValue; a new constant needs a new case there, or its number maps to AUTH_FAIL.
         */
        AUTH_SUCCESS(1),
        AUTH_INVALID_CHANNEL_ID(2),
        AUTH_INVALID_CHANNEL_SID(3),
        AUTH_INVALID_GAME_SID(4),
        AUTH_INVALID_PASSWORD(5),
        AUTH_FAIL(6),
        AUTH_OVERTIME(7),
        AUTH_DNSERR(8),
        AUTH_DGW_SWITCH_FAIL(9);

        private int nValue;
        private AUTH_RESULT(int nValue) {
            this.nValue = nValue;
        }

        @Override
        public String toString() {
            return String.valueOf(nValue);
        }

        public int getValue(){
            return nValue;
        }

        /**
         * Unknown numbers fall back to AUTH_FAIL, the same result as 6; for example, 0 and 10 both
         * map to AUTH_FAIL.
         */
        public static AUTH_RESULT compareValue(int nvalue){
            AUTH_RESULT authresult = AUTH_FAIL;
            switch (nvalue) {
                case 1:
                    authresult = AUTH_RESULT.AUTH_SUCCESS;
                    break;
                case 2:
                    authresult = AUTH_RESULT.AUTH_INVALID_CHANNEL_ID;
                    break;
                case 3:
                    authresult = AUTH_RESULT.AUTH_INVALID_CHANNEL_SID;
                    break;
                case 4:
                    authresult = AUTH_RESULT.AUTH_INVALID_GAME_SID;
                    break;
                case 5:
                    authresult = AUTH_RESULT.AUTH_INVALID_PASSWORD;
                    break;
                case 6:
                    authresult = AUTH_RESULT.AUTH_FAIL;
                    break;
                case 7:
                    authresult = AUTH_RESULT.AUTH_OVERTIME;
                    break;
                case 8:
                    authresult = AUTH_RESULT.AUTH_DNSERR;
                    break;
                case 9:
                    authresult = AUTH_RESULT.AUTH_DGW_SWITCH_FAIL;
                    break;
                default:break;
            }
            return authresult;
        }
    }

    // 状态类型定义 NETMONITOR_STATUS
    public enum NETMONITOR_STATUS {
        /**
         * Unlike the other status enums, this one has no compareValue, so a received number must
         * be matched by comparing it with getValue.
         */
        NET_PACKET_LOST(1),
        NET_PACKET_JITTER(2);

        private int nValue;
        private NETMONITOR_STATUS(int nValue) {
            this.nValue = nValue;
        }

        @Override
        public String toString() {
            return String.valueOf(nValue);
        }

        public int getValue(){
            return nValue;
        }
    }
    // 状态类型定义 DEVICE_STATUS
    public enum DEVICE_STATUS {
        /**	音频播放设备已恢复 */
        DEVICE_PLAY(1),
        /**	系统音频采集设备恢复	 */
        DEVICE_CAPTURE(2),
        /**	音频播放设备、系统音频采集设备都恢复	 */
        DEVICE_PLAY_AND_CAPTURE(3),
        /**	 未检测到音频播放设备	 */
        DEVICE_NO_PLAYER(4),
        /**	未检测到系统录音设备（mic）	 */
        DEVICE_NO_MIC(5),
        /**	麦克风和音频播放设备的权限未打开	 */
        DEVICE_UNPERMISSION(6),

        DEVICE_VOLUME_WRONG(7);

        private int nValue;
        private DEVICE_STATUS(int nValue) {
            this.nValue = nValue;
        }

        @Override
        public String toString() {
            return String.valueOf(nValue);
        }

        public int getValue(){
            return nValue;
        }

        /**
         * Any number outside 1 to 7 yields DEVICE_UNPERMISSION, never null.
         */
        public static DEVICE_STATUS compareValue(int nvalue){
            DEVICE_STATUS devicestatus = DEVICE_STATUS.DEVICE_UNPERMISSION;
            switch (nvalue) {
                case 1:
                    devicestatus = DEVICE_STATUS.DEVICE_PLAY;
                    break;
                case 2:
                    devicestatus = DEVICE_STATUS.DEVICE_CAPTURE;
                    break;
                case 3:
                    devicestatus = DEVICE_STATUS.DEVICE_PLAY_AND_CAPTURE;
                    break;
                case 4:
                    devicestatus = DEVICE_STATUS.DEVICE_NO_PLAYER;
                    break;
                case 5:
                    devicestatus = DEVICE_STATUS.DEVICE_NO_MIC;
                    break;
                case 6:
                    devicestatus = DEVICE_STATUS.DEVICE_UNPERMISSION;
                    break;
                case 7:
                    devicestatus = DEVICE_STATUS.DEVICE_VOLUME_WRONG;
                    break;

            }
            return devicestatus;
        }
    }

    // 状态类型定义 HEARTBEAT_STATUS
    public enum HEARTBEAT_STATUS {
        /**
         * Only two states exist, so the lookup below has no default branch and relies on its
         * starting value.
         */
        HEARTBEAT_OVERTIME(1),
        HEARTBEAT_NORMAL(2);

        private int nValue;
        private HEARTBEAT_STATUS(int nValue) {
            this.nValue = nValue;
        }

        @Override
        public String toString() {
            return String.valueOf(nValue);
        }

        public int getValue(){
            return nValue;
        }

        /**
         * Only 2 returns HEARTBEAT_NORMAL; 1 and every unknown number return HEARTBEAT_OVERTIME.
         */
        public static HEARTBEAT_STATUS compareValue(int nvalue){
            HEARTBEAT_STATUS heartbeatstatus = HEARTBEAT_STATUS.HEARTBEAT_OVERTIME;
            switch (nvalue) {
                case 1:
                    heartbeatstatus = HEARTBEAT_STATUS.HEARTBEAT_OVERTIME;
                    break;
                case 2:
                    heartbeatstatus = HEARTBEAT_STATUS.HEARTBEAT_NORMAL;
                    break;
            }
            return heartbeatstatus;
        }
    }

    /**
     * Enum form of the API result codes: zero means success and every other constant is negative.
     * There is no lookup from a number, so an int result must be compared with each constant's
     * getValue.
     */
    public enum VOICE_API_RES {
        /** 成功 */
        API_RES_OK(0),

        API_RES_FUN_INVALID(-1),

        API_RES_OTHER_ERR(-2),

        API_RES_PARAM_INVALID(-3),

        API_RES_PARAM_TAG_UNWORKED(-4),

        API_RES_CALLBACK_TYPE_INVALID(-5),

        API_RES_GET_PARAM_ABNORMAL(-6),

        API_RES_SET_PARAM_ABNORMAL(-7),

        API_RES_ENGINE_UNINIT(-8),

        API_RES_ENGINE_INIT_FAILED(-9),

        API_RES_ENGINE_EX_LAOD_FAILED(-10),

        API_RES_LOAD_AUDIO_DRIVE(-11),

        API_RES_AUDIO_DRIVE_FAILED(-12),

        API_RES_SYSTEM_DEVCTRL_FAILED(-13),

        API_RES_SYSTEM_DEVCTRL_INVALID(-14),

        API_RES_SYSTEM_DEV_CTRL_FAILED(-15),

        API_RES_INPUT_FILE_INVALID(-16),

        API_RES_ENGINE_INIT_ALREADY(-17),

        /**
         * The numbers have gaps, for example none between -17 and -20 or between -41 and -50, so
         * the codes cannot be treated as a contiguous range.
         */
        API_RES_LOG_DIR_INVALID(-20),

        API_RES_RECORD_DIR_NULL(-21),

        API_RES_DOWNLOAD_DIR_NULL(-22),

        API_RES_RECORD_DIR_INVALID(-23),

        API_RES_RECORD_MODE_INALID(-24),

        API_RES_DOWNLOAD_DIR_INVALID(-25),

        API_RES_ADUIO_TASK_PARSE_FAIL(-30),

        API_RES_AUDIO_TASK_CREATE_FAIL(-31),

        API_RES_AUDIO_TASK_START_FAIL(-32),

        API_RES_AUDIO_TASK_EXISTED(-33),

        API_RES_ADUIO_TASK_UNEXSTED(-34),

        API_RES_AUDIO_TASK_END_NULL(-35),

        API_RES_AUDIO_TASK_COUNT_LIMIT(-36),

        API_RES_AUDIO_TASK_FINISH(-37),

        API_RES_AUDIO_TASK_INVALID(-38),

        API_RES_AUDIO_FILEFORMAT_WRONG(-39),

        API_RES_INPUT_DEVS_NULL(-40),

        API_RES_OUTPUT_DEVS_NULL(-41),

        API_RES_UPLOAD_EXISTED(-50),

        API_RES_UPLOAD_SERVICE_INVALID(-51),

        AIP_RES_DOWNLOAD_EXISTED(-52),

        API_RES_DOWNLOAD_URL_INVALID(-53),

        API_RES_INIT_SENDER_FAIL(-100),

        API_RES_INIT_RECEIVER_FAIL(-101),

        API_RES_INIT_CAPTURE_FAIL(-102),

        API_RES_INIT_PLAY_FAIL(-103),

        API_RES_CALL_UNSTART(-121),

        API_RES_CALL_UNPAUSE(-122),

        API_RES_CALL_START_ALREADY(-123),

        API_RES_CALL_PAUSE_ALREADY(-124),

        API_RES_PLAY_WAV_FAIL(-150),

        API_RES_PLAY_WAV_NONE(-151),

        API_RES_INIT_DGW_FAIL(-170),

        API_RES_UPDATE_DGW_FAIL(-180),

        API_RES_GET_STATUS_DGW_FAIL(-182),

        API_RES_VOICE_CALL_CREATE_FAIL(-200),

        API_RES_VOICE_CALL_START_FAIL(-201),

        API_RES_VOICE_CORE_LOAD_FAIL(-202),

        API_RES_VOICE_CORE_CREATE_FAIL(-203),

        API_RES_VOICE_CORE_INIT_FAIL(-204),

        API_RES_VOICE_CORE_NOT_EXIST(-205),

        API_RES_CHANNEL_INIT_FAIL(-206),

        API_RES_CHANNEL_ALREADY_EXIST(-207),

        API_RES_CHANNEL_NOT_EXIST(-208),

        API_RES_USER_NOT_EXIST(-209),

        API_RES_USER_QUERY_FAIL(-210),

        API_RES_TIMESTAMP_GET_FAILED(-211),

        API_RES_RESET_CODEC_FAILED(-212),

        API_RES_GET_AUDIOPKT_STATE_FAIL(-213);
        private int nValue;
        private VOICE_API_RES(int nValue) {
            this.nValue = nValue;
        }

        /**
         * Prints the number, as the status enums do; for example, API_RES_CALL_UNSTART prints as
         * "-121".
         */
        @Override
        public String toString() {
            return String.valueOf(nValue);
        }

        public int getValue(){
            return nValue;
        }

    }


    /**
     * Returns true only when the value equals one of the five fields voiceTypeCode100, 103, 105,
     * 106 or 107, read at the time of the call; for example, isCallType(101) is false.
     */
    public static boolean isCallType(int voice) {
        boolean bcall = false;
        if (voice == voiceTypeCode100 || voice == voiceTypeCode105 || voice == voiceTypeCode103 || voice == voiceTypeCode106 || voice == voiceTypeCode107) {
            bcall = true;
        }
        return bcall;
    }



}
