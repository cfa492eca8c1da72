/*
 * A compile-time constant, so code that uses it gets the value inlined.
 */
package com.zallarix.common;

/** The Java side's version, which AudioClient writes to the media library's log. */
public class BuildInfo {
    public static final String version = "1.0";
}
