/*
 * Static helpers for the push SDK: app version lookups, file hashing, reading, writing, listing
 * and deleting files, duration formatting, host resolution and device identity strings. Most catch
 * every exception and return null, 0, an empty string or false instead. It also holds
 * servicePackageName, the shared static that PushComponentResolver reads after its connect
 * broadcast.
 */
package com.zallarix.pushservice.sdk.shared;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;

public class SdkUtils {

    /**
     * Returns null when the package lookup fails.
     */
    public static String getVersionName(Context context){
        String versionName=null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName=  pInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    //获取文件md5码
    public static String getFileMd5(String filePath){
        String value=null;
        MappedByteBuffer byteBuffer = null;
        try (FileInputStream in = new FileInputStream(filePath)) {
            File file = new File(filePath);
            // Maps the whole file read-only and hashes it in one update.
            byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5=MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            byte[] digest = md5.digest();
            StringBuilder sb = new StringBuilder(2 * digest.length);
            for(byte b : digest) {
                // Pads each byte to two hex digits, e.g. 0x0a becomes "0a", so the digest is
                // always 32 lowercase characters.
                if((b & 0xFF) < 0x10) sb.append("0");
                sb.append(Integer.toHexString(b & 0xFF));
            }
            value = sb.toString();
        } catch (Exception e) {
        }

        // Null when the file cannot be opened or read.
        return value;
    }

    //删除文件
    public static void deleteRecursively(File fileOrDirectory) {
        // A path that is neither a file nor a directory, such as one that does not exist, is left
        // alone.
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
            return;
        } else if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            for (File child : files) {
                deleteRecursively(child);
            }
            fileOrDirectory.delete();
        }
    }

    //获取目录下所有文件路径
    public static List<String> listFilePaths(File directory) {
        // Gives null, not an empty list, for a missing or empty directory; empty subdirectories
        // add nothing.
        List<String> result = null;
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null && files.length != 0) {
                result = new LinkedList<String>();
                for (File file : files) {
                    if (file.isFile()) {
                        result.add(file.getAbsolutePath());
                    } else if (file.isDirectory()) {
                        List<String> subpaths = listFilePaths(file);
                        if (subpaths != null) {
                            result.addAll(subpaths);
                        }
                    }
                }
            }
        }
        return result;
    }

    //获取当前版本号
    public static int getVersionCode(Context context) {
        // Falls back to 0 when the package lookup fails.
        int versionCodeVal = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCodeVal = pInfo.versionCode;
            return versionCodeVal;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return versionCodeVal;
    }

    //读取文件返回文本
    public static String readFileText(File file) {
        String value=null;
        try (BufferedReader  reader = new BufferedReader(new FileReader(file))) {
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line=reader.readLine())!=null) {
                // Each line gets "\n" appended, so text with no final newline gains one and "\r\n"
                // endings become "\n".
                stringBuilder.append(line+"\n");
            }
            value= stringBuilder.toString();
        }catch(Exception e){
        }
        return value;
    }

    public static boolean  writeFileText(File file, String value){
        boolean result=false;
        // Opened with append false, so the file is truncated and replaced; true only after the
        // write and flush succeed.
        try (FileWriter fileWriter = new FileWriter(file, false)) {
            fileWriter.write(value);
            fileWriter.flush();
            fileWriter.close();
            result=true;
        }catch(Exception e){
        }
        return result;
    }

    /**
     * Returns only the largest whole unit, truncated: 59 gives "59s", 3599 gives "59min", 7200
     * gives "2h", 90000 gives 1500 min, then 25 h, then "1day". Negative input gets a fixed prefix
     * with the number in brackets.
     */
    public static String formatDuration(int seconds) {
        String formatted = null;
        if (seconds < 0) {
            formatted= "\ufffd\ufffd\u0427\u02b1\ufffd\ufffd\ufffd["+seconds+"]";
        } else if (seconds < 60) {
            formatted= seconds+"s";
        } else {
            int inMinute = seconds / 60;
            if (inMinute < 60) {
                formatted=inMinute+"min";
            } else {
                int inHour=inMinute/60;
                if(inHour<24){
                    formatted=inHour+"h";
                }else{
                    formatted=inHour/24+"day";
                }
            }
        }
        return formatted;
    }

    /** 获取主机的IP地址 . */
    public static String resolveHostAddress(String host) {
        // Starts as the input so a failed lookup returns the host unchanged.
        String ip = host;
        try {
            InetAddress address = InetAddress.getByName(host);
            ip = address.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 获取设备指序列号
     */
    public static String getDeviceSerialId(Context context) {
        try {
            // Joins ANDROID_ID and Build.SERIAL with an underscore; any exception yields "".
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId + "_" + (Build.SERIAL);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取手机厂商
     */
    public static String getDeviceName() {
        String result = "";
        try {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer == null) {
                manufacturer = "";
            }
            String model = Build.MODEL;
            if (model == null) {
                model = "";
            }
            // Case-sensitive prefix test: manufacturer "Google" with model "Pixel 5" gives "Google
            // Pixel 5", while model "Google Pixel" gives just "Google Pixel".
            if (model.startsWith(manufacturer)) {
                result = capitalizeFirst(model).trim();
            } else {
                result = (capitalizeFirst(manufacturer) + " " + model).trim();
            }
        } catch (Exception ex) {

        }

        return result;
    }

    /**
     * Null or empty input gives ""; only the first character changes.
     */
    public static String capitalizeFirst(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        char firstChar = original.charAt(0);
        if (!Character.isUpperCase(firstChar)) {
            return Character.toUpperCase(firstChar) + original.substring(1);
        }
        return original;
    }

    /**
     * Shared across the SDK; this class only declares it.
     */
    public static String servicePackageName = null;
}
