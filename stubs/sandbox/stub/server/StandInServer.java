/*
 * Stand-in for the app's backend (not to be had here): a small HTTP server on a free localhost
 * port. GET serves the data files of stubs/server (a path without an extension is a .json file,
 * "{server}" in it standing for the server's address); what the app posts or uploads is kept, in
 * the order it came, and answered from: spelling answers and marks come back in later word lists.
 * A video's play URL is handed out for the videos it has.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    /** One request the app sent with a body: its path, query parameters and body. */
    public static class Received {
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;

        Received(String path, Map<String, String> query, byte[] body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private final File data;
    private HttpServer server;
    public final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    /** The paths of the files asked for, found or not, in order. */
    public final List<String> served = Collections.synchronizedList(new ArrayList<>());

    public StandInServer(File data) {
        this.data = data;
    }

    /** The server's files: stubs/server of the project. */
    public static File defaultData() {
        return new File(System.getProperty("user.dir"), "stubs/server");
    }

    /** Starts on a free port; gives the base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received on a path. */
    public List<Received> received(String path) {
        List<Received> found = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) if (r.path.equals(path)) found.add(r);
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                get(exchange, path, query);
            } else {
                byte[] body = exchange.getRequestBody().readAllBytes();
                received.add(new Received(path, query, body));
                if (path.equals("/spell/submit")) spellSubmitted(query.get("token"), new String(body, StandardCharsets.UTF_8));
                send(exchange, 200, "{\"code\":0}");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    private void get(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.endsWith("/upload/url")) {
            send(exchange, 200, "{\"url\":\"" + baseUrl() + "/uploads/" + query.get("path") + "\"}");
            return;
        }
        if (path.equals("/video/playurl")) {
            String video = query.get("url");
            video = video.substring(video.lastIndexOf('/') + 1);
            if (new File(data, "files/video/" + video).isFile()) {
                send(exchange, 200, "{\"url\":\"" + baseUrl() + "/files/video/" + video + "\"}");
            } else {
                send(exchange, 404, "{\"error\":\"no video " + video + "\"}");
            }
            return;
        }
        if (path.equals("/spell/words")) {
            send(exchange, 200, wordList(query.get("token"), query.get("catalogId")));
            return;
        }
        served.add(path);
        File file = new File(data, path);
        if (!file.getName().contains(".")) file = new File(data, path + ".json");
        if (!file.getCanonicalPath().startsWith(data.getCanonicalPath()) || !file.isFile()) {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        byte[] content = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json")) {
            content = new String(content, StandardCharsets.UTF_8).replace("{server}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, content);
    }

    /** A user's (by token) marks and unfinished answers, by catalog. */
    private final Map<String, Map<String, Integer>> marks = new HashMap<>();
    private final Map<String, JsonObject> halfway = new HashMap<>();

    /** The catalog of spell/CATALOG.json with the user's marks and progress. */
    private synchronized String wordList(String token, String catalogId) throws IOException {
        File file = new File(data, "spell/" + catalogId + ".json");
        if (!file.isFile()) throw new IllegalArgumentException("no catalog " + catalogId);
        JsonObject catalog = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("{server}", baseUrl())).getAsJsonObject();
        Map<String, Integer> userMarks = marks.getOrDefault(token + ":" + catalogId, Map.of());
        for (JsonElement word : catalog.getAsJsonArray("words")) {
            Integer mark = userMarks.get(word.getAsJsonObject().get("id").getAsString());
            if (mark != null) word.getAsJsonObject().addProperty("flag_mark", mark);
        }
        JsonObject progress = halfway.get(token + ":" + catalogId);
        if (progress != null) catalog.add("halfway_datas", progress);
        return catalog.toString();
    }

    /** Marks are kept; answers of submit_type 0 are kept as progress, of type 1 end it. */
    private synchronized void spellSubmitted(String token, String json) {
        JsonObject submit = new JsonParser().parse(json).getAsJsonObject();
        String key = token + ":" + submit.get("catalog_id").getAsString();
        if (submit.has("mark_datas")) {
            for (JsonElement mark : submit.getAsJsonArray("mark_datas")) {
                marks.computeIfAbsent(key, k -> new HashMap<>()).put(mark.getAsJsonObject().get("word_id").getAsString(),
                        mark.getAsJsonObject().get("flag").getAsInt());
            }
        }
        if (submit.has("spell_datas")) {
            if (submit.get("submit_type").getAsInt() == 0) {
                JsonObject progress = new JsonObject();
                progress.add("spell_index", submit.get("spell_index"));
                progress.add("spell_datas", submit.get("spell_datas"));
                halfway.put(key, progress);
            } else {
                halfway.remove(key);
            }
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
