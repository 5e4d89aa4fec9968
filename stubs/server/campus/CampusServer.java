// Stand-in for the campus web application, for the tests: an HTTPS server on 127.0.0.1:443, with
// the self-signed key of stubs/server/campus.p12, that keeps registered devices, queued
// notifications, heartbeats and uploaded pictures in memory; plain HTTP on port 80 serves only the
// heartbeat. stubs/hosts points the app's host names at it. A test class starts it as a @ClassRule.
package campus;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

public class CampusServer extends ExternalResource {
    private final Gson gson = new Gson();
    private HttpServer server;
    private HttpsServer secureServer;
    /** device number (ci_no) to its token */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    /** user UID to the last picture uploaded */
    public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    public final AtomicInteger heartbeats = new AtomicInteger();
    private final Map<String, List<Map<String, String>>> notifications = new ConcurrentHashMap<>();

    @Override
    protected void before() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/status.html", this::handle);
        server.start();
        // the key store and trust store settings of the test JVM (pom.xml) both name campus.p12
        secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        secureServer.createContext("/", this::handle);
        secureServer.start();
    }

    @Override
    protected void after() {
        server.stop(0);
        secureServer.stop(0);
    }

    /** Queues a notification that the next poll of that user gets. */
    public void queueNotification(String uid, String title, String logo, String subTitle, String url, String date) {
        notifications.computeIfAbsent(uid, k -> new ArrayList<>())
                .add(Map.of("title", title, "logo", logo, "sub_title", subTitle, "url", url, "date", date));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        String answer;
        if (path.equals("/cihaz_kayit")) {
            JsonObject device = body(exchange);
            String number = device.has("ci_no") ? device.get("ci_no").getAsString() : "";
            String token = device.has("ci_token") ? device.get("ci_token").getAsString() : "";
            if (number.isEmpty() || token.isEmpty()) {
                answer = "0";
            } else {
                devices.put(number, token);
                answer = "1";
            }
        } else if (path.equals("/status.html")) {
            heartbeats.incrementAndGet();
            answer = "OK";
        } else if (parts.length == 3 && parts[2].equals("bildirim")) {
            List<Map<String, String>> queued = notifications.remove(parts[1]);
            answer = gson.toJson(Map.of("bildirimler", queued == null ? List.of() : queued));
        } else if (parts.length == 3 && parts[2].equals("resim")) {
            pictures.put(parts[1], Base64.getDecoder().decode(body(exchange).get("resim").getAsString()));
            answer = "1";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject body(HttpExchange exchange) {
        return gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
    }
}
