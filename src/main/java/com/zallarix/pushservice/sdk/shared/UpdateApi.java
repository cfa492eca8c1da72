package com.zallarix.pushservice.sdk.shared;

import android.os.Build;

import okhttp3.ah;
import okhttp3.w;

/**
 * Builds requests for the update server's interface endpoint. The "act" field chooses the action.
 */
public class UpdateApi {

    /**
     * Each entry is scheme, host and port with no trailing slash, because buildInterfaceUrl
     * appends the path directly.
     */
    public static final String[] updateServers = {"http://203.0.113.1:8091"};

    // 自动更新服务器IP
    public static final String[] patchServers = {"https://patchdl.example", "http://203.0.113.2:8090",
            "http://203.0.113.3:8090", "http://203.0.113.4:8090", "http://203.0.113.5:8090",};

    // 自动更新服务器IP(对应patchServers.备份.)
    public static final String[] patchServersBackup = {"https://patchdl.example", "http://203.0.113.2:8090",
            "http://203.0.113.3:8090", "http://203.0.113.4:8090", "http://203.0.113.5:8090",};

    private static final String buildInterfaceUrl(String server) {
        return server + "/api/interface.html?equip=2";
    }

    /**
     * Builds the request for the "androidupdateinfo" action.
     */
    public static final ah buildUpdateInfoRequest(String deviceId, String server, String packageName,
                                                  String updateType, int sourceVersion, int appVer) {
        w.a_2 builder = new w.a_2();
        builder.a("act", "androidupdateinfo");
        builder.a("packagename", packageName);
        builder.a("sourceappver", String.valueOf(sourceVersion));
        builder.a("appver", String.valueOf(appVer));
        // The + "" turns a null Build field or deviceId into the text "null" rather than failing.
        builder.a("company", Build.BRAND + "");
        builder.a("device", Build.MODEL + "");
        builder.a("api", String.valueOf(Build.VERSION.SDK_INT));
        builder.a("rom", Build.DISPLAY + "");
        builder.a("deviceId", deviceId + "");

        // Both builders use the same URL and differ only in their form fields.
        return new ah.a_2().a(buildInterfaceUrl(server)).a(builder.a()).a();
    }

    /**
     * Builds the request for the "androidupdatestatus" action; status is sent as "0" on success, "1" otherwise.
     */
    public static final ah buildUpdateStatusRequest(String deviceId, String server, String packageName,
                                                    int updateType, int appVer, boolean status) {
        w.a_2 builder = new w.a_2();
        builder.a("act", "androidupdatestatus");
        builder.a("packagename", packageName);
        builder.a("appver", String.valueOf(appVer));
        builder.a("deviceId", deviceId + "");
        // true is sent as "0" and false as "1".
        builder.a("status", status ? "0" : "1");
        builder.a("company", Build.BRAND + "");
        builder.a("device", Build.MODEL + "");
        builder.a("api", String.valueOf(Build.VERSION.SDK_INT));
        builder.a("rom", Build.DISPLAY + "");

        return new ah.a_2().a(buildInterfaceUrl(server)).a(builder.a()).a();
    }

}
