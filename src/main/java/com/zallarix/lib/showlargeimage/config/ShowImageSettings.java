/*
 * One static flag shared by every viewer in the process; it starts false and changes only through
 * setDirectShow.
 */
package com.zallarix.lib.showlargeimage.config;

/**
 * Viewer settings. With direct show on, the viewer opens without the thumbnail transition and
 * fades out on back.
 */
public class ShowImageSettings {
    private static boolean directShow = false;

    public static boolean isDirectShow() {
        return directShow;
    }

    public static void setDirectShow(boolean directShow) {
        ShowImageSettings.directShow = directShow;
    }
}
