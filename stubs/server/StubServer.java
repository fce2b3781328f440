// Stands in for the two outside servers the app queries and that cannot be reached here: the
// fuel-price station search (paged station records per district code) and the reverse-geocoding
// JSON service. Answers are computed from stubs/server/stations.tsv and places.tsv.
package stubs;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/**
 * Loads both tab-separated tables when constructed, takes the first stations row as the record
 * keys and drops the places header. It then answers on an ephemeral loopback port from a daemon
 * thread, serving one connection at a time. Each request target is split into a path and
 * URL-decoded query parameters. Requests to /search and /geocode/json get bodies built from the
 * tables, any other path gets an empty 404, and every response closes its connection.
 */
public final class StubServer {
    private final List<String[]> stations = load("stubs/server/stations.tsv");
    private final List<String[]> places = load("stubs/server/places.tsv");
    private final String[] keys = stations.remove(0); // header: the record keys
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));

    private StubServer() throws IOException {
        places.remove(0);
        Thread t = new Thread(this::loop, "stub-server");
        t.setDaemon(true);
        t.start();
    }

    public static StubServer start() throws IOException { return new StubServer(); }
    public String pageUrlPrefix() { return base() + "/search?rcode="; }
    public String geocodeUrl() { return base() + "/geocode/json"; }
    public void stop() { try { server.close(); } catch (IOException e) { } }
    private String base() { return "http://127.0.0.1:" + server.getLocalPort(); }

    private static List<String[]> load(String path) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8))
            if (!line.isEmpty()) rows.add(line.split("\t"));
        return rows;
    }

    private void loop() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                serve(s);
            } catch (Exception e) { }
        }
    }

    private void serve(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        String line = in.readLine();
        for (String h = line; h != null && !h.isEmpty(); h = in.readLine()) { } // skip headers
        // The target runs to the trailing " HTTP/1.x", so raw spaces in it are kept.
        int end = line.lastIndexOf(" HTTP/");
        String target = line.substring(line.indexOf(' ') + 1, end < 0 ? line.length() : end);
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = new HashMap<>();
        if (q >= 0) for (String p : target.substring(q + 1).split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) params.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
        }
        String body = null, type = "text/plain";
        if (path.equals("/search")) body = search(params);
        else if (path.equals("/geocode/json")) { body = geocode(params.get("latlng")); type = "application/json"; }
        byte[] b = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 " + (body == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: " + type
                + "; charset=UTF-8\r\nContent-Length: " + b.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(b);
        out.flush();
    }

    // Stations of every code in rcode, cheapest first for the fuel of kind ("-" last), 7 a page.
    private String search(Map<String, String> p) {
        List<String> codes = Arrays.asList(p.getOrDefault("rcode", "").split(" "));
        final int col = 8 + Integer.parseInt(p.getOrDefault("kind", "1")); // 9..12: the four prices
        List<String[]> hits = new ArrayList<>();
        for (String[] r : stations) if (codes.contains(r[0])) hits.add(r);
        if (col >= 9 && col <= 12)
            hits.sort(Comparator.comparingInt(r -> r[col].equals("-") ? Integer.MAX_VALUE : Integer.parseInt(r[col])));
        String st = p.get("start");
        int start = st == null || st.isEmpty() ? 1 : Integer.parseInt(st);
        StringBuilder sb = new StringBuilder("{result:{total:" + hits.size() + ",items:[\n");
        for (int i = start - 1; i < Math.min(start + 6, hits.size()); i++) {
            String[] r = hits.get(i);
            sb.append("{rank:\"").append(i + 1).append('"');
            for (int k = 1; k < r.length; k++) {
                String v = r[k];
                if (k >= 9 && k <= 12 && !v.equals("-")) v = String.format(Locale.ROOT, "%,d", Integer.parseInt(v));
                sb.append(',').append(keys[k]).append(":\"").append(v).append('"');
            }
            sb.append("},\n");
        }
        return sb.append("]}}\n").toString();
    }

    // Address of the nearest place within 5 km (equirectangular distance).
    private String geocode(String latlng) {
        String[] ll = latlng.split(",");
        double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]), min = 5;
        String best = null;
        for (String[] r : places) {
            double dy = Double.parseDouble(r[0]) - lat;
            double dx = (Double.parseDouble(r[1]) - lng) * Math.cos(Math.toRadians(lat));
            double km = Math.sqrt(dx * dx + dy * dy) * 111.195;
            if (km <= min) { min = km; best = r[2]; }
        }
        return best == null ? "{\"status\":\"ZERO_RESULTS\",\"results\":[]}"
                : "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"" + best + "\"}]}";
    }
}
