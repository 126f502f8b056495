// Stand-in for the app's backend (test class path only): a small working replacement on a local port.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend. Every call is a form POST whose field keyValue is AES JSON (the
 * app's AesCipher key, or the app secret that AesEncryptor uses), with the signature "digest;tag"
 * in the Cookie header; the reply is {Status, Message, Result = AES JSON}. Data lives in memory
 * while the server runs. Each area adds its endpoints with {@link #route} (one handler each).
 */
public final class BackendServer {
    public static final int OK = 1;
    public static final int FAILED = 0;

    /** A request as a handler sees it. */
    public static final class Request {
        /** the decrypted keyValue JSON (empty when the call has none) */
        public final JsonObject body;
        public final String cookie;

        Request(JsonObject body, String cookie) {
            this.body = body;
            this.cookie = cookie;
        }

        /** the part of the signature after ';' (user id or e-mail, as the caller signed it) */
        public String tag() {
            return cookie == null ? "" : cookie.substring(cookie.lastIndexOf(';') + 1);
        }

        public int userId() {
            try {
                return Integer.parseInt(tag());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        public String string(String key) {
            return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
        }
    }

    /** The envelope a handler answers. */
    public static final class Reply {
        final int status;
        final String message;
        final String result;

        private Reply(int status, String message, String result) {
            this.status = status;
            this.message = message;
            this.result = result;
        }

        /** Success; a String result is encrypted as it is, anything else as its JSON. */
        public static Reply ok(String message, Object result) {
            String plain = result instanceof String ? (String) result : GSON.toJson(result);
            return new Reply(OK, message, result == null ? "" : encrypt(plain));
        }

        public static Reply fail(int status, String message) {
            return new Reply(status, message, "");
        }
    }

    public interface Endpoint {
        Reply handle(Request request);
    }

    /** An e-mail the server would have sent. */
    public static final class Mail {
        public final String to;
        public final String subject;
        public final String text;

        Mail(String to, String subject, String text) {
            this.to = to;
            this.subject = subject;
            this.text = text;
        }
    }

    static final Gson GSON = new Gson();
    private static final String KEY = "AES_KEY_16_BYTES";
    private static final String IV = "AES_IV_16_BYTES_";

    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final String appSecret;
    /** mail sent, oldest first */
    public final List<Mail> outbox = Collections.synchronizedList(new ArrayList<>());
    public final Accounts accounts;
    public final Passers passers = new Passers(this);
    public final Systems systems = new Systems(this);
    public final Messages messages = new Messages(this);
    public final DiaryEdits diaryEdits = new DiaryEdits(this);
    public final Diaries diaries = new Diaries(this);
    public final DiaryViews diaryViews = new DiaryViews(this);
    public final Calendars calendars = new Calendars(this);
    public final Exports exports = new Exports(this);
    public final ScanLogins scanLogins = new ScanLogins(this);
    /** the cloud storage's upload host, started and stopped with this server */
    public final Uploads uploads = new Uploads();
    /** the account screens' part (password, codes, binding, VIP orders) */
    public AccountScreens screens;

    /**
     * @param appSecret the app's secret that AesEncryptor reads its key (first 16 chars) and IV
     *                  (last 16) from, or null
     */
    public BackendServer(String appSecret) throws IOException {
        this.appSecret = appSecret;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        accounts = new Accounts(this);
        new AccountScreens(this);
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    void mail(String to, String subject, String text) {
        outbox.add(new Mail(to, subject, text));
    }

    public BackendServer start() {
        http.start();
        uploads.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        uploads.stop();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        Endpoint endpoint = routes.get(exchange.getRequestURI().getPath().substring(1));
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = new JsonObject();
        for (String pair : form.split("&")) {
            if (pair.startsWith("keyValue=")) {
                body = decryptJson(URLDecoder.decode(pair.substring(9), "UTF-8"));
            }
        }
        if (endpoint == null || body == null) {
            exchange.sendResponseHeaders(endpoint == null ? 404 : 400, -1);
            exchange.close();
            return;
        }
        Reply reply;
        synchronized (this) {
            reply = endpoint.handle(new Request(body, exchange.getRequestHeaders().getFirst("Cookie")));
        }
        JsonObject json = new JsonObject();
        json.addProperty("Status", reply.status);
        json.addProperty("Message", reply.message);
        json.addProperty("Result", reply.result);
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** keyValue under the app's key, else under the app secret; null if neither reads as JSON */
    private JsonObject decryptJson(String keyValue) {
        String[][] keys = appSecret == null ? new String[][]{{KEY, IV}}
                : new String[][]{{KEY, IV}, {appSecret.substring(0, 16), appSecret.substring(appSecret.length() - 16)}};
        for (String[] key : keys) {
            try {
                return JsonParser.parseString(crypt(Cipher.DECRYPT_MODE, key, keyValue)).getAsJsonObject();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** AesCipher.decrypt's counterpart, for values nested inside a body (passwords) */
    static String decrypt(String text) {
        try {
            return crypt(Cipher.DECRYPT_MODE, new String[]{KEY, IV}, text);
        } catch (Exception e) {
            return null;
        }
    }

    static String encrypt(String text) {
        try {
            return crypt(Cipher.ENCRYPT_MODE, new String[]{KEY, IV}, text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/CBC with PKCS#5 (= PKCS#7 for AES), Base64 as Android's Base64.DEFAULT reads and writes */
    private static String crypt(int mode, String[] key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key[0].getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key[1].getBytes(StandardCharsets.UTF_8)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** Runs the server on its own: java backend.BackendServer [appSecret]; prints its address. */
    public static void main(String[] args) throws IOException {
        System.out.println(new BackendServer(args.length > 0 ? args[0] : null).start().baseUrl());
    }
}
