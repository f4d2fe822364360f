/*
 * Stand-in for the app's own server, which can't be had here: a small working replacement that
 * serves only what ServerHelper calls. Run it with
 *   java stubs/server/NotifyServer.java [port] [locations file]
 * GET /save?regID=ID keeps ID; POST /location with the form fields user and time answers the
 * location that the locations file gives for them, one line "user<TAB>time<TAB>location" each.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NotifyServer {
    private static final Set<String> regIds = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> locations = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7070;
        if (args.length > 1) {
            for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
                String[] parts = line.split("\t", 3);
                if (parts.length == 3) {
                    locations.put(parts[0] + "\t" + parts[1], parts[2]);
                }
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/save", exchange -> {
            String id = parse(exchange.getRequestURI().getRawQuery()).get("regID");
            if (id == null || id.isEmpty()) {
                reply(exchange, 400, "no regID");
                return;
            }
            regIds.add(id);
            System.out.println("saved regID " + id);
            reply(exchange, 200, "saved");
        });
        server.createContext("/location", exchange -> {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String location = locations.get(form.get("user") + "\t" + form.get("time"));
            if (location == null) {
                reply(exchange, 404, "no location");
            } else {
                reply(exchange, 200, location);
            }
        });
        server.start();
        System.out.println("NotifyServer on http://127.0.0.1:" + port);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> fields = new HashMap<>();
        if (query == null) {
            return fields;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
