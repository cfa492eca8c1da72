/*
 * A mutable carrier with no behaviour of its own. Which fields matter depends on type and style.
 * commonContentMessage only holds the style-1 content once the payload has been decrypted.
 */
package com.zallarix.pushservice.sdk.shared.data;

import java.io.Serializable;

/**
 * A push as it travels over MQTT (msgpack map of these public fields) and on to the app in an
 * Intent. type 1 is a message whose payload is AES/CBC-encrypted with iv; type 2 is a control
 * message whose action says what to do (3: sync).
 */
public class PushMessage implements Serializable {
    public boolean isGroup;
    public String targetId;
    public int type;
    public int action;
    public String iv;
    public byte[] payload;
    /** 1: the decrypted payload is a CommonContentMessage. */
    public int style;
    public CommonContentMessage commonContentMessage;
    public String packageName;
}
