// Stand-in for the feed server that the app calls, which can't be had here. Under any base path it
// serves list.php?action=<category>&page=<n> (page n, from 1, of PAGE_SIZE items),
// whole_list.php?action=<category> (every item) and the image files at the URLs these give, from a
// data folder that holds one sub-folder of images per category. A category with no folder gets a
// status other than "success".
// Run: java stubs/FeedServer.java <port> <data folder>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FeedServer {
    static final int PAGE_SIZE = 10;
    static final String FILES = "/files/";

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } catch (NumberFormatException e) {
                send(exchange, 400, "text/plain", "bad page".getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("Feed server on http://127.0.0.1:" + port + "/ serving " + data);
    }

    static void handle(HttpExchange exchange, Path data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith(FILES)) {
            Path file = data.resolve(path.substring(FILES.length())).normalize();
            if (file.startsWith(data) && Files.isRegularFile(file)) {
                send(exchange, 200, name.endsWith(".gif") ? "image/gif" : "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } else if (name.equals("list.php") || name.equals("whole_list.php")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String category = query.getOrDefault("action", "");
            Path folder = data.resolve(category).normalize();
            String body;
            if (category.isEmpty() || !folder.startsWith(data) || !Files.isDirectory(folder)) {
                body = "{\"status\":\"failed\",\"total\":0,\"data\":[]}";
            } else {
                List<String> files;
                try (Stream<Path> list = Files.list(folder)) {
                    files = list.filter(Files::isRegularFile).map(p -> p.getFileName().toString())
                            .sorted().collect(Collectors.toList());
                }
                int from = 0, to = files.size();
                if (name.equals("list.php")) {
                    int page = Integer.parseInt(query.getOrDefault("page", "1"));
                    from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, files.size());
                    to = Math.min(from + PAGE_SIZE, files.size());
                }
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + FILES + category + "/";
                body = "{\"status\":\"success\",\"total\":" + files.size() + ",\"data\":["
                        + files.subList(from, to).stream()
                        .map(file -> "{\"url\":\"" + base + file + "\",\"category\":\"" + category + "\"}")
                        .collect(Collectors.joining(",")) + "]}";
            }
            send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
