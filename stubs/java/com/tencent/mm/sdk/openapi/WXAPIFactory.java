/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in, share and billing service that is
 * not rebuilt here. handleIntent turns the response an intent carries (the EXTRA_* values) into
 * the BaseResp it hands to the handler. A payment always answers unpaid (ERR_COMM), unless a
 * test's own call to setPaidForTest says otherwise; the intent cannot.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static final String EXTRA_TYPE = "wx_resp_type";
    public static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    public static final String EXTRA_ERR_STR = "wx_resp_err_str";
    public static final String EXTRA_AUTH_CODE = "wx_auth_code";
    public static final String EXTRA_AUTH_STATE = "wx_auth_state";
    public static final String EXTRA_AUTH_LANG = "wx_auth_lang";
    public static final String EXTRA_AUTH_COUNTRY = "wx_auth_country";

    private static boolean paid = false;

    public static void setPaidForTest(boolean paid) {
        WXAPIFactory.paid = paid;
    }

    /**
     * Ignores context and checkSignature; the SDK uses checkSignature to choose whether to verify
     * the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                // Contacts no WeChat client, unlike the SDK's registerApp; an id other than appId
                // leaves handleIntent answering false.
                registered = appId.equals(id);
                return registered;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!registered || intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                int type = intent.getIntExtra(EXTRA_TYPE, 0);
                BaseResp resp;
                if (type == 1) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                    auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                    auth.lang = intent.getStringExtra(EXTRA_AUTH_LANG);
                    auth.country = intent.getStringExtra(EXTRA_AUTH_COUNTRY);
                    resp = auth;
                } else {
                    resp = new BaseResp(type);
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                if (type == 5 && !paid) {
                    resp.errCode = BaseResp.ErrCode.ERR_COMM;
                    resp.errStr = "unpaid";
                }
                handler.onResp(resp);
                return true;
            }
        };
    }
}
