/**
 * Stand-in for the game's config server: answers each POST to /<name> with the text of the file
 * <name>.json in its data folder (the ad config, tag message and const config ship beside this
 * file), and 404 where there is no such file. It listens on 127.0.0.1 only.
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ConfigServer {
    private final HttpServer server;

    public ConfigServer(int port, File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                body.readAllBytes();
            }
            String name = exchange.getRequestURI().getPath().replaceAll("^.*/", "");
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
