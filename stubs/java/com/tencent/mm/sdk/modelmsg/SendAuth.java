/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in, share and billing service that is
 * not rebuilt here.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * No Req class here, unlike the SDK.
 */
public class SendAuth {

    public static class Resp extends BaseResp {
        public String code;
        public String state;
        public String lang;
        public String country;

        public Resp() {
            super(1);
        }
    }
}
