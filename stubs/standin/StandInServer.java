package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers, which are not here: one small HTTP server on 127.0.0.1, port
 * 18080, that the URLs in the app's settings point at. Each service (the content CDN, the Unsplash
 * API, the AI image API, the background-remover API) is a context under its own path, with its
 * data in a folder under stubs/standin/data (system property standin.data). README's start
 * command and the tests start it.
 */
public final class StandInServer {

    public static final int PORT = 18080;

    private static HttpServer server;

    private StandInServer() {
    }

    /**
     * Starts the server once. A port already taken means that it serves already (a copy of this
     * class in another class loader started it).
     */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/unsplash/", new UnsplashHandler());
        server.createContext("/cdn/", new CdnHandler());
        server.createContext("/ai/", new AiImageHandler());
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/bgremover/", new BgRemoverHandler());
        server.start();
    }

    /** The folder of one service's data. */
    public static File data(String service) {
        return new File(System.getProperty("standin.data", "stubs/standin/data"), service);
    }

    /** This server's address for a path, such as "/cdn/". */
    public static String url(String path) {
        return "http://127.0.0.1:" + PORT + path;
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
