/*
 * Answers search and video-details calls from a tab-separated catalog and serves one PNG for every
 * thumbnail. Unlike the YouTube Data API, it accepts any non-empty key. It also ignores the part
 * parameter, which the real API requires, and builds each answer the same way whatever part asks
 * for.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the YouTube Data API v3 server, as the app's VideoApi calls it, on this machine
 * only: GET {base}/v3/search searches catalog.tsv beside this folder page by page, GET
 * {base}/v3/videos gives the details of listed ids, and /thumbnail/ID serves thumbnail.png as
 * every video's placeholder image. Run alone it serves until stopped.
 */
public final class YouTubeApiStub {
    private static final Path DIR = Paths.get(System.getProperty("stubs.dir", "stubs"));

    private final HttpServer server;
    private final List<String[]> catalog = new ArrayList<>();
    private final byte[] thumbnail;

    private YouTubeApiStub(int port) throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("catalog.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                catalog.add(line.split("\t"));
            }
        }
        thumbnail = Files.readAllBytes(DIR.resolve("thumbnail.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static YouTubeApiStub start(int port) throws IOException {
        return new YouTubeApiStub(port);
    }

    /**
     * The address that takes the place of https://www.googleapis.com/youtube.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/thumbnail/")) {
                send(exchange, 200, "image/png", thumbnail);
            } else if (query.get("key") == null || query.get("key").isEmpty()) {
                sendError(exchange, 403, "The request is missing a valid API key.");
            } else if (path.endsWith("/v3/search")) {
                search(exchange, query);
            } else if (path.endsWith("/v3/videos")) {
                videos(exchange, query);
            } else {
                sendError(exchange, 404, "Not found: " + path);
            }
        } catch (NumberFormatException e) {
            sendError(exchange, 400, "Invalid value: " + e.getMessage());
        }
    }

    private void search(HttpExchange exchange, Map<String, String> query) throws IOException {
        // Matching is not YouTube's ranking. A video is found only if each query word occurs as a
        // substring of its title, channel title or description, and results keep catalog order.
        String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<String[]> found = new ArrayList<>();
        for (String[] video : catalog) {
            String text = (video[1] + " " + video[3] + " " + video[4]).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(video);
            }
        }
        int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        String token = query.get("pageToken");
        // Page tokens here are readable offsets, page-N, not YouTube's opaque strings, and
        // maxResults lacks the real 0 to 50 bound.
        int start = token == null ? 0 : Integer.parseInt(token.substring(token.indexOf('-') + 1));
        if (token != null && (!token.startsWith("page-") || start > found.size())) {
            sendError(exchange, 400, "Invalid page token.");
            return;
        }
        JsonArray items = new JsonArray();
        // Search items carry only kind and id, where YouTube with part=snippet also gives each a
        // snippet.
        for (String[] video : found.subList(start, Math.min(found.size(), start + max))) {
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", video[0]);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", id);
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("kind", "youtube#searchListResponse");
        if (start + max < found.size()) {
            body.addProperty("nextPageToken", "page-" + (start + max));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", found.size());
        pageInfo.addProperty("resultsPerPage", max);
        body.add("pageInfo", pageInfo);
        body.add("items", items);
        sendJson(exchange, 200, body);
    }

    private void videos(HttpExchange exchange, Map<String, String> query) throws IOException {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        JsonArray items = new JsonArray();
        for (String id : query.getOrDefault("id", "").split(",")) {
            for (String[] video : catalog) {
                if (video[0].equals(id)) {
                    items.add(videoJson(video, base));
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("kind", "youtube#videoListResponse");
        body.add("items", items);
        sendJson(exchange, 200, body);
    }

    private static JsonObject videoJson(String[] video, String base) {
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("url", base + "/thumbnail/" + video[0] + ".png");
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("default", thumbnail);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("channelId", video[2]);
        snippet.addProperty("channelTitle", video[3]);
        snippet.addProperty("description", video[4]);
        snippet.addProperty("title", video[1]);
        snippet.add("thumbnails", thumbnails);
        JsonObject contentDetails = new JsonObject();
        contentDetails.addProperty("duration", video[5]);
        JsonObject statistics = new JsonObject();
        statistics.addProperty("viewCount", video[6]);
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#video");
        item.addProperty("id", video[0]);
        item.add("snippet", snippet);
        item.add("contentDetails", contentDetails);
        item.add("statistics", statistics);
        return item;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        sendJson(exchange, code, body);
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject body) throws IOException {
        send(exchange, code, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        YouTubeApiStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("YouTube Data API stand-in at " + stub.baseUrl());
    }
}
