// Stand-in for the OSS storage server and its STS credentials server, which cannot be had here:
// one small HTTP server on 127.0.0.1 at a free port. GET on its STS path hands out fresh
// generated credentials, valid for an hour, in the JSON form OSSAuthCredentialsProvider reads;
// PUT stores the body of an object of its one bucket under root/bucket/key and answers with the
// content's ETag. Another bucket is refused with 404 NoSuchBucket.
package oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Serves STS credentials on GET /sts and object uploads on PUT /bucket/key, written under root,
 * from a loopback port the system picks; the constructor starts the server and stop releases it.
 */
public class OssStandInServer {

    public static final String STS_PATH = "/sts";
    private static final long CREDENTIALS_LIFETIME_MS = 60 * 60 * 1000L;

    private final HttpServer server;
    private final File root;
    private final String bucket;
    private final SecureRandom random = new SecureRandom();

    public OssStandInServer(File root, String bucket) throws IOException {
        this.root = root;
        this.bucket = bucket;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String stsUrl() {
        return endpoint() + STS_PATH;
    }

    public File object(String key) {
        return new File(new File(root, bucket), key);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            // Any other request, including a GET of an object, answers 405 here, whereas real OSS
            // also serves object reads and deletes.
            if ("GET".equals(exchange.getRequestMethod()) && STS_PATH.equals(path)) {
                send(exchange, 200, "application/json", credentials());
            } else if ("PUT".equals(exchange.getRequestMethod())) {
                put(exchange, path);
            } else {
                send(exchange, 405, "application/xml", error("MethodNotAllowed", path));
            }
        } finally {
            exchange.close();
        }
    }

    private String credentials() {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "{\"StatusCode\":200,\"AccessKeyId\":\"STS." + token(12) + "\",\"AccessKeySecret\":\"" + token(24)
                + "\",\"SecurityToken\":\"" + UUID.randomUUID() + "\",\"Expiration\":\""
                + iso.format(new Date(System.currentTimeMillis() + CREDENTIALS_LIFETIME_MS)) + "\"}";
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    /**
     * Path-style addressing, as the SDK uses for an IP endpoint: /bucket/key.
     */
    private void put(HttpExchange exchange, String path) throws IOException {
        int slash = path.indexOf('/', 1);
        String requestBucket = slash < 0 ? path.substring(1) : path.substring(1, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        // No signature is checked on PUT, unlike real OSS, which rejects an unsigned or wrongly
        // signed request with 403.
        if (!bucket.equals(requestBucket) || key.isEmpty()) {
            send(exchange, 404, "application/xml", error("NoSuchBucket", requestBucket));
            return;
        }
        File target = object(key);
        target.getParentFile().mkdirs();
        try (InputStream body = exchange.getRequestBody()) {
            Files.copy(body, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        String etag;
        try {
            etag = hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(target.toPath()))).toUpperCase(Locale.US);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        send(exchange, 200, "application/xml", "");
    }

    private String error(String code, String resource) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + code + ": "
                + resource + "</Message><RequestId>" + token(12) + "</RequestId></Error>";
    }

    private void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("x-oss-request-id", token(12));
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
