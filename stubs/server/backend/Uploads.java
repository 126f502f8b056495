// Stand-in for the cloud storage's upload host (test class path only): Qiniu's form upload on a local port.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The upload host: a multipart POST with the fields token, key and file stores the file under its
 * key and answers {"Status": 1, "key", "hash"} with an X-Reqid header: the storage passes on the app server's
 * callback reply, whose Status the sync checks. A post without a
 * token is refused with 401. A GET of /key serves the file back.
 */
public final class Uploads {
    /** uploaded files by key */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer http;

    public Uploads() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
    }

    public Uploads start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** host:port, the value ApiClient.setUploadHost takes */
    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** the address this host serves the file of a key at */
    public String url(String key) {
        return "http://" + host() + "/" + key;
    }

    private void serve(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] file = files.get(exchange.getRequestURI().getPath().substring(1));
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file == null ? new byte[0] : file);
            }
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        String token = null;
        String key = null;
        byte[] file = null;
        if (type != null && type.contains("boundary=")) {
            byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))
                    .getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int next = indexOf(body, boundary, start + boundary.length);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                if (headers.contains("name=\"token\"")) {
                    token = new String(content, StandardCharsets.UTF_8);
                } else if (headers.contains("name=\"key\"")) {
                    key = new String(content, StandardCharsets.UTF_8);
                } else if (headers.contains("name=\"file\"")) {
                    file = content;
                }
                start = next;
            }
        }
        String reply;
        int status;
        if (token == null || token.isEmpty() || file == null) {
            status = 401;
            reply = "{\"error\":\"bad token\"}";
        } else {
            if (key == null) {
                key = Integer.toHexString(Arrays.hashCode(file));
            }
            files.put(key, file);
            status = 200;
            reply = "{\"Status\":1,\"key\":\"" + key + "\",\"hash\":\"" + Integer.toHexString(Arrays.hashCode(file)) + "\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
