package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the background-remover API (app.download.ApiClient, image.network.ImageApi), under
 * /bgremover/. POST fileupload (multipart: access_token, the image, hash) keeps the image and
 * answers {code, access_token, hash}; a part that is no image is refused with code "415".
 * POST image_bg_remove (access_token, hash) makes every pixel within TOLERANCE of the top-left
 * corner's colour transparent, keeps the PNG and answers {code, downloadUrl}; GET files/<hash>.png
 * serves it. Images are kept in memory while the server runs.
 */
final class BgRemoverHandler implements HttpHandler {

    private static final int TOLERANCE = 40;

    private final Map<String, BufferedImage> uploads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> results = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/bgremover/".length());
        if (path.startsWith("files/")) {
            byte[] png = results.get(path.substring("files/".length()).replace(".png", ""));
            if (png == null) StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            else StandInServer.send(exchange, 200, "image/png", png);
            return;
        }
        Map<String, byte[]> parts = parts(exchange);
        String json;
        if (path.equals("fileupload")) {
            byte[] file = parts.get("image");
            BufferedImage image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
            if (image == null) {
                json = "{\"code\":\"415\",\"message\":\"not an image\"}";
            } else {
                String hash = UUID.randomUUID().toString();
                uploads.put(hash, image);
                json = "{\"code\":\"200\",\"access_token\":\"" + text(parts, "access_token")
                        + "\",\"hash\":\"" + hash + "\"}";
            }
        } else if (path.equals("image_bg_remove")) {
            String hash = text(parts, "hash");
            BufferedImage image = uploads.get(hash);
            if (image == null) {
                json = "{\"code\":\"404\",\"message\":\"unknown hash\"}";
            } else {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(removeBackground(image), "png", png);
                results.put(hash, png.toByteArray());
                json = "{\"code\":\"200\",\"downloadUrl\":\"" + StandInServer.url("/bgremover/files/" + hash + ".png") + "\"}";
            }
        } else {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StandInServer.send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static BufferedImage removeBackground(BufferedImage image) {
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        int key = image.getRGB(0, 0);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                boolean background = Math.abs((rgb >> 16 & 255) - (key >> 16 & 255)) <= TOLERANCE
                        && Math.abs((rgb >> 8 & 255) - (key >> 8 & 255)) <= TOLERANCE
                        && Math.abs((rgb & 255) - (key & 255)) <= TOLERANCE;
                out.setRGB(x, y, background ? 0 : rgb);
            }
        }
        return out;
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] value = parts.get(name);
        return value == null ? "" : new String(value, StandardCharsets.UTF_8).replace("\"", "");
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> parts(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return parts;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] body = exchange.getRequestBody().readAllBytes();
        // ISO-8859-1 keeps one char a byte, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int headers = at + boundary.length() + 2;
            int next = text.indexOf(boundary, headers);
            int start = text.indexOf("\r\n\r\n", headers);
            if (next < 0 || start < 0 || start > next) break;
            String head = text.substring(headers, start);
            int name = head.indexOf("name=\"");
            if (name >= 0) {
                String key = head.substring(name + 6, head.indexOf('"', name + 6));
                byte[] value = new byte[next - 2 - (start + 4)];
                System.arraycopy(body, start + 4, value, 0, value.length);
                parts.put(key, value);
            }
            at = next;
        }
        return parts;
    }
}
