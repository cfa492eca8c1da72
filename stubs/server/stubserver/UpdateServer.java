/*
 * Stand-in for the maker's hot-patch update server: answers update info for one patch zip it
 * serves (version, url, md5, result) and keeps the status reports it receives.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateServer {
    private HttpServer http;
    private byte[] zip;
    public int version;
    public String md5;
    public int result = 0;
    /** Status reports as "appver status", status 0 success and 1 failure. */
    public final List<String> reports = new ArrayList<>();

    /** Serves a patch of these files (name to text) as this version. */
    public void setPatch(int version, Map<String, String> files) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                out.putNextEntry(new ZipEntry(file.getKey()));
                out.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        this.zip = bytes.toByteArray();
        this.version = version;
        this.md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(zip));
    }

    public void start() throws IOException {
        http = StubHttp.start();
        http.createContext("/patch.zip", exchange -> StubHttp.answer(exchange, zip));
        http.createContext("/api/interface.html", exchange -> {
            Map<String, String> form = StubHttp.form(exchange);
            if ("androidupdatestatus".equals(form.get("act"))) {
                synchronized (reports) {
                    reports.add(form.get("appver") + " " + form.get("status"));
                    reports.notifyAll();
                }
                StubHttp.answer(exchange, "{\"result\":0}");
            } else {
                StubHttp.answer(exchange, "{\"result\":" + result + ",\"msg\":\"patch\",\"version\":" + version
                        + ",\"url\":\"" + url() + "/patch.zip\",\"md5\":\"" + md5 + "\"}");
            }
        });
    }

    public String url() {
        return StubHttp.base(http);
    }

    /** Waits for the next status report. */
    public String awaitReport(int count) throws InterruptedException {
        synchronized (reports) {
            long end = System.currentTimeMillis() + (count > reports.size() + 1 ? 10000 : 5000);
            while (reports.size() < count && System.currentTimeMillis() < end) {
                reports.wait(100);
            }
            return reports.size() < count ? null : reports.get(count - 1);
        }
    }

    public void stop() {
        http.stop(0);
    }
}
