// Stand-in for the SDK's server (the game platform's server): answers what the SDK's requests send,
// on 127.0.0.1, with users kept in memory and its data files (adsense.json, promo.plist, cpad.png)
// read from the classpath beside this class.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP server for the SDK's api.php, api_open.php and api_client.php calls, the promo plist
 * and the CP ad image. Every request is recorded in requests, every posted event body in events.
 */
public final class SDKServer {

    /** One entry per request: method, path and raw query, e.g. "GET /api.php?c=check&...". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The body of each POST to /api_client.php. */
    public final List<String> events = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    /** Users by "user:" + username, "parter:" + p_parter + ":" + p_uid or "device:" + deviceid;
     *  each is {id, username, register_time, password}. */
    private final Map<String, String[]> users = new HashMap<>();

    public SDKServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new SDKServer(Integer.parseInt(args[0])).start();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String method = ex.getRequestMethod();
        requests.add(method + " " + path + (query == null ? "" : "?" + query));
        Map<String, String> q = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String type = "application/json";
        String answer = null;
        byte[] body = null;
        switch (method + " " + path) {
            case "GET /api.php":
                if ("check".equals(q.get("c"))) {
                    Matcher m = Pattern.compile("<key>version</key>\\s*<string>([^<]*)</string>").matcher(text("promo.plist"));
                    m.find();
                    answer = "{\"optcode\":true,\"data\":{\"version\":\"" + m.group(1) + "\",\"url\":\"http://" + host + "/promo.plist\"}}";
                } else if ("adsense".equals(q.get("c"))) {
                    answer = text("adsense.json").replace("{host}", host);
                }
                break;
            case "GET /promo.plist":
                type = "text/xml";
                answer = text("promo.plist");
                break;
            case "GET /cpad.png":
                type = "image/png";
                body = data("cpad.png");
                break;
            case "GET /api_open.php":
                if ("user".equals(q.get("c")))
                    answer = user(q);
                break;
            case "POST /api_client.php":
                events.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                answer = "{\"optcode\":true}";
                break;
        }
        if (answer != null)
            body = answer.getBytes(StandardCharsets.UTF_8);
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    /** a=register, a=login or a=device of c=user; null (404) for any other action. */
    private String user(Map<String, String> q) {
        String a = q.get("a");
        boolean parter = "parter".equals(q.get("type"));
        boolean info = "true".equals(q.get("info"));
        String key, name;
        if ("device".equals(a)) {
            name = q.get("deviceid");
            key = "device:" + name;
        } else if (parter) {
            name = q.get("p_uid");
            key = "parter:" + q.get("p_parter") + ":" + name;
        } else {
            name = q.get("username");
            key = "user:" + name;
        }
        String[] user = users.get(key);
        boolean isNew = user == null;
        if ("login".equals(a)) {
            if (isNew || !parter && !Objects.equals(user[3], q.get("password")))
                return "{\"optcode\":false,\"errcode\":1002,\"message\":\"wrong username or password\"}";
        } else if ("register".equals(a) || "device".equals(a)) {
            if (!isNew && "register".equals(a) && !(parter && info))
                return "{\"optcode\":false,\"errcode\":1001,\"message\":\"username already registered\"}";
            if (isNew) {
                user = new String[] {String.valueOf(10001 + users.size()), name,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), q.get("password")};
                users.put(key, user);
            }
        } else {
            return null;
        }
        return "{\"optcode\":true,\"user\":{\"id\":\"" + user[0] + "\",\"username\":\"" + json(user[1])
                + "\",\"register_time\":\"" + user[2] + "\"" + (info ? ",\"is_new\":" + (isNew ? 1 : 0) : "") + "}}";
    }

    /** s as the inside of a JSON string. */
    private static String json(String s) {
        return String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static byte[] data(String name) throws IOException {
        try (InputStream in = SDKServer.class.getResourceAsStream("/standin/" + name)) {
            return in.readAllBytes();
        }
    }

    private static String text(String name) throws IOException {
        return new String(data(name), StandardCharsets.UTF_8);
    }
}
