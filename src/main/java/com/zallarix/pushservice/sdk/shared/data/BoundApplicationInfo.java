/*
 * A serializable holder of one device id string. It is set at construction and stays publicly
 * writable afterwards.
 */
package com.zallarix.pushservice.sdk.shared.data;

import java.io.Serializable;

/** What a bound app learns: the device id that pushes reach it under. */
public class BoundApplicationInfo implements Serializable {
    public String deviceId;

    public BoundApplicationInfo(String deviceId) {
        this.deviceId = deviceId;
    }
}
