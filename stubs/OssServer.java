/*
 * Serves objects from a map keyed by request path and ignores the request signature, unlike OSS,
 * which rejects a request whose signature does not match.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for an Aliyun OSS endpoint, not the real service: objects kept in memory by path /bucket/key.
 * Run: java stubs/OssServer.java 8090
 */
public class OssServer {
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /** Port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new OssServer()::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] object = objects.get(path);
        String method = exchange.getRequestMethod();
        if (method.equals("PUT")) {
            objects.put(path, exchange.getRequestBody().readAllBytes());
            exchange.getResponseHeaders().set("ETag", "\"" + path.hashCode() + "\"");
            exchange.sendResponseHeaders(200, -1);
        } else if (method.equals("DELETE")) {
            objects.remove(path);
            exchange.sendResponseHeaders(204, -1);
        } else if (object == null) {
            byte[] error = "<Error><Code>NoSuchKey</Code><Message>No such key</Message></Error>".getBytes();
            exchange.sendResponseHeaders(404, method.equals("HEAD") ? -1 : error.length);
            exchange.getResponseBody().write(error);
        } else {
            exchange.sendResponseHeaders(200, method.equals("HEAD") ? -1 : object.length);
            exchange.getResponseBody().write(object);
        }
        exchange.close();
    }
}
