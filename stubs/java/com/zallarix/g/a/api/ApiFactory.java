/*
 * Stand-in for the ZhanMeng sign-in SDK (com.zallarix.g.a), a sign-in service that is not rebuilt
 * here. handleIntent turns the response an intent carries (the EXTRA_* values) into the
 * BaseResp2 it hands to the handler: an AuthResp for type 1, a plain response otherwise.
 */
package com.zallarix.g.a.api;

import android.content.Context;
import android.content.Intent;

import com.zallarix.g.a.auth.AuthMessages;
import com.zallarix.g.a.base.BaseResp2;

public class ApiFactory {
    public static final String EXTRA_TYPE = "zm_resp_type";
    public static final String EXTRA_ERROR_CODE = "zm_resp_error_code";
    public static final String EXTRA_ERR_STR = "zm_resp_err_str";
    public static final String EXTRA_ACCOUNT = "zm_auth_account";
    public static final String EXTRA_PASSWORD = "zm_auth_password";
    public static final String EXTRA_ACCOUNT_ID = "zm_auth_account_id";

    public static GameApi create(Context context, final int gameId) {
        return new GameApi() {
            private boolean registered;

            @Override
            public void registerGame(int id) {
                registered = id == gameId;
            }

            @Override
            public boolean handleIntent(Intent intent, RespHandler handler) {
                if (!registered || intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                int type = intent.getIntExtra(EXTRA_TYPE, 0);
                BaseResp2 resp;
                if (type == 1) {
                    AuthMessages.AuthResp auth = new AuthMessages.AuthResp();
                    auth.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                    auth.account = intent.getStringExtra(EXTRA_ACCOUNT);
                    auth.password = intent.getStringExtra(EXTRA_PASSWORD);
                    auth.accountId = intent.getStringExtra(EXTRA_ACCOUNT_ID);
                    resp = auth;
                } else {
                    resp = new BaseResp2(type);
                }
                resp.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
