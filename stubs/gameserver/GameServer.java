package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's server (not rebuilt here), on 127.0.0.1 only. It prints each request
 * (path and query), answers the start-key report (Step=1 with a UniqueKey) with "1" and the test
 * pay URL with an empty JSON object. Run: java stubs/gameserver/GameServer.java [port]
 */
public class GameServer {
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", GameServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery();
        requests.add(request);
        System.out.println("GameServer got " + request);
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String body = null;
        if (query.contains("Step=1") && query.contains("UniqueKey=")) {
            body = "1";
        } else if (exchange.getRequestURI().getPath().equals("/sdk/weixin/pay")) {
            body = "{}";
        }
        byte[] bytes = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        start(port);
        System.out.println("GameServer listening on 127.0.0.1:" + port);
    }
}
