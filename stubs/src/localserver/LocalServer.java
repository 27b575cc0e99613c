package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local replacement of the app's server (its real servers can't be had): a JDK-only HTTP server on
 * 127.0.0.1 at the port of the app's one server setting (res/values/config.xml,
 * server_base_url). It answers each endpoint of {@link Endpoints} from the data files in
 * stubs/server-data, and serves the files under stubs/server-data/static at /static/.
 * Standalone: {@code java -cp target/classes localserver.LocalServer [projectDir]}; in a test:
 * {@code LocalServer server = LocalServer.start(); ... server.stop();}.
 */
public class LocalServer {

    /**
     * One endpoint: turns a request into the object written back as JSON.
     */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /**
     * A request as the handlers see it: the query and the urlencoded form merged into params.
     */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        public String param(String name, String def) {
            String value = params.get(name);
            return value == null ? def : value;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }

        /**
         * The user the app speaks for: its openid once signed in, else its device uuid.
         */
        public String user() {
            String openid = param("openid", "");
            return openid.isEmpty() ? param("uuid", "") : openid;
        }
    }

    /**
     * An answer sent as an HTML page instead of JSON (the app's web pages).
     */
    public static final class Html {
        final String text;

        public Html(String text) {
            this.text = text;
        }
    }

    private static final Pattern BASE_URL = Pattern.compile(
            "name=\"server_base_url\"[^>]*>\\s*(http://127\\.0\\.0\\.1:(\\d+)/)\\s*<");

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Path dataDir;
    private final String baseUrl;
    private final int port;
    private HttpServer server;

    public LocalServer(Path projectDir) {
        Matcher m = BASE_URL.matcher(read(projectDir.resolve("src/main/res/values/config.xml")));
        if (!m.find()) {
            throw new IllegalStateException("no http://127.0.0.1:<port>/ server_base_url in config.xml");
        }
        baseUrl = m.group(1);
        port = Integer.parseInt(m.group(2));
        dataDir = projectDir.toAbsolutePath().normalize().resolve("stubs/server-data");
        Endpoints.register(this);
    }

    /**
     * Starts a server for the project in the working directory (Maven's basedir in tests).
     */
    public static LocalServer start() throws IOException {
        LocalServer server = new LocalServer(Paths.get(System.getProperty("localserver.dir", ".")));
        server.listen();
        return server;
    }

    public static void main(String[] args) throws IOException {
        LocalServer server = new LocalServer(Paths.get(args.length > 0 ? args[0] : "."));
        server.listen();
        System.out.println("local server at " + server.baseUrl);
    }

    /**
     * Adds or replaces the endpoint at this path (no leading "/").
     */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Path dataFile(String name) {
        return dataDir.resolve(name);
    }

    /**
     * Rows of a data file (see {@link Table}).
     */
    public List<Map<String, Object>> table(String name) {
        return Table.read(dataFile(name), baseUrl);
    }

    /**
     * Binds 127.0.0.1:port; while another test JVM holds the port it tries again for 30 s.
     */
    public void listen() throws IOException {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
                break;
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) throw e;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("static/")) {
                Path file = dataDir.resolve(path).normalize();
                if (file.startsWith(dataDir.resolve("static")) && Files.isRegularFile(file)) {
                    send(exchange, 200, Files.probeContentType(file), Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            // Form posts say Content-Encoding: gzip but are sent plain: read them as they come.
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            Object answer = handler.handle(new Request(exchange.getRequestMethod(), path, params));
            if (answer instanceof Html) {
                send(exchange, 200, "text/html; charset=utf-8", ((Html) answer).text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8",
                    Json.write(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            // The first value of a name wins: the app's own fields come before the common ones.
            into.putIfAbsent(key, value);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static String read(Path file) {
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }
}
