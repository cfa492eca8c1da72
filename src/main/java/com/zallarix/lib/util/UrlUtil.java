/*
 * A single blank-text check; trim() makes "  " count as empty too.
 */
package com.zallarix.lib.util;

public class UrlUtil {
    /** True for null, empty or blank text. */
    public static boolean isEmpty(String url) {
        return url == null || url.trim().length() == 0;
    }
}
