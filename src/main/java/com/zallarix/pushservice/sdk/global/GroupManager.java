/*
 * Keeps this device's push registration in memory and in one SharedPreferences file. load() reads
 * the file and registers the device with the server when no client id is stored. It then marks the
 * manager ready and tells the bound packages their id. reset() wipes everything, while reload()
 * only clears the ready flag. joinGroups and quitGroups call the server and then store the new
 * group states with save(). addPackage may come before load(): it writes the package list alone
 * and queues the package until the manager is ready. All server calls are blocking form POSTs
 * answered with JSON.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zallarix.pushservice.sdk.PushEventHandler;
import com.zallarix.pushservice.sdk.shared.LogConfig;
import com.zallarix.pushservice.sdk.shared.SdkUtils;
import com.zallarix.pushservice.sdk.shared.ServiceStarter;
import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.zallarix.pushservice.sdk.shared.data.GroupInfo;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;

/**
 * This device's registration with the push API server (client id and personal key), its groups
 * and the app packages bound to the service, kept in SharedPreferences.
 */
public class GroupManager {
    private static final Logger LOG = LogConfig.getLogger(GroupManager.class);

    private final ZallarixPushService service;
    /**
     * Volatile, since reload() clears it without taking the lock.
     */
    public volatile boolean isReady = false;
    public String clientId;
    public String personalKey;
    /**
     * Groups by id; a concurrent map, because joinGroups and quitGroups change it without the
     * lock.
     */
    public final Map<String, GroupInfo> groups = new ConcurrentHashMap<String, GroupInfo>();
    /**
     * Every bound package, stored in the "packages" preference.
     */
    private final Set<String> packages = new HashSet<String>();
    /** Packages bound before the registration was known; load() tells them. */
    private final Set<String> waiting = new HashSet<String>();

    public GroupManager(ZallarixPushService service) {
        this.service = service;
    }

    private SharedPreferences prefs() {
        return service.getSharedPreferences("ZALLARIX_PUSH_GROUPS", Context.MODE_PRIVATE);
    }

    /** Reads the stored state; with none, registers this device first. */
    public synchronized void load() throws IOException, JSONException {
        SharedPreferences prefs = prefs();
        clientId = prefs.getString("clientId", null);
        personalKey = prefs.getString("personalKey", null);
        groups.clear();
        JSONArray stored = new JSONArray(prefs.getString("groups", "[]"));
        for (int i = 0; i < stored.length(); i++) {
            JSONObject group = stored.getJSONObject(i);
            groups.put(group.getString("id"), new GroupInfo(group.getString("id"), group.getInt("status"),
                    group.getString("encryptionKey")));
        }
        // Added rather than replaced, so packages already bound in memory stay.
        packages.addAll(prefs.getStringSet("packages", new HashSet<String>()));

        boolean registered = false;
        // An empty or absent client id means this device was never registered, or was reset.
        if (TextUtils.isEmpty(clientId)) {
            JSONObject res = post(PushConfig.registerUrl, "deviceId", SdkUtils.getDeviceSerialId(service),
                    "packageName", service.getPackageName());
            clientId = res.getString("clientId");
            personalKey = res.getString("personalKey");
            putGroups(res.optJSONArray("groups"));
            save();
            registered = true;
        }
        // Set only after any registration succeeds; a failing post throws before this point,
        // leaving the manager not ready and the waiting packages queued.
        isReady = true;
        // A new registration gives every bound package a new id, so all of them are told;
        // otherwise only those queued by addPackage are. With packages {a, b} and waiting {b}, a
        // fresh registration tells a and b, while a stored one tells only b.
        for (String packageName : registered ? packages : waiting) {
            tellBound(packageName);
        }
        waiting.clear();
    }

    /** Makes the next connection read the stored state again. */
    public void reload() {
        // Only the flag changes; the stored file and the memory stay untouched until load() runs
        // again.
        isReady = false;
    }

    /** Forgets everything, so the next connection registers this device anew. */
    public synchronized void reset() {
        // commit() writes synchronously, so the file is empty before the fields are.
        prefs().edit().clear().commit();
        groups.clear();
        clientId = null;
        personalKey = null;
        isReady = false;
    }

    public synchronized void save() {
        JSONArray stored = new JSONArray();
        try {
            for (GroupInfo group : groups.values()) {
                stored.put(new JSONObject().put("id", group.id).put("status", group.status)
                        .put("encryptionKey", group.encryptionKey));
            }
        } catch (JSONException e) {
            LOG.warn("Cannot store groups.", e);
        }
        // A copy of packages is stored, so later additions to the live set are not shared with the
        // stored one.
        prefs().edit().putString("clientId", clientId).putString("personalKey", personalKey)
                .putString("groups", stored.toString()).putStringSet("packages", new HashSet<String>(packages))
                .commit();
    }

    /** Joins the groups at the server; true when a group is new. */
    public boolean joinGroups(String[] ids) {
        try {
            // Ids go to the server comma-joined: {"g1", "g2"} is sent as "g1,g2".
            JSONObject res = post(PushConfig.joinGroupUrl, "clientId", clientId, "groupIds", TextUtils.join(",", ids));
            // Only groups listed in the reply are stored, all of them as subscribed.
            boolean changed = putGroups(res.optJSONArray("groups"));
            save();
            return changed;
        } catch (Exception e) {
            // Any failure, network or JSON, is logged and reported as no change.
            LOG.warn("Cannot join groups.", e);
            return false;
        }
    }

    /** Quits the groups at the server; true when a subscribed group is now to be unsubscribed. */
    public boolean quitGroups(String[] ids) {
        try {
            // The server is asked first; if it fails, the local states stay as they were.
            post(PushConfig.quitGroupUrl, "clientId", clientId, "groupIds", TextUtils.join(",", ids));
        } catch (Exception e) {
            LOG.warn("Cannot quit groups.", e);
            return false;
        }
        boolean changed = false;
        for (String id : ids) {
            GroupInfo group = groups.get(id);
            // Unknown ids are skipped, and a group already unsubscribed doesn't count as a change.
            // Quitting {g1, g9} with g1 subscribed and g9 unknown returns true.
            if (group != null && group.status != GroupInfo.UNSUBSCRIBE) {
                group.status = GroupInfo.UNSUBSCRIBE;
                changed = true;
            }
        }
        save();
        return changed;
    }

    /**
     * Stores the package alone, so the stored registration and groups stay as they are, whether
     * load() has run or not. The app learns its device id now if it is known, else when load()
     * finishes.
     */
    public synchronized void addPackage(String packageName) {
        packages.add(packageName);
        // The preference's own set is copied before adding, since sets from SharedPreferences must
        // not be modified in place.
        Set<String> stored = new HashSet<String>(prefs().getStringSet("packages", new HashSet<String>()));
        stored.add(packageName);
        prefs().edit().putStringSet("packages", stored).commit();
        // Until load() finishes, the package waits in waiting.
        if (isReady) {
            tellBound(packageName);
        } else {
            waiting.add(packageName);
        }
    }

    /** Tells the bound app its device id through its PushEventHandler. */
    void tellBound(String packageName) {
        Intent intent = new Intent(PushEventHandler.BIND_SUCCESS);
        intent.setPackage(packageName);
        intent.putExtra("BOUND_APPLICATION_INFO", new BoundApplicationInfo(clientId));
        // Reaches the app's ResponseService, which rebroadcasts it to the app's PushEventHandler.
        ServiceStarter.startResponseService(service, intent);
    }

    private boolean putGroups(JSONArray list) throws JSONException {
        boolean changed = false;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject group = list.getJSONObject(i);
            GroupInfo old = groups.get(group.getString("id"));
            // A group counts as new when it is absent or not subscribed: g1 absent and g2
            // subscribed give true, while g2 alone gives false.
            changed |= old == null || old.status != GroupInfo.SUBSCRIBE;
            groups.put(group.getString("id"), new GroupInfo(group.getString("id"), GroupInfo.SUBSCRIBE,
                    group.getString("encryptionKey")));
        }
        return changed;
    }

    /** POSTs the name and value pairs as a form and reads the JSON answer. */
    private static JSONObject post(String url, String... fields) throws IOException, JSONException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            // Fields alternate name and value, so their count must be even.
            form.add(fields[i], String.valueOf(fields[i + 1]));
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // try-with-resources closes the response and its body on every path.
        try (Response response = HttpClientHolder.client().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status becomes an IOException naming the URL and the code.
                throw new IOException(url + " answered " + response.code());
            }
            return new JSONObject(response.body().string());
        }
    }
}
