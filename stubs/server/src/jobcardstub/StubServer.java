// Part of a stand-in backend written for tests, since the app's real backend can't be had.
// Start it from the project's root: `mvn -q test -Dtest=StartApp` runs it with the app, and
// java -cp <gson jar>:<compiled stubs/server/src> jobcardstub.StubServer <port> runs it alone.
package jobcardstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS stand-in of the app's backend on 127.0.0.1: the JobCardApi calls under /HMSISERVICEAPP2_0/,
 * the served images and PDFs under /files/, and a store listing page at /store/details.
 */
public final class StubServer {

    public static final String API_PATH = "/HMSISERVICEAPP2_0/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpsServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    /**
     * Answers a test gives in place of an API call's own, by the call's path under API_PATH (as in JobCardApi):
     * {status, JSON body} (a third item is sent as a Set-Cookie header), or an empty array to close the connection unanswered, as a failed network does.
     */
    public final Map<String, String[]> answers = new ConcurrentHashMap<>();

    /** Until the answer is removed, refuses the call at path with status 200 and {"statusCode","success":0,"message"}; returns path. */
    public String refuse(String path, String message) {
        answers.put(path, new String[]{"200", GSON.toJson(Store.obj("statusCode", 200, "success", 0, "message", message))});
        return path;
    }

    private StubServer(HttpsServer http, Store store) {
        this.http = http;
        this.store = store;
        this.api = new Api(store, this);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0: a free one) with server.p12 and data.json of stubs/server. */
    public static StubServer start(int port) {
        return start(port, findDirectory());
    }

    public static StubServer start(int port, Path directory) {
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(directory.resolve("server.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            factory.init(keys, password);
            // Inside Robolectric Conscrypt is installed first, and a SunJSSE server there breaks the JVM's TLS.
            SSLContext tls = SSLContext.getInstance("TLS", Security.getProvider("Conscrypt") != null ? "Conscrypt" : "SunJSSE");
            tls.init(factory.getKeyManagers(), null, null);
            HttpsServer http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.setHttpsConfigurator(new HttpsConfigurator(tls));
            return new StubServer(http, new Store(directory.resolve("data.json")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The property jobcard.stub.dir, else stubs/server under the working directory, else the working directory. */
    private static Path findDirectory() {
        String property = System.getProperty("jobcard.stub.dir");
        if (property != null && !property.isEmpty()) {
            return Paths.get(property);
        }
        Path underWorkTree = Paths.get("stubs", "server");
        return Files.exists(underWorkTree.resolve("data.json")) ? underWorkTree : Paths.get(".");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return url(API_PATH);
    }

    /** The store listing stand-in, for CheckIsUpdateReady's jobcard.store.url setting. */
    public String storeUrl() {
        return url("/store/details?id=com.mibetix.jobcard");
    }

    public String url(String path) {
        return "https://127.0.0.1:" + port() + path;
    }

    /** The path of one of this server's URLs, or "" for any other text. */
    String pathOf(String url) {
        return url.startsWith(url("/")) ? URI.create(url).getPath() : "";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            byte[] file = method.equals("GET") ? store.files.get(path) : null;
            String[] given = path.startsWith(API_PATH) ? answers.get(path.substring(API_PATH.length())) : null;
            if (given != null) {
                if (given.length > 2) {
                    exchange.getResponseHeaders().add("Set-Cookie", given[2]);
                }
                if (given.length > 0) {
                    send(exchange, Integer.parseInt(given[0]), "application/json; charset=utf-8", given[1].getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith(API_PATH)) {
                Api.Reply reply = api.handle(method, path.substring(API_PATH.length()), query(exchange.getRequestURI().getRawQuery()),
                        exchange.getRequestHeaders().getFirst("authorization"), body, exchange.getRequestHeaders().getFirst("Content-Type"));
                send(exchange, reply.status, "application/json; charset=utf-8", GSON.toJson(reply.json).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.equals("/store/details")) {
                String page = "<!DOCTYPE html><html><head><title>Job Card</title></head><body><h1>Job Card</h1>"
                        + "<div><span>Current Version</span><div itemprop=\"softwareVersion\">" + store.appVersion + "</div></div></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (file != null) {
                send(exchange, 200, path.endsWith(".pdf") ? "application/pdf" : "image/jpeg", file);
            } else {
                send(exchange, 404, "application/json; charset=utf-8", "{\"statusCode\":404,\"success\":0,\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            String message = GSON.toJson(Store.obj("statusCode", 500, "success", 0, "message", "Server error: " + e));
            send(exchange, 500, "application/json; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stub alone: java jobcardstub.StubServer [port], from the project's root (or with -Djobcard.stub.dir). */
    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println(server.baseUrl());
        System.out.println("store page: " + server.storeUrl());
    }
}
