package replacement.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's servers (the *.example hosts): one small HTTP server on a free loopback port.
 * The app is pointed at it only through the JVM's proxy settings (http.proxyHost/http.proxyPort), so the
 * URLs in the code stay as they are; requests are routed by their Host header and path. Each job's
 * endpoints are registered by {@link Routes}; what the app sends is kept in {@link #received}.
 */
public final class ReplacementServer {

    /** One request as the app sent it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        /** The path as sent, still URL-encoded. */
        public final String rawPath;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final byte[] body;
        /** The JSON inside the app's {Data, R} envelope, when the request carries one. */
        public String json;
        /** The request headers (first value of each, names in lower case). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        Request(String method, String host, String path, String rawPath, Map<String, String> query,
                Map<String, String> form, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.rawPath = rawPath;
            this.query = query;
            this.form = form;
            this.body = body;
        }

        public String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }
    }

    /** A reply: status, content type and body. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        /** Extra response headers. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private static ReplacementServer sInstance;

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());

    private ReplacementServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts the server once per JVM, registers the app's endpoints and points the JVM's proxy at it. */
    public static synchronized ReplacementServer start() throws IOException {
        if (sInstance == null) {
            sInstance = new ReplacementServer();
            Routes.register(sInstance);
        }
        String port = String.valueOf(sInstance.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        return sInstance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** host "*" matches any host. */
    public void route(String host, String path, Route route) {
        routes.put(host + path, route);
    }

    /** The last request received for a path, or null. */
    public Request last(String path) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).path.equals(path)) {
                    return received.get(i);
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = exchange.getRequestURI().getHost();
        }
        if (host != null && host.indexOf(':') > 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> form = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form = parse(new String(body, StandardCharsets.UTF_8));
        }
        Request request = new Request(exchange.getRequestMethod(), host, path, exchange.getRequestURI().getRawPath(),
                parse(exchange.getRequestURI().getRawQuery()), form, body);
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(h.getKey().toLowerCase(java.util.Locale.ROOT), h.getValue().get(0));
        }
        received.add(request);
        Route route = routes.get(host + path);
        if (route == null) {
            route = routes.get("*" + path);
        }
        if (route == null) {
            // a route for every path of a host (an object store)
            route = routes.get(host + "/*");
        }
        Reply reply;
        try {
            reply = route == null ? new Reply(404, "text/plain", ("no route " + host + path).getBytes(
                    StandardCharsets.UTF_8)) : route.handle(request);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    static Map<String, String> parse(String encoded) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
