/*
 * Stand-in for the maker's push API server: registers devices (client id and personal AES key),
 * keeps group membership with a key per group, answers the DNS lookup with the broker's tcp URL,
 * and publishes pushes as the push SDK reads them: a msgpack map of PushMessage's fields whose
 * payload is AES/CBC-encrypted with the personal or group key. The broker is Debian's mosquitto,
 * started on a free loopback port.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.msgpack.MessagePack;
import org.msgpack.packer.Packer;

public class PushApiServer {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> clientIds = new LinkedHashMap<>();      // device id -> client id
    private final Map<String, String> personalKeys = new LinkedHashMap<>();   // client id -> key
    private final Map<String, String> groupKeys = new LinkedHashMap<>();      // group id -> key
    private final Map<String, Set<String>> memberships = new LinkedHashMap<>(); // client id -> groups
    /** Every request path, in order. */
    public final List<String> requests = new ArrayList<>();
    private Process broker;
    private HttpServer http;
    private MqttClient publisher;
    public int brokerPort;

    public void start() throws Exception {
        brokerPort = StubHttp.freePort();
        startBroker();
        publisher = new MqttClient(brokerUrl(), "push-api-server", new MemoryPersistence());
        publisher.connect();
        http = StubHttp.start();
        http.createContext("/api/register", exchange -> {
            Map<String, String> form = StubHttp.form(exchange);
            String clientId = register(form.get("deviceId"));
            StringBuilder groups = new StringBuilder();
            synchronized (this) {
                requests.add("register " + form.get("deviceId"));
                for (String group : memberships.get(clientId)) {
                    groups.append(groups.length() == 0 ? "" : ",").append(groupJson(group));
                }
            }
            StubHttp.answer(exchange, "{\"clientId\":\"" + clientId + "\",\"personalKey\":\"" + personalKeys.get(clientId)
                    + "\",\"groups\":[" + groups + "]}");
        });
        http.createContext("/api/joinGroup", exchange -> {
            Map<String, String> form = StubHttp.form(exchange);
            StringBuilder groups = new StringBuilder();
            synchronized (this) {
                requests.add("joinGroup " + form.get("groupIds"));
                for (String group : form.get("groupIds").split(",")) {
                    groupKeys.computeIfAbsent(group, g -> newKey());
                    memberships.get(form.get("clientId")).add(group);
                    groups.append(groups.length() == 0 ? "" : ",").append(groupJson(group));
                }
            }
            StubHttp.answer(exchange, "{\"groups\":[" + groups + "]}");
        });
        http.createContext("/api/quitGroup", exchange -> {
            Map<String, String> form = StubHttp.form(exchange);
            synchronized (this) {
                requests.add("quitGroup " + form.get("groupIds"));
                for (String group : form.get("groupIds").split(",")) {
                    memberships.get(form.get("clientId")).remove(group);
                }
            }
            StubHttp.answer(exchange, "{\"result\":0}");
        });
        http.createContext("/dns", exchange -> {
            synchronized (this) {
                requests.add("dns " + StubHttp.form(exchange).get("id"));
            }
            StubHttp.answer(exchange, brokerUrl());
        });
    }

    /** Starts mosquitto on brokerPort and waits until it takes connections. */
    public void startBroker() throws Exception {
        broker = new ProcessBuilder(new java.io.File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto", "-p",
                String.valueOf(brokerPort)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; ; i++) {
            try (Socket probe = new Socket("127.0.0.1", brokerPort)) {
                break;
            } catch (IOException e) {
                if (i > 100) throw e;
                Thread.sleep(50);
            }
        }
    }

    public void stopBroker() throws InterruptedException {
        broker.destroy();
        broker.waitFor();
    }

    public String baseUrl() {
        return StubHttp.base(http);
    }

    public String dnsUrl() {
        return baseUrl() + "/dns";
    }

    public String brokerUrl() {
        return "tcp://127.0.0.1:" + brokerPort;
    }

    public synchronized String register(String deviceId) {
        return clientIds.computeIfAbsent(deviceId, d -> {
            String clientId = "c" + (clientIds.size() + 1);
            personalKeys.put(clientId, newKey());
            memberships.put(clientId, new LinkedHashSet<>());
            return clientId;
        });
    }

    /** Publishes text to personal_<clientId>, encrypted with the client's personal key. */
    public void pushPersonal(String clientId, String packageName, String text) throws Exception {
        publish("personal_" + clientId, message(false, clientId, 1, 0, personalKeys.get(clientId), packageName, text));
    }

    /** Publishes text to group_<groupId>, encrypted with key (the group's own, or another). */
    public void pushGroup(String groupId, String key, String packageName, String text) throws Exception {
        publish("group_" + groupId, message(true, groupId, 1, 0, key, packageName, text));
    }

    /** Tells the client to sync: type 2, action 3. */
    public void pushSync(String clientId) throws Exception {
        publish("personal_" + clientId, message(false, clientId, 2, 3, null, null, null));
    }

    public synchronized String groupKey(String groupId) {
        return groupKeys.get(groupId);
    }

    public void stop() throws Exception {
        try {
            publisher.disconnect();
        } catch (MqttException e) {
            // the broker goes next anyway
        }
        http.stop(0);
        stopBroker();
    }

    private String newKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return Base64.getEncoder().encodeToString(key);
    }

    private String groupJson(String group) {
        return "{\"id\":\"" + group + "\",\"encryptionKey\":\"" + groupKeys.get(group) + "\"}";
    }

    private void publish(String topic, byte[] message) throws MqttException {
        publisher.publish(topic, message, 1, false);
    }

    private byte[] message(boolean isGroup, String targetId, int type, int action, String key, String packageName,
            String text) throws Exception {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        byte[] payload = new byte[0];
        if (text != null) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"),
                    new IvParameterSpec(iv));
            payload = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Packer packer = new MessagePack().createPacker(out);
        packer.writeMapBegin(text == null ? 4 : 8);
        packer.write("isGroup").write(isGroup);
        packer.write("targetId").write(targetId);
        packer.write("type").write(type);
        packer.write("action").write(action);
        if (text != null) {
            packer.write("iv").write(Base64.getEncoder().encodeToString(iv));
            packer.write("style").write(0);
            packer.write("packageName").write(packageName);
            packer.write("payload");
            packer.writeArrayBegin(payload.length);
            for (byte b : payload) {
                packer.write(b & 0xff);
            }
            packer.writeArrayEnd();
        }
        packer.writeMapEnd();
        return out.toByteArray();
    }
}
