// Stand-in for the YouTube Data API v3 search service (Google's server is not reachable here).
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import javax.imageio.ImageIO;

/** Searches the catalogue (setting youtube.catalogue, default stubs/youtube/catalogue.tsv) by title words. */
public class YouTubeServer {

    private final Map<String, String[]> catalogue = new LinkedHashMap<>(); // id -> {title, kind}
    private HttpServer server;
    private String root;

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the root URL. */
    public String start(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("youtube.catalogue",
                "stubs/youtube/catalogue.tsv")), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f.length >= 2 && !line.startsWith("#")) {
                catalogue.put(f[0], new String[] {f[1], f.length > 2 ? f[2] : "video"});
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/youtube/v3/search", this::search);
        server.createContext("/thumb/", this::thumb);
        server.start();
        root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return root;
    }

    public void stop() {
        server.stop(0);
    }

    private void search(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        // Any key value is accepted, whereas the real service rejects keys that are not valid.
        if (p.get("key") == null) {
            error(ex, 403, "usageLimits", "dailyLimitExceededUnreg", "The request is missing a valid API key.");
            return;
        }
        // Requires q, though the real search endpoint accepts requests without it.
        if (p.get("q") == null) {
            error(ex, 400, "global", "required", "Required parameter: q");
            return;
        }
        int max;
        try {
            max = Integer.parseInt(p.getOrDefault("maxResults", "5"));
        } catch (NumberFormatException e) {
            max = -1;
        }
        if (max < 0 || max > 50) {
            error(ex, 400, "youtube.parameter", "invalidParameter", "Invalid value for maxResults");
            return;
        }
        List<String> types = Arrays.asList(p.getOrDefault("type", "video,channel,playlist").split(","));
        String[] words = p.get("q").toLowerCase(Locale.ROOT).trim().split("\\s+");
        StringJoiner items = new StringJoiner(",");
        for (Map.Entry<String, String[]> e : catalogue.entrySet()) {
            String title = e.getValue()[0], kind = e.getValue()[1];
            boolean match = types.contains(kind);
            // Each query word must occur in the title as a plain substring, so results are a
            // filter in catalogue order rather than the real service's ranked search.
            for (String w : words) {
                match &= title.toLowerCase(Locale.ROOT).contains(w);
            }
            if (match && max-- > 0) {
                // Gives only the default thumbnail, served by this server itself, while real
                // results also carry medium and high sizes.
                items.add("{\"kind\":\"youtube#searchResult\",\"id\":{\"kind\":\"youtube#" + kind + "\",\"" + kind
                        + "Id\":" + json(e.getKey()) + "},\"snippet\":{\"title\":" + json(title)
                        + ",\"thumbnails\":{\"default\":{\"url\":" + json(root + "thumb/" + e.getKey() + ".png") + "}}}}");
            }
        }
        // Leaves out the etag, pageInfo and nextPageToken fields that real search responses carry,
        // so there is no paging.
        send(ex, 200, "{\"kind\":\"youtube#searchListResponse\",\"items\":[" + items + "]}");
    }

    /** A solid-colour PNG, its colour from the id. */
    private void thumb(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/thumb/".length()).replaceFirst("\\.png$", "");
        int[] pixels = new int[120 * 90];
        Arrays.fill(pixels, id.hashCode());
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 120, 90, pixels, 0, 120);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        write(ex, 200, png.toByteArray());
    }

    private static void error(HttpExchange ex, int code, String domain, String reason, String message) throws IOException {
        send(ex, code, "{\"error\":{\"code\":" + code + ",\"message\":" + json(message) + ",\"errors\":[{\"domain\":"
                + json(domain) + ",\"reason\":" + json(reason) + ",\"message\":" + json(message) + "}]}}");
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        write(ex, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String json(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }

    /** Runs by itself: java stubs/youtube/YouTubeServer.java [port] (default 8080). */
    public static void main(String[] args) throws IOException {
        String root = new YouTubeServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("youtube.root=" + root);
    }
}
