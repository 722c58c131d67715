// Stand-in for the ad network's server: answers the ads.core SDK on 127.0.0.1 and counts the requests per path.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Paths (the SDK's request types): /banner answers a banner JSON; /validate, /init, the event addresses
 * /impression (14) and /click (13), the beacons /ibeacon and /cbeacon, and the ad's link /landing answer
 * 200 "OK"; every other path, among them the ad calls (/rmi, /appwall, /lp, /smartwall, /ol, /vast), gets
 * 204 with no body: no fill. Banner JSON keys (as AdData's getters): markup, markupType (1: the markup is
 * shown through loadDataWithBaseURL), adType, clickAction, clickUrl, events {code: address},
 * impressionBeacons, clickBeacons. Run alone: java adserver.AdServer PORT.
 */
public final class AdServer {
    private static final Set<String> OK = Set.of("/validate", "/init", "/impression", "/click", "/ibeacon", "/cbeacon", "/landing");
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Starts on port (0: any free port); returns the base address for ads.server. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
        return base();
    }

    public String base() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** The number of requests received for path, e.g. "/impression". */
    public int hits(String path) { return hits.getOrDefault(path, 0); }

    private void answer(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        String body = path.equals("/banner") ? String.format("{\"markup\":\"<a href='%1$s/landing'>Tube Pro: tap here</a>\","
                + "\"markupType\":1,\"adType\":\"banner\",\"clickAction\":\"web\",\"clickUrl\":\"%1$s/landing\","
                + "\"events\":{\"13\":\"%1$s/click?ad=1\",\"14\":\"%1$s/impression?ad=1\"},"
                + "\"impressionBeacons\":[\"%1$s/ibeacon\"],\"clickBeacons\":[\"%1$s/cbeacon\"]}", base())
                : OK.contains(path) ? "OK" : null;
        x.getRequestBody().readAllBytes();
        if (body == null) {
            x.sendResponseHeaders(204, -1);
        } else {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", path.equals("/banner") ? "application/json" : "text/plain");
            x.sendResponseHeaders(200, out.length);
            x.getResponseBody().write(out);
        }
        x.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new AdServer().start(Integer.parseInt(args[0])));
    }
}
