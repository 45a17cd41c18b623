/*
 * Stand-in for the AI image API (text to image), which is not here. POST text2img with the form
 * fields prompt, model and samples: the first request for a prompt makes its images and answers
 * "processing"; a later one answers "success" with their URLs. The images, PNGs with the prompt
 * drawn on a colour from the prompt's hash, are served under images/.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

final class AiImageHandler implements HttpHandler {

    /** Request (prompt, model, samples) to the names of its images. */
    private final Map<String, String[]> jobs = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/ai/".length());
        if (path.startsWith("images/") && images.containsKey(path.substring(7))) {
            StandInServer.send(exchange, 200, "image/png", images.get(path.substring(7)));
            return;
        }
        if (!path.equals("text2img") || !exchange.getRequestMethod().equals("POST")) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String prompt = form.getOrDefault("prompt", "").trim();
        String answer;
        if (prompt.isEmpty()) {
            answer = "{\"status\":\"error\",\"message\":\"the prompt is empty\"}";
        } else {
            int samples = Math.max(1, Integer.parseInt(form.getOrDefault("samples", "1")));
            String key = prompt + "\n" + form.getOrDefault("model", "") + "\n" + samples;
            String[] names = jobs.get(key);
            if (names == null) {
                names = new String[samples];
                for (int i = 0; i < samples; i++) {
                    names[i] = Integer.toHexString(key.hashCode()) + "-" + i + ".png";
                    images.put(names[i], draw(prompt, i));
                }
                jobs.put(key, names);
                answer = "{\"status\":\"processing\",\"output\":[]}";
            } else {
                StringBuilder urls = new StringBuilder();
                for (String name : names) {
                    urls.append(urls.length() == 0 ? "" : ",").append('"').append(StandInServer.url("/ai/images/" + name)).append('"');
                }
                answer = "{\"status\":\"success\",\"output\":[" + urls + "]}";
            }
        }
        StandInServer.send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** A 256-pixel square in the prompt's colour with the prompt written on it. */
    private static byte[] draw(String prompt, int sample) throws IOException {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = new Color((prompt.hashCode() + sample * 0x402010) & 0xFFFFFF);
        g.setColor(color);
        g.fillRect(0, 0, 256, 256);
        g.setColor(color.getRed() + color.getGreen() + color.getBlue() > 384 ? Color.BLACK : Color.WHITE);
        g.drawString(prompt.length() > 40 ? prompt.substring(0, 40) : prompt, 8, 128);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
