// Stand-in for the app's API server (the real one can't be had here): the catalogue, stream info, the "self" exchange, reports and the media its links point to.
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves on localhost: GET /api/catalogue (catalogue.json), GET /api/stream?id=&quality=&type=
 * (the stream info of a channel in streams.tsv, 404 for an unknown one), GET /api/source?id= and
 * POST /api/self (the two steps of the "self" method), POST /api/report (kept in {@link #reports()})
 * and GET /media/tone.wav (a short tone it writes; the "hd" and "wms" channels' links point to
 * /signed/media/tone.wav, served only with a token it handed out, signed as native-lib's sa/wma
 * sign it, 403 otherwise). Start: {@code java stubs/server/ApiServer.java [port]}.
 */
public final class ApiServer {

    /** The app's key (AppInit.getAppKey()), which signed links are signed with. */
    private static final String APP_KEY = "grave.gem.diplomat";

    private final HttpServer http;
    private final Path dir;
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Headers> lastHeaders = Collections.synchronizedMap(new HashMap<>());
    /** The secret of each token handed out for a signed link. */
    private final Map<String, String> secrets = Collections.synchronizedMap(new HashMap<>());

    private ApiServer(int port, Path dir) throws IOException {
        this.dir = dir;
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the port (0: a free one), with the data files of stubs/server. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port, Paths.get("stubs", "server"));
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in at " + server.baseUrl());
    }

    public String baseUrl() {
        return root() + "api/";
    }

    private String root() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The reports received, each as its form parameters. */
    public List<Map<String, String>> reports() {
        return reports;
    }

    /** The headers of the last request for a path, such as "/media/tone.wav"; null if none came. */
    public Headers headersOf(String path) {
        return lastHeaders.get(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        lastHeaders.put(path, exchange.getRequestHeaders());
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        try {
            switch (path) {
                case "/api/catalogue":
                    send(exchange, 200, "application/json", Files.readAllBytes(dir.resolve("catalogue.json")));
                    break;
                case "/api/stream":
                    stream(exchange, params);
                    break;
                case "/api/source":
                    sendJson(exchange, 200, sourceAnswer(params.get("id")));
                    break;
                case "/api/self":
                    self(exchange, params);
                    break;
                case "/api/report":
                    reports.add(params);
                    sendJson(exchange, 200, "{\"status\":\"ok\"}");
                    break;
                case "/media/tone.wav":
                    send(exchange, 200, "audio/wav", tone());
                    break;
                case "/signed/media/tone.wav":
                    if (signedBy(exchange, params)) {
                        send(exchange, 200, "audio/wav", tone());
                    } else {
                        sendJson(exchange, 403, "{\"status\":\"error\",\"message\":\"bad signature\"}");
                    }
                    break;
                default:
                    sendJson(exchange, 404, "{\"status\":\"error\",\"message\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 500, "{\"status\":\"error\",\"message\":" + quote(String.valueOf(e.getMessage())) + "}");
        }
    }

    /** The row of streams.tsv for a channel id: id, method, link, ext, user agent, referer, headers. */
    private String[] streamRow(String id) throws IOException {
        for (String line : Files.readAllLines(dir.resolve("streams.tsv"))) {
            String[] row = line.split("\t", -1);
            if (!line.startsWith("#") && row[0].equals(id)) {
                return row;
            }
        }
        return null;
    }

    private void stream(HttpExchange exchange, Map<String, String> params) throws IOException {
        String[] row = streamRow(params.get("id"));
        if (row == null) {
            sendJson(exchange, 404, "{\"status\":\"error\",\"message\":\"unknown channel\"}");
            return;
        }
        String method = row[1];
        if (method.equals("offline")) {
            sendJson(exchange, 200, "{\"status\":\"offline\"}");
            return;
        }
        if (method.equals("empty")) {
            sendJson(exchange, 200, "");
            return;
        }
        String link = row[2].isEmpty() ? "" : root() + row[2];
        List<String> tokens = new ArrayList<>();
        if (method.equals("self")) {
            // The service asks the source with these headers, method and body, then posts what it
            // got to /api/self, which answers the media link.
            tokens.add("stream");
            tokens.add(encode("{\"X-Self\":\"1\"}"));
            tokens.add("0");
            tokens.add(encode(""));
            link = encode(baseUrl() + "source?id=" + row[0]);
        }
        if (method.equals("hd") || method.equals("wms")) {
            // A token and its secret, as sa takes them; wms hands the token reversed and the
            // secret with each pair of characters swapped, which wma undoes.
            String token = "token=" + randomHex();
            String secret = randomHex();
            secrets.put(token, secret);
            link = root() + "signed/" + row[2];
            tokens.add(method.equals("hd") ? token : new StringBuilder(token).reverse().toString());
            tokens.add(method.equals("hd") ? secret : swapPairs(secret));
        }
        String data = "{\"method\":" + quote(method)
                + ",\"token\":" + quote(encode(jsonArray(tokens)))
                + ",\"link\":" + quote(link)
                + ",\"mhp\":false"
                + ",\"ua\":" + quote(row[4])
                + ",\"ref\":" + quote(row[5])
                + ",\"ip\":" + quote(exchange.getRemoteAddress().getAddress().getHostAddress())
                + ",\"drm\":false,\"lUrlH\":\"\",\"lUrl\":\"\""
                + ",\"ext\":" + quote(row[3])
                + ",\"h\":" + quote(encode(row[6]))
                + ",\"quality\":" + quote(String.valueOf(params.get("quality")))
                + ",\"type\":" + quote(String.valueOf(params.get("type"))) + "}";
        sendJson(exchange, 200, "{\"status\":\"ok\",\"data\":" + data + "}");
    }

    private static String sourceAnswer(String id) {
        return "{\"session\":\"source-" + id + "\"}";
    }

    /** The second step of "self": the source's answer and address in, the media link out. */
    private void self(HttpExchange exchange, Map<String, String> params) throws IOException {
        String source = params.getOrDefault("source", "");
        String id = source.substring(source.indexOf("id=") + 3);
        String[] row = streamRow(id);
        if (row == null || !sourceAnswer(id).equals(params.get("data"))) {
            sendJson(exchange, 200, "{\"link\":\"null\"}");
            return;
        }
        sendJson(exchange, 200, "{\"link\":" + quote(root() + row[2]) + "}");
    }

    /** Whether the query carries a token handed out and its sign, as native-lib's sa signs it. */
    private boolean signedBy(HttpExchange exchange, Map<String, String> params) {
        String token = "token=" + params.get("token");
        String secret = secrets.get(token);
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        return secret != null && sha256(token + "|" + ip + "|" + secret + "|" + APP_KEY).equals(params.get("sign"));
    }

    private static String sha256(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex() {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        return hex(bytes);
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String swapPairs(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i + 1 < chars.length; i += 2) {
            char c = chars[i];
            chars[i] = chars[i + 1];
            chars[i + 1] = c;
        }
        return new String(chars);
    }

    /**
     * The API's token encoding, which the app's TokenDecoder undoes: the Base64 of the text,
     * reversed.
     */
    public static String encode(String text) {
        String base64 = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        return new StringBuilder(base64).reverse().toString();
    }

    /** One second of a 440 Hz tone as 8 kHz, 16-bit mono PCM WAV. */
    static byte[] tone() {
        int rate = 8000;
        int samples = rate;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples * 2, 4);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, rate, 4);
        writeInt(out, rate * 2, 4);
        writeInt(out, 2, 2);
        writeInt(out, 16, 2);
        writeAscii(out, "data");
        writeInt(out, samples * 2, 4);
        for (int i = 0; i < samples; i++) {
            writeInt(out, (int) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)), 2);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String jsonArray(List<String> items) {
        List<String> quoted = new ArrayList<>();
        for (String item : items) {
            quoted.add(quote(item));
        }
        return "[" + String.join(",", quoted) + "]";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void sendJson(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
