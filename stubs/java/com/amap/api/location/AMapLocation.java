/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: a fix as
 * Android's LocationManager gave it, with AMap's error code (0: located).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;

    public AMapLocation(Location location, int errorCode) {
        super(location);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
