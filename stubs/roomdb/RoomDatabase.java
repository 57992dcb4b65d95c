// Stand-in for the online room database (a game's server, not rebuilt): a Firebase-style REST store
// on 127.0.0.1. GET <path>.json answers the JSON stored at that path or null; PUT and POST store the
// body there; PATCH (or a POST with X-HTTP-Method-Override: PATCH) writes its members over the
// stored ones. Runs on its own: java stubs/roomdb/RoomDatabase.java [port] (default 8765).
package roomdb;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoomDatabase {
    private static final Pattern MEMBER = Pattern.compile("(\"(?:[^\"\\\\]|\\\\.)*\")\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[^,}\\s]+)");
    public final Map<String, String> data = new ConcurrentHashMap<>();
    private final HttpServer server;

    public RoomDatabase(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            String method = override != null ? override : exchange.getRequestMethod();
            String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A POST replaces the value at the path here, unlike Firebase's REST API, which adds
            // it as a new child under a generated key.
            if (method.equals("PUT") || method.equals("POST"))
                data.put(path, sent);
            else if (method.equals("PATCH"))
                data.merge(path, sent, RoomDatabase::patch);
            byte[] body = data.getOrDefault(path, "null").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(method.equals("GET") || data.containsKey(path) ? 200 : 400, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The members of both flat objects, those of update in place of the stored ones. */
    static String patch(String stored, String update) {
        Map<String, String> members = new LinkedHashMap<>();
        for (String json : new String[]{stored, update}) {
            Matcher m = MEMBER.matcher(json);
            while (m.find()) members.put(m.group(1), m.group(2));
        }
        StringBuilder out = new StringBuilder("{");
        members.forEach((k, v) -> out.append(out.length() > 1 ? "," : "").append(k).append(':').append(v));
        return out.append('}').toString();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        RoomDatabase db = new RoomDatabase(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("room database at " + db.url() + " (start the app with -Dtictactoe.dburl=" + db.url() + ")");
    }
}
