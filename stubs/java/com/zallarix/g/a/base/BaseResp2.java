/*
 * Stand-in for the ZhanMeng sign-in SDK (com.zallarix.g.a), a sign-in service that is not rebuilt
 * here: a response with its type (1 sign-in, 2 closed) and error code (0 success, -1 cancel).
 */
package com.zallarix.g.a.base;

public class BaseResp2 {
    public int errorCode;
    private final int type;

    public BaseResp2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
