/*
 * Holds one public boolean field and has no behaviour of its own.
 */
package com.zallarix.pushservice.sdk;

/** The push message parser that RemotePushHandler sets up; a is its one flag. */
public class MessageParser {
    public boolean a;
}
