package com.zallarix.pushservice.sdk;

/** Message-parser options that RemotePushHandler sets; a is its one flag. */
public class e {
    public boolean a;
}
