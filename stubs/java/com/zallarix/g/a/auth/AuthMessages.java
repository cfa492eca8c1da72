/*
 * Stand-in for the ZhanMeng sign-in SDK (com.zallarix.g.a), a sign-in service that is not rebuilt
 * here.
 */
package com.zallarix.g.a.auth;

import com.zallarix.g.a.base.BaseResp2;

public class AuthMessages {

    public static class AuthResp extends BaseResp2 {
        public String errStr;
        public String account;
        public String password;
        public String accountId;

        public AuthResp() {
            super(1);
        }
    }
}
