// Replacement for the two servers the app talks to (the video API and the apps list), which can't be
// had here: serves GET /NAME from the file NAME.json of its data folder (and /NAME.png as an image),
// read anew on every request, on this machine only.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class JsonFileServer {
    // The ports of the api_base_url and apps_url settings
    public static final int VIDEO_API_PORT = 8723;
    public static final int APPS_PORT = 8724;

    private final HttpServer server;

    public JsonFileServer(int port, final File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            boolean image = name.endsWith(".png");
            File file = new File(dataDir, image ? name : name + ".json");
            byte[] body;
            int status = 200;
            if (name.matches("[a-z0-9_]+(\\.png)?") && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = "{\"error\": \"not found\"}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", image && status == 200 ? "image/png" : "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public JsonFileServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    // Starts both servers with the sample data in stubs/data until the process ends
    public static void main(String[] args) throws IOException {
        new JsonFileServer(VIDEO_API_PORT, new File("stubs/data/videoapi")).start();
        new JsonFileServer(APPS_PORT, new File("stubs/data/appslist")).start();
        System.out.println("Video API on 127.0.0.1:" + VIDEO_API_PORT + ", apps list on 127.0.0.1:" + APPS_PORT);
    }
}
