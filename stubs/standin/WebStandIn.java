// Stand-in for Google's directions and Places web services and the app-list server; used only by tests and the start, never by the app.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS server on 127.0.0.1:443 for the hosts maps.googleapis.com and applist.example.com (the test JVM maps them
 * here with stubs/hosts). Routes are computed from the request; places and app lists come from the data files
 * stubs/standin/places.json and applist.json. Paths are relative to the project directory.
 */
public class WebStandIn {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final double SPEED = 40000 / 3600.0; // 40 km/h in m/s
    private static final String[] COMPASS = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
    private static HttpsServer server;
    private static JsonArray places;
    private static JsonObject appList;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        try {
            places = read("stubs/standin/places.json").getAsJsonArray("results");
            appList = read("stubs/standin/applist.json");
            char[] pass = "standin".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            FileInputStream in = new FileInputStream("target/standin.p12");
            ks.load(in, pass);
            in.close();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ctx));
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange x) throws IOException {
                    answer(x);
                }
            });
            server.start();
        } catch (java.net.BindException e) {
            // Another Robolectric sandbox of this JVM loaded its own copy of this class and serves already.
            server = null;
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("web stand-in did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static JsonObject read(String file) throws IOException {
        Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        try {
            return JsonParser.parseReader(r).getAsJsonObject();
        } finally {
            r.close();
        }
    }

    private static void answer(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        Map<String, String> q = query(x.getRequestURI().getRawQuery());
        Object json = null;
        if (path.equals("/maps/api/directions/json")) {
            json = directions(q);
        } else if (path.equals("/maps/api/place/search/json")) {
            json = nearby(q);
        } else if (path.equals("/maps/api/place/textsearch/json")) {
            json = textSearch(q);
        } else if (path.startsWith("/api/")) {
            json = appList(path.split("/"));
        } else if ((path.startsWith("/icons/") || path.startsWith("/banners/")) && path.endsWith(".png")) {
            send(x, 200, "image/png", png(path));
            return;
        } else if (path.equals("/privacy.html")) {
            send(x, 200, "text/html; charset=UTF-8", ("<html><head><title>Privacy policy</title></head><body>"
                    + "<h1>Privacy policy</h1><p>The apps listed here keep your locations and places on your phone"
                    + " and send them nowhere.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (json == null) {
            send(x, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(x, 200, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        OutputStream out = x.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    /** "LAT,LNG" as {lat, lng}. */
    private static double[] point(String s) {
        String[] p = s.split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> latLng(double[] p) {
        return map("lat", p[0], "lng", p[1]);
    }

    /**
     * A staircase route: half the latitude change, then the whole longitude change, then the rest of the latitude,
     * so every step after the first is a right or left turn. Equal points give one step of 0 m.
     */
    private static Map<String, Object> directions(Map<String, String> q) {
        // Only origin and destination are read. Travel mode, waypoints, the key and every other
        // parameter are ignored. The route comes from the two points alone rather than from roads,
        // and it is timed at a fixed 40 km/h.
        double[] o = point(q.get("origin")), d = point(q.get("destination"));
        double midLat = Math.round((o[0] + d[0]) * 5e4) / 1e5;
        double[][] corners = o[1] == d[1] ? new double[][]{o, d} : new double[][]{o, {midLat, o[1]}, {midLat, d[1]}, d};
        List<double[]> pts = new ArrayList<double[]>();
        for (double[] p : corners) {
            if (pts.isEmpty() || !Arrays.equals(pts.get(pts.size() - 1), p)) {
                pts.add(p);
            }
        }
        if (pts.size() == 1) {
            pts.add(d);
        }
        List<Object> steps = new ArrayList<Object>();
        double total = 0, lastBearing = 0;
        for (int i = 1; i < pts.size(); i++) {
            double[] a = pts.get(i - 1), b = pts.get(i);
            double dist = haversine(a, b), bearing = bearing(a, b);
            String heading = "<b>" + COMPASS[(int) Math.round(bearing / 45) % 8] + "</b>";
            // Each step carries only a text distance and its two ends. The Directions service also
            // gives a numeric value in metres, a duration and a polyline for each step.
            Map<String, Object> step = map("distance", measure(dist), "start_location", latLng(a), "end_location", latLng(b));
            if (i == 1) {
                step.put("html_instructions", "Head " + heading);
            } else {
                String side = (bearing - lastBearing + 540) % 360 - 180 > 0 ? "right" : "left";
                step.put("html_instructions", "Turn <b>" + side + "</b> to head " + heading);
            }
            steps.add(step);
            total += dist;
            lastBearing = bearing;
        }
        // The distance and duration here have text but no numeric value, unlike the Directions
        // service, and the leg has no start or end address.
        Map<String, Object> leg = map("distance", measure(total), "duration", time(total / SPEED), "steps", steps);
        Map<String, Object> route = map("overview_polyline", map("points", encode(pts)), "legs", Arrays.asList(leg));
        // The reply has no status field, unlike the Directions service, which sends one such as
        // OK.
        return map("routes", Arrays.asList(route));
    }

    private static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Initial bearing from a to b, degrees clockwise from north in [0, 360). */
    private static double bearing(double[] a, double[] b) {
        double f1 = Math.toRadians(a[0]), f2 = Math.toRadians(b[0]), dl = Math.toRadians(b[1] - a[1]);
        double t = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(f2),
                Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl)));
        return (t + 360) % 360;
    }

    private static Map<String, Object> measure(double m) {
        String text = m < 1000 ? Math.round(m) + " m" : String.format(Locale.US, "%.1f km", m / 1000);
        return map("text", text);
    }

    private static Map<String, Object> time(double s) {
        long mins = Math.max(1, Math.round(s / 60)), h = mins / 60, m = mins % 60;
        String text = (h > 0 ? h + (h == 1 ? " hour" : " hours") : "")
                + (m > 0 ? (h > 0 ? " " : "") + m + (m == 1 ? " min" : " mins") : "");
        return map("text", text);
    }

    /** Google's encoded polyline: 1e-5 degree deltas, zig-zag signed, 5-bit chunks offset by 63. */
    private static String encode(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    /** Places of the requested type within radius metres of location. */
    private static Map<String, Object> nearby(Map<String, String> q) {
        // Only location, radius and type are read, and the key and keyword are ignored. Every
        // match comes back in one reply with no next_page_token and no status field, unlike the
        // Places service, which pages its results.
        double[] at = point(q.get("location"));
        double radius = Double.parseDouble(q.get("radius"));
        JsonArray found = new JsonArray();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            JsonObject loc = p.getAsJsonObject("geometry").getAsJsonObject("location");
            boolean typeOk = false;
            for (JsonElement pt : p.getAsJsonArray("types")) {
                typeOk = typeOk || pt.getAsString().equals(q.get("type"));
            }
            if (typeOk && haversine(at, new double[]{loc.get("lat").getAsDouble(), loc.get("lng").getAsDouble()}) <= radius) {
                found.add(p);
            }
        }
        return map("results", found);
    }

    /** Places whose name or vicinity contains the query, ignoring case. */
    private static Map<String, Object> textSearch(Map<String, String> q) {
        // Matching is a plain case-insensitive substring test on name and vicinity, whereas the
        // Places text search ranks results by relevance. As with nearby search, there is no status
        // field and no paging.
        String query = q.get("query").toLowerCase(Locale.US);
        JsonArray found = new JsonArray();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("name").getAsString().toLowerCase(Locale.US).contains(query)
                    || p.get("vicinity").getAsString().toLowerCase(Locale.US).contains(query)) {
                found.add(p);
            }
        }
        return map("results", found);
    }

    /** /api/{method}/{appId}: the method's list stored for the app id. */
    private static Map<String, Object> appList(String[] parts) {
        JsonArray data = appList.getAsJsonObject("apps").getAsJsonObject(parts[3]).getAsJsonArray(parts[2]);
        if (parts[2].equals("pub_ads")) {
            return map("status", data.size() > 0, "data", data);
        }
        return map("privacy_link", appList.get("privacy_link").getAsString(), "ac_link", appList.get("ac_link").getAsString(),
                "data", data);
    }

    /** A solid circle (icons) or rounded bar (banners) in a colour derived from the file name. */
    private static byte[] png(String path) throws IOException {
        boolean banner = path.startsWith("/banners/");
        int w = banner ? 320 : 96, h = banner ? 100 : 96;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f)));
        if (banner) {
            g.fillRoundRect(0, 0, w, h, 24, 24);
        } else {
            g.fillOval(4, 4, w - 8, h - 8);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
