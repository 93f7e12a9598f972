package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (the backend behind ApiService): HTTP plumbing on 127.0.0.1.
 * POST /sticker_api/NAME and /video_api/NAME take form or multipart bodies and answer JSON from
 * Api; GET /files/... serves the uploaded files and icons from the data folder. Every answer to an
 * API call is HTTP 200 and carries the outcome in its "status" field (200, 401, 404), as the app's
 * callbacks read it. Start it alone with: java ... stubs.server.StubServer PORT DATA_DIR [TOKEN].
 */
public class StubServer {

    public static final String DEFAULT_TOKEN = "stand-in-token";

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Api api;
    private final String token;

    private StubServer(int port, File dataDir, String token) throws IOException {
        this.token = token;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api = new Api(dataDir, url());
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts on the given port (0: a free one) with the given data folder and access token. */
    public static StubServer start(int port, File dataDir, String token) throws IOException {
        return new StubServer(port, dataDir, token);
    }

    /** For tests: a free port and the default token. */
    public static StubServer start(File dataDir) throws IOException {
        return start(0, dataDir, DEFAULT_TOKEN);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String token() {
        return token;
    }

    /**
     * Writes a remote config file (see the stand-in FirebaseRemoteConfig) naming this server, and
     * points the system property remote.config at it.
     */
    public File writeRemoteConfig(File file) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.ISO_8859_1)) {
            w.write("DraneRelURL=" + url() + "\nStickerTocken=" + token + "\nVersionDraneRel=" + System.getProperty("latest.version", "19") + "\n");
        }
        System.setProperty("remote.config", file.getAbsolutePath());
        return file;
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "target/server-data");
        StubServer server = start(port, dataDir, args.length > 2 ? args[2] : DEFAULT_TOKEN);
        File config = server.writeRemoteConfig(new File(dataDir, "remote_config.properties"));
        System.out.println("Server stand-in at " + server.url() + " (data " + dataDir.getAbsolutePath()
                + ", remote config " + config.getAbsolutePath() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                File file = api.file(path.substring(1));
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
                }
                return;
            }
            Matcher m = Pattern.compile("/(sticker_api|video_api)/(\\w+)").matcher(path);
            if (!"POST".equals(ex.getRequestMethod()) || !m.matches()) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new HashMap<>();
            Map<String, Api.Upload> files = new HashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Object answer = token.equals(params.get("access_token"))
                    ? api.call(m.group(1) + "/" + m.group(2), params, files)
                    : Api.fail(401, "Invalid access token");
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String body, Map<String, String> params) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Text parts go to params (UTF-8), parts with a filename to files. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Api.Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int contentStart = indexOf(body, headerEnd, start);
            if (next < 0 || contentStart < 0) {
                break;
            }
            String headers = new String(body, start, contentStart - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, contentStart + 4, next - 2);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (name != null && filename != null) {
                files.put(name, new Api.Upload(filename, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
