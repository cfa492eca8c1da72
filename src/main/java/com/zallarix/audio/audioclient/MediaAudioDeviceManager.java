/*
 * Wraps AudioManager's mode as ModeType and gathers device facts when collectDeviceInfo is called.
 * Facts come from Build, from /proc and sysfs files, and from the network interfaces. The files
 * are read through readField and readLine, parseLong turns their text into numbers, and formatMac
 * formats the hardware address. Each file read falls back to an empty string or zero instead of
 * failing. One instance is shared through getInstance.
 */
package com.zallarix.audio.audioclient;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The device's audio mode and the device facts that AudioClient writes to the media library's
 * log. The model lists choose the audio mode of a call for models that need another than
 * MODE_IN_COMMUNICATION.
 */
public class MediaAudioDeviceManager {

    /**
     * Each constant carries the AudioManager value that setMode passes on.
     */
    public enum ModeType {
        MODE_NORMAL(AudioManager.MODE_NORMAL),
        MODE_IN_CALL(AudioManager.MODE_IN_CALL),
        MODE_IN_COMMUNICATION(AudioManager.MODE_IN_COMMUNICATION);

        private final int value;

        ModeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Build.MODEL values that call in MODE_IN_CALL, MODE_IN_COMMUNICATION or MODE_NORMAL. */
    public static String[] IN_CALL_MODELS = {};
    /**
     * The lists are empty until filled; being public and static, they are shared process-wide.
     */
    public static String[] IN_COMMUNICATION_MODELS = {};
    public static String[] NORMAL_MODELS = {};

    /**
     * Created by the first getInstance, with the context of that first call.
     */
    private static MediaAudioDeviceManager instance = null;
    private final AudioManager audioManager;
    /** Whether the manufacturer rules apply to models in none of the lists. */
    public boolean useManufacturerMode = true;

    public String manufacturer = Build.MANUFACTURER;
    public String model = Build.MODEL;
    public String version;
    public String cpuName;
    public float memory;
    public String mac;
    public String ip;
    public String board;
    public String device;
    public String display;
    public String hardware;
    public String buildId;
    public String product;
    public String radio;
    public long maxCpuFreq;
    public long minCpuFreq;
    public List<String> cpuAbis = new ArrayList<String>();

    private MediaAudioDeviceManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized so two first calls cannot create two instances; the context argument of later
     * calls is ignored.
     */
    public static synchronized MediaAudioDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new MediaAudioDeviceManager(context);
        }
        return instance;
    }

    public ModeType getMode() {
        // Any mode other than the two call modes, such as MODE_RINGTONE, reports as MODE_NORMAL.
        switch (audioManager.getMode()) {
            case AudioManager.MODE_IN_CALL:
                return ModeType.MODE_IN_CALL;
            case AudioManager.MODE_IN_COMMUNICATION:
                return ModeType.MODE_IN_COMMUNICATION;
            default:
                return ModeType.MODE_NORMAL;
        }
    }

    /** A null mode (nothing saved yet) leaves the mode as it is. */
    public void setMode(ModeType mode) {
        if (mode != null) {
            audioManager.setMode(mode.getValue());
        }
    }

    public void collectDeviceInfo() {
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        version = Build.VERSION.RELEASE;
        board = Build.BOARD;
        device = Build.DEVICE;
        display = Build.DISPLAY;
        hardware = Build.HARDWARE;
        buildId = Build.ID;
        product = Build.PRODUCT;
        radio = Build.getRadioVersion();
        cpuAbis = Arrays.asList(Build.SUPPORTED_ABIS);
        // cpuinfo's Hardware line wins over model name, and with neither Build.HARDWARE is used.
        // The next statement turns MemTotal into gigabytes with one decimal: 3915776 kB / 1024 /
        // 1024 = 3.734, times 10 rounds to 37, giving 3.7. A missing line gives 0.
        cpuName = readField("/proc/cpuinfo", "Hardware", "model name", hardware);
        // MemTotal is in kB
        memory = Math.round(parseLong(readField("/proc/meminfo", "MemTotal", "MemTotal", "0")) / 1024f / 1024f * 10) / 10f;
        // The sysfs frequency files hold kHz; a missing or non-numeric file yields 0.
        maxCpuFreq = parseLong(readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
        minCpuFreq = parseLong(readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
        // Reset to empty so a repeated call keeps no old address; the loop fills ip only while it
        // is empty.
        mac = "";
        ip = "";
        try {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nic.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                    // The ip.isEmpty() check keeps the first IPv4 address of the first
                    // non-loopback interface, and mac is taken from that same interface.
                    if (address instanceof Inet4Address && ip.isEmpty()) {
                        ip = address.getHostAddress();
                        mac = formatMac(nic.getHardwareAddress());
                    }
                }
            }
        } catch (IOException e) {
            // no network interfaces to report
        }
    }

    /**
     * Gives two-digit uppercase hex joined by colons, e.g. {0x0A, (byte) 0xFF} gives "0A:FF"; a
     * null address, which getHardwareAddress can return, gives "".
     */
    private static String formatMac(byte[] address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; address != null && i < address.length; i++) {
            text.append(String.format(i == 0 ? "%02X" : ":%02X", address[i]));
        }
        return text.toString();
    }

    private static long parseLong(String text) {
        try {
            // All non-digits are removed first, so "3915776 kB" parses as 3915776 and a minus sign
            // is dropped; text with no digits, or with too many for a long, gives 0.
            return Long.parseLong(text.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            // Only the first line counts, trimmed; an empty file or a read error gives "".
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The value after the colon of the first line that starts with name, else of the first that
     * starts with otherName, else fallback; the file is read once.
     */
    private static String readField(String path, String name, String otherName, String fallback) {
        String other = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // A line counts only if it has a colon after at least one character.
                if (line.indexOf(':') <= 0) {
                    continue;
                }
                String value = line.substring(line.indexOf(':') + 1).trim();
                if (line.startsWith(name)) {
                    return value;
                }
                // Only the first otherName match is kept, but reading goes on in case name appears
                // further down.
                if (other == null && line.startsWith(otherName)) {
                    other = value;
                }
            }
        } catch (IOException e) {
            // not readable here
        }
        return other != null ? other : fallback;
    }
}
