/**
 * Stand-in for the game's config server and its cross-promotion server: answers each POST to /<name>
 * with the text of the file <name>.json in its data folder (the ad config, tag message, const config
 * and the cross-promotion answers cp_* ship beside this file), and 404 where there is no such file.
 * It logs each request with its body, and listens on 127.0.0.1 only.
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandIn;

public class ConfigServer {
    private final HttpServer server;

    public ConfigServer(int port, File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String name = exchange.getRequestURI().getPath().replaceAll("^.*/", "");
            StandIn.log("server", "/" + name + " " + body);
            File file = new File(dataDir, name + ".json");
            byte[] answer = file.isFile() ? Files.readAllBytes(file.toPath()) : ("no " + name).getBytes();
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
    }

    public ConfigServer start() {
        server.start();
        return this;
    }

    /** The port it listens on; a server made with port 0 gets a free one. */
    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
