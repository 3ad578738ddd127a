/*
 * Stand-in for the todo server, which can't be had here: a JDK HttpServer on 127.0.0.1 that keeps
 * todos and labels per account in memory and answers each TodoApi request. Each row keeps its last
 * change (a logical clock) and doType; pulldata answers the rows changed since modifyTime and a
 * pullTime. A request whose sign is not SignUtil's gets result 0.
 */
package todo.server;

import app.todo.schedule.sync.SignUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TodoServer {
    private static final String PATH = "/interface/synchrodata/";

    private final HttpServer server;
    /** account -> server id -> row, for todos and for labels. */
    private final Map<String, Map<Integer, JsonObject>> todos = new HashMap<>();
    private final Map<String, Map<Integer, JsonObject>> labels = new HashMap<>();
    private int nextId = 1;
    private long clock = 0;

    private TodoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public static TodoServer start() throws IOException {
        return new TodoServer();
    }

    /** What the "todo.server" setting is to hold for RetrofitClient to reach this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String account = query.get("todo_acount");
        JsonObject answer;
        if (account == null || !SignUtil.sign(query.get("todo_time"), account).equals(query.get("todo_enc"))) {
            answer = error("sign does not match");
        } else {
            try {
                answer = answer(exchange.getRequestURI().getPath().substring(PATH.length()), account, query, body);
            } catch (IllegalArgumentException e) {
                answer = error(e.getMessage());
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String action, String account, Map<String, String> query, String body) {
        Map<Integer, JsonObject> accountTodos = todos.computeIfAbsent(account, a -> new LinkedHashMap<>());
        Map<Integer, JsonObject> accountLabels = labels.computeIfAbsent(account, a -> new LinkedHashMap<>());
        switch (action) {
            case "addtodo": {
                Map<String, String> fields = form(body);
                JsonObject todo = new JsonObject();
                todo.addProperty("cId", Integer.parseInt(fields.get("cId")));
                todo.addProperty("content", fields.get("content"));
                return success(String.valueOf(add(accountTodos, todo).get("id").getAsInt()));
            }
            case "addlabel": {
                Map<String, String> fields = form(body);
                JsonObject label = new JsonObject();
                label.addProperty("cId", Integer.parseInt(fields.get("cId")));
                label.addProperty("content", fields.get("content"));
                label.addProperty("labelName", fields.get("labelName"));
                return success(add(accountLabels, label).toString());
            }
            case "updatetodo":
            case "deletetodo": {
                for (JsonElement todo : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("todos")) {
                    JsonObject sent = todo.getAsJsonObject();
                    sent.addProperty("doType", action.equals("updatetodo") ? 2 : 3);
                    change(accountTodos, sent);
                }
                return success("");
            }
            case "deletelabel": {
                JsonObject parm = JsonParser.parseString(body).getAsJsonObject();
                JsonObject label = new JsonObject();
                label.add("id", parm.get("id"));
                label.addProperty("doType", 3);
                change(accountLabels, label);
                for (JsonElement todo : parm.getAsJsonArray("todos")) {
                    JsonObject sent = todo.getAsJsonObject();
                    sent.addProperty("doType", 2);
                    change(accountTodos, sent);
                }
                return success("");
            }
            case "pushtodos":
                return success(push(accountTodos, JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("todos")));
            case "pushlabels":
                return success(push(accountLabels, JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("labels")));
            case "pulldata": {
                long since = Long.parseLong(query.getOrDefault("modifyTime", "0"));
                JsonObject data = new JsonObject();
                data.add("todos", changedSince(accountTodos, since));
                data.add("labels", changedSince(accountLabels, since));
                data.addProperty("pullTime", clock);
                return success(data.toString());
            }
            default:
                throw new IllegalArgumentException("unknown request " + action);
        }
    }

    /** A new row with a new id, as added (doType 1). */
    private JsonObject add(Map<Integer, JsonObject> rows, JsonObject row) {
        int id = nextId++;
        row.addProperty("id", id);
        row.addProperty("doType", 1);
        row.addProperty("isDeleted", 0);
        row.addProperty("modifyTime", ++clock);
        rows.put(id, row);
        return row;
    }

    /** Applies a sent change (doType 2 or 3) to the row with its id. */
    private void change(Map<Integer, JsonObject> rows, JsonObject sent) {
        JsonObject row = rows.get(sent.has("id") ? sent.get("id").getAsInt() : 0);
        if (row == null) {
            throw new IllegalArgumentException("unknown id " + sent.get("id"));
        }
        for (String field : new String[]{"content", "isFinished", "labelName"}) {
            if (sent.has(field)) row.add(field, sent.get(field));
        }
        int doType = sent.get("doType").getAsInt();
        row.addProperty("doType", doType);
        row.addProperty("isDeleted", doType == 3 ? 1 : 0);
        row.addProperty("modifyTime", ++clock);
    }

    /** Adds (id 0), changes or deletes each sent row; answers each with its id and cId. */
    private String push(Map<Integer, JsonObject> rows, JsonArray sent) {
        JsonArray ids = new JsonArray();
        for (JsonElement element : sent) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("id").getAsInt() == 0) {
                row.remove("id");
                add(rows, row);
            } else {
                change(rows, row);
            }
            JsonObject id = new JsonObject();
            id.add("id", row.get("id"));
            id.add("cId", row.get("cId"));
            if (row.has("labelName")) id.add("labelName", row.get("labelName"));
            ids.add(id);
        }
        return ids.toString();
    }

    private static JsonArray changedSince(Map<Integer, JsonObject> rows, long since) {
        JsonArray changed = new JsonArray();
        for (JsonObject row : rows.values()) {
            if (row.get("modifyTime").getAsLong() > since) changed.add(row);
        }
        return changed;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonObject success(String data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        answer.addProperty("data", data);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        answer.addProperty("errorMsg", message);
        return answer;
    }
}
