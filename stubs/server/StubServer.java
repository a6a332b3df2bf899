// Stand-in for the publisher's and the shop's web servers: one small HTTP server on 127.0.0.1.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers the app's https requests. Each endpoint computes its answer from the request and the
 * data files under {@code stubs/server/data}. The app's URLs stay as written: the system property
 * {@code stub.server} ("127.0.0.1:PORT"), set by {@link #start()}, makes {@link #redirect()} send
 * every {@code https://HOST/PATH} to {@code http://127.0.0.1:PORT/HOST/PATH}.
 */
public final class StubServer {
    /** Computes the body for one request; null answers 404. */
    public interface Endpoint {
        String answer(Map<String, String> query) throws IOException;
    }

    private static final Map<String, Endpoint> ENDPOINTS = new LinkedHashMap<>();
    private static HttpServer server;

    private StubServer() {
    }

    /** Registers the endpoint for "HOST/PATH" (no query). */
    public static void register(String hostAndPath, Endpoint endpoint) {
        ENDPOINTS.put("/" + hostAndPath, endpoint);
    }

    /** Starts the server once, sets {@code stub.server} and installs the redirect. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                Endpoint endpoint = ENDPOINTS.get(path);
                String body = endpoint == null ? null : endpoint.answer(parseQuery(exchange.getRequestURI().getRawQuery()));
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            ConsentEndpoints.register();
            ShopEndpoints.register();
            server.start();
            System.setProperty("stub.server", "127.0.0.1:" + server.getAddress().getPort());
        }
        redirect();
        return server.getAddress().getPort();
    }

    /**
     * Installs the https redirect for this JVM once. The handler reads {@code stub.server} on each
     * connection, so it keeps working for every class loader that uses it.
     */
    public static void redirect() {
        if (System.getProperty("stub.redirect") != null) {
            return;
        }
        System.setProperty("stub.redirect", "on");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                String target = "http://" + System.getProperty("stub.server") + "/" + u.getHost() + u.getFile();
                return new URL(target).openConnection();
            }
        });
    }

    /** Reads one data file under stubs/server/data (the working directory is the project's root). */
    public static String data(String name) throws IOException {
        File file = new File(System.getProperty("stub.data", "stubs/server/data"), name);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
