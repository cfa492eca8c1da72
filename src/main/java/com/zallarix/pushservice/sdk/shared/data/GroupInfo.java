/*
 * A mutable record with public fields and no checks. The constructor stores any status it is
 * given, so readers must compare against SUBSCRIBE and UNSUBSCRIBE themselves.
 */
package com.zallarix.pushservice.sdk.shared.data;

/** A push group: subscribed while status is 4, unsubscribed at the next connection when 5. */
public class GroupInfo {
    public static final int SUBSCRIBE = 4;
    public static final int UNSUBSCRIBE = 5;

    public String id;
    public int status;
    /** Base64 AES key of the group's messages. */
    public String encryptionKey;

    public GroupInfo(String id, int status, String encryptionKey) {
        this.id = id;
        this.status = status;
        this.encryptionKey = encryptionKey;
    }
}
