/*
 * Stand-in for the app's server, which can't be had: a small working replacement on the JDK's
 * HTTP server. It serves the calls the app makes under /apicontrollers/ from the photos in
 * stubs/server/photos, keeps likes, views and shares in memory, and serves the photos themselves.
 * Started in-process by the tests and the launcher; on its own:
 * mvn test-compile exec:java -Dexec.mainClass=server.WallpaperServer -Dexec.classpathScope=test
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WallpaperServer {
    /** The port that COMMON_URL in res/values/strings.xml names. */
    public static final int PORT = 47611;
    private static final Path PHOTOS = Paths.get("stubs", "server", "photos");

    /** Photo id to the name of its file in PHOTOS, in the order of the categories. */
    private final Map<String, String> photos = new LinkedHashMap<>();
    /** Category id to the ids of its photos; the first one is the category's cover. */
    private final Map<String, List<String>> categories = new LinkedHashMap<>();
    /** Photo id to the ids of the users who liked it. */
    public final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    public final Map<String, Integer> views = new ConcurrentHashMap<>();
    public final Map<String, Integer> shares = new ConcurrentHashMap<>();
    private final HttpServer http;

    public static void main(String[] args) throws IOException {
        new WallpaperServer();
        System.out.println("Serving on http://localhost:" + PORT);
    }

    public WallpaperServer() throws IOException {
        String[][] data = {{"1", "red", "orange", "yellow"}, {"2", "blue", "green", "purple"}};
        int id = 101;
        for (String[] category : data) {
            List<String> ids = new ArrayList<>();
            for (int i = 1; i < category.length; i++, id++) {
                photos.put("" + id, category[i] + ".png");
                ids.add("" + id);
            }
            categories.put(category[0], ids);
        }
        http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/photos/") && photos.containsValue(path.substring(8))) {
            send(exchange, 200, "image/png", Files.readAllBytes(PHOTOS.resolve(path.substring(8))));
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/photos/";
        try {
            JSONObject answer = answer(path.substring(path.lastIndexOf('/') + 1), query, base);
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject answer(String call, Map<String, String> query, String base) throws JSONException {
        String image = query.get("image_id");
        boolean known = image != null && photos.containsKey(image);
        String user = query.get("user_id");
        switch (call) {
            case "getwallpapers.php":
                return list(new ArrayList<>(photos.keySet()), base);
            case "getmostlike.php": {
                List<String> ids = new ArrayList<>(photos.keySet());
                // A stable sort: photos with as many likes keep their order.
                ids.sort((a, b) -> likeCount(b) - likeCount(a));
                return list(ids, base);
            }
            case "getcategories.php": {
                JSONArray array = new JSONArray();
                for (Map.Entry<String, List<String>> category : categories.entrySet()) {
                    array.put(new JSONObject().put("id", category.getKey())
                            .put("photo", base + photos.get(category.getValue().get(0))));
                }
                return new JSONObject().put("List_Photo", array);
            }
            case "getbackgroundbyid.php":
                return list(categories.getOrDefault(query.get("cat_id"), Collections.emptyList()), base);
            case "checklikeimage.php":
                return new JSONObject().put("status", known && likes.getOrDefault(image, Set.of()).contains(user) ? "True" : "False");
            case "likeimage.php":
                if (!known) {
                    return new JSONObject();
                }
                likes.computeIfAbsent(image, k -> ConcurrentHashMap.newKeySet()).add(user);
                return new JSONObject().put("GalleryDetail", new JSONObject().put("id", image).put("likes", likeCount(image)));
            case "imageview.php":
                if (!known) {
                    return new JSONObject();
                }
                return new JSONObject().put("id", image).put("views", views.merge(image, 1, Integer::sum));
            case "shareimage.php":
                if (!known) {
                    return list(Collections.emptyList(), base);
                }
                shares.merge(image, 1, Integer::sum);
                return list(Collections.singletonList(image), base);
            default:
                return null;
        }
    }

    private int likeCount(String image) {
        return likes.getOrDefault(image, Set.of()).size();
    }

    private JSONObject list(List<String> ids, String base) throws JSONException {
        JSONArray array = new JSONArray();
        for (String id : ids) {
            array.put(new JSONObject().put("id", id).put("photo", base + photos.get(id)));
        }
        return new JSONObject().put("List_Photo", array);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
