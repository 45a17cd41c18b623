/*
 * Unlike the real Unsplash API, which refuses requests that carry no Client-ID access key, this
 * stub reads no authorization header or client_id parameter at all.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Unsplash API, under /unsplash/. Its photos are the images of
 * data/unsplash, listed in photos.tsv (file, author's name, author's username, description):
 * GET photos?page&per_page lists them a page at a time; GET search/photos?query&page&per_page
 * pages those whose description holds every word of the query; both answer in the API's JSON
 * shape (id, description, urls.small/regular, user.name/username). GET images/FILE serves an
 * image.
 */
final class UnsplashHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/unsplash/".length());
        File dir = StandInServer.data("unsplash");
        if (path.startsWith("images/")) {
            File image = new File(dir, path.substring("images/".length()));
            if (image.isFile() && image.getParentFile().equals(dir)) {
                StandInServer.send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
            } else {
                StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String[] words = query.getOrDefault("query", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        String imageUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/unsplash/images/";
        List<Map<String, Object>> photos = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, "photos.tsv").toPath())) {
            String[] f = line.split("\t");
            if (f.length < 4 || (path.equals("search/photos") && !matches(f[3], words))) continue;
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("id", f[0].replaceFirst("\\.[^.]*$", ""));
            photo.put("description", f[3]);
            // Both sizes name the same file here, whereas Unsplash serves small and regular as
            // different widths of the photo.
            photo.put("urls", Map.of("small", imageUrl + f[0], "regular", imageUrl + f[0]));
            photo.put("user", Map.of("name", f[1], "username", f[2]));
            photos.add(photo);
        }
        // Unsplash caps per_page at 30; this stub takes any page size of at least 1.
        int perPage = Math.max(1, number(query.get("per_page"), 10));
        int from = Math.min(photos.size(), (Math.max(1, number(query.get("page"), 1)) - 1) * perPage);
        List<Map<String, Object>> page = photos.subList(from, Math.min(photos.size(), from + perPage));
        Object body;
        if (path.equals("photos")) {
            body = page;
        } else if (path.equals("search/photos")) {
            body = Map.of("total", photos.size(), "total_pages", (photos.size() + perPage - 1) / perPage, "results", page);
        } else {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StandInServer.send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(String description, String[] words) {
        String text = description.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!text.contains(word)) return false;
        }
        return true;
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
