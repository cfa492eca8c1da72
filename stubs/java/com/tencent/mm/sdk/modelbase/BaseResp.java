/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in, share and billing service that is
 * not rebuilt here: a response with its type (1 sign-in, 2 share, 5 payment) and error.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Concrete here, typed by constructor; the SDK's is abstract.
 */
public class BaseResp {

    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_COMM = -1;
        public static final int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
