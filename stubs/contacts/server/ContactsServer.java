/*
 * Stand-in for the contacts server, which can't be had here: a JDK HttpServer on 127.0.0.1 that
 * answers UrlHelper's four requests from the JSON data it is given:
 * {"departments": [...], "units": [...], "unitDepartments": {fid: [...]},
 *  "unitPersons": {fid: {"users": [...], "deptUsers": [...]}}}.
 */
package contacts.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class ContactsServer {
    private final HttpServer server;
    private volatile JsonObject data;

    private ContactsServer(String json) throws IOException {
        setData(json);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apis/contacts/", this::handle);
        server.start();
    }

    public static ContactsServer start(String json) throws IOException {
        return new ContactsServer(json);
    }

    /** Replaces the data that later requests are answered from. */
    public void setData(String json) {
        data = JsonParser.parseString(json).getAsJsonObject();
    }

    /** What the "contacts.server" setting is to hold for UrlHelper to reach this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String fid = query(exchange).get("fid");
        JsonObject answer;
        switch (path.substring("/apis/contacts/".length())) {
            case "departments":
                answer = list(data.get("departments"), "no departments");
                break;
            case "units":
                answer = list(data.get("units"), "no units");
                break;
            case "unitDepartments":
                answer = list(byFid("unitDepartments", fid), "unknown unit " + fid);
                break;
            case "unitPersons":
                answer = persons(byFid("unitPersons", fid), fid);
                break;
            default:
                answer = error("unknown path " + path);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement byFid(String table, String fid) {
        JsonObject byFid = data.getAsJsonObject(table);
        return byFid == null || fid == null ? null : byFid.get(fid);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonObject list(JsonElement items, String missing) {
        if (items == null || !items.isJsonArray()) return error(missing);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        answer.add("msg", items);
        return answer;
    }

    /** A unit's people, with an mcode that changes when they change. */
    private static JsonObject persons(JsonElement people, String fid) {
        if (people == null || !people.isJsonObject()) return error("unknown unit " + fid);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        answer.add("msg", people);
        answer.addProperty("mcode", md5(people.toString()));
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        answer.addProperty("errorMsg", message);
        return answer;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
