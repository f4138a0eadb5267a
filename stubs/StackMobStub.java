/*
 * Stand-in for StackMob's REST API, which can't be had here: a JDK HTTP server on this machine that
 * takes PUT /appuser/<id>, keeps the latest body and API key for each id, prints each update and
 * answers 200. Start it with: java stubs/StackMobStub.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StackMobStub {

    public final Map<String, String> bodies = new ConcurrentHashMap<>();
    public final Map<String, String> apiKeys = new ConcurrentHashMap<>();
    public final HttpServer server;

    public StackMobStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/appuser/", this::update);
        server.start();
    }

    private void update(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/appuser/".length());
        String apiKey = exchange.getRequestHeaders().getFirst("X-StackMob-API-Key");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        bodies.put(id, body);
        if (apiKey != null) {
            apiKeys.put(id, apiKey);
        }
        System.out.println("StackMob stand-in: PUT appuser/" + id + (apiKey == null ? " without" : " with")
                + " API key: " + body);
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        new StackMobStub(Integer.parseInt(args[0]));
        System.out.println("StackMob stand-in listening on http://127.0.0.1:" + args[0] + "/");
    }
}
