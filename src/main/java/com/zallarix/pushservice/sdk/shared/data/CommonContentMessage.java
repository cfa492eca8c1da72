/*
 * Two public strings, serializable so the object can travel inside a serialized PushMessage.
 */
package com.zallarix.pushservice.sdk.shared.data;

import java.io.Serializable;

/** The common content of a style-1 push: a title and a text. */
public class CommonContentMessage implements Serializable {
    public String title;
    public String content;
}
