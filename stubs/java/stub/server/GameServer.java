// Stand-in for the game's activity server: answers each path with the JSON file of that path
// (<root>/<path>.json, 404 when there is none) and prints each request it gets.
package stub.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GameServer {
    public static HttpServer start(final File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            File file = new File(root, exchange.getRequestURI().getPath() + ".json");
            byte[] reply = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, reply.length > 0 ? reply.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }
}
