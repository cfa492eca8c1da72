/*
 * Holds update server base addresses and builds the form POST requests sent to the update
 * interface. Both builders post to the same interface URL and add device fields taken from Build;
 * they differ in the act value and in sending either version numbers or a status flag. Requests
 * are only built here, never executed.
 */
package com.zallarix.pushservice.sdk.shared;

import android.os.Build;

import okhttp3.FormBody;
import okhttp3.Request;

public class UpdateApi {

    /**
     * Base addresses carry no trailing slash because buildInterfaceUrl appends a path that starts
     * with one.
     */
    public static final String[] updateServers = {"https://203.0.113.1:8091"};

    // 自动更新服务器IP
    public static final String[] patchServers = {"https://patchdl.example", "https://203.0.113.2:8090",
            "https://203.0.113.3:8090", "https://203.0.113.4:8090", "https://203.0.113.5:8090",};

    // 自动更新服务器IP(对应patchServers.备份.)
    public static final String[] patchServersBackup = {"https://patchdl.example", "https://203.0.113.2:8090",
            "https://203.0.113.3:8090", "https://203.0.113.4:8090", "https://203.0.113.5:8090",};

    private static final String buildInterfaceUrl(String server) {
        return server + "/api/interface.html?equip=2";
    }

    /**
     * Builds the request for the "androidupdateinfo" action.
     */
    public static final Request buildUpdateInfoRequest(String deviceId, String server, String packageName,
                                                  String updateType, int sourceVersion, int appVer) {
        // FormBody url-encodes every field; appending "" turns a null Build field or deviceId into
        // the text "null".
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("act", "androidupdateinfo");
        builder.add("packagename", packageName);
        builder.add("sourceappver", String.valueOf(sourceVersion));
        builder.add("appver", String.valueOf(appVer));
        builder.add("company", Build.BRAND + "");
        builder.add("device", Build.MODEL + "");
        builder.add("api", String.valueOf(Build.VERSION.SDK_INT));
        builder.add("rom", Build.DISPLAY + "");
        builder.add("deviceId", deviceId + "");

        // Only builds the request; the caller must execute it with an OkHttp client.
        return new Request.Builder().url(buildInterfaceUrl(server)).post(builder.build()).build();
    }

    /**
     * Builds the request for the "androidupdatestatus" action; status is sent as "0" on success, "1" otherwise.
     */
    public static final Request buildUpdateStatusRequest(String deviceId, String server, String packageName,
                                                    int updateType, int appVer, boolean status) {
        // Unlike the info request, sends no source version, only the current app version and the
        // status flag.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("act", "androidupdatestatus");
        builder.add("packagename", packageName);
        builder.add("appver", String.valueOf(appVer));
        builder.add("deviceId", deviceId + "");
        builder.add("status", status ? "0" : "1");
        builder.add("company", Build.BRAND + "");
        builder.add("device", Build.MODEL + "");
        builder.add("api", String.valueOf(Build.VERSION.SDK_INT));
        builder.add("rom", Build.DISPLAY + "");

        return new Request.Builder().url(buildInterfaceUrl(server)).post(builder.build()).build();
    }

}
