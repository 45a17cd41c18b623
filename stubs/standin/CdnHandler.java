package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's content CDN (templates catalogue and JSON, template thumbnails and
 * images, fonts, the category and emoji zips, stickers): serves the files under
 * stubs/standin/data/cdn by their path after /cdn/. A "name.zip" that is not a file is made from
 * the folder "name" beside it, so the zips' contents stay plain files.
 */
final class CdnHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File root = StandInServer.data("cdn").getCanonicalFile();
        String path = exchange.getRequestURI().getPath().substring("/cdn/".length());
        File file = new File(root, path).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath())) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
        } else if (file.isFile()) {
            StandInServer.send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else if (path.endsWith(".zip") && new File(file.getPath().replaceAll("\\.zip$", "")).isDirectory()) {
            StandInServer.send(exchange, 200, "application/zip", zip(new File(file.getPath().replaceAll("\\.zip$", ""))));
        } else {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The folder's files, each under its path inside the folder. */
    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : Files.walk(folder.toPath()).map(p -> p.toFile()).filter(File::isFile).toArray(File[]::new)) {
                zip.putNextEntry(new ZipEntry(folder.toPath().relativize(file.toPath()).toString()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
