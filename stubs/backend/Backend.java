/*
 * Stand-in for the app's backend (appsfeed.example, app-backend.example) and for the invite pages
 * of chat.whatsapp.com, which can't be had here. Runs with the JDK alone:
 *   java stubs/backend/Backend.java [PORT]   (from the project folder; PORT defaults to 18089)
 * The app reaches it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so it
 * routes on the request's path, and on its Host for the invite pages. It seeds from the files
 * beside it; links added through add.php live while it runs.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {
    static final Path DATA = Path.of("stubs", "backend");
    static final String IMAGE_URL = "http://app-backend.example/and/wtsap/img.png";
    static final int PAGE = 5;

    /** Tab-separated rows of a data file: categories (id, name), groups (code, name), links (name, code). */
    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve(file))) {
            if (!line.isBlank()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    static final List<String[]> links = new ArrayList<>(); // id, name, code, category

    public static void main(String[] args) throws IOException {
        List<String[]> categories = rows("categories.tsv");
        Map<String, String> groups = new HashMap<>();
        for (String[] g : rows("groups.tsv")) {
            groups.put(g[0], g[1]);
        }
        for (String[] l : rows("links.tsv")) {
            links.add(new String[] {"" + (links.size() + 1), l[0], l[1], ""});
        }
        byte[] image = Files.readAllBytes(DATA.resolve("img.png"));

        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                String path = ex.getRequestURI().getPath();
                String host = ex.getRequestHeaders().getFirst("Host");
                Map<String, String> p = params(ex);
                if (host != null && host.startsWith("chat.whatsapp.com")) {
                    String name = groups.get(path.replace("/invite/", "/").substring(1));
                    String meta = name == null ? "" : "<meta property=\"og:title\" content=\"" + name + "\" />\n";
                    send(ex, 200, "text/html", "<html><head>\n" + meta + "</head><body></body></html>\n");
                } else if (path.equals("/and/wtsap/catg.php")) {
                    StringBuilder out = new StringBuilder();
                    for (String[] c : categories) {
                        out.append(out.length() == 0 ? "" : ",").append(row("id", c[0], "name", c[1]));
                    }
                    send(ex, 200, "application/json", "{\"success\":1,\"products\":[" + out + "]}");
                } else if (path.equals("/and/wtsap/add.php")) {
                    send(ex, 200, "application/json", add(p.get("link"), p.get("name"), p.get("catg")));
                } else if (path.equals("/and/wtsap/get.php")) {
                    send(ex, 200, "application/json", page(p.getOrDefault("q", ""), Integer.parseInt(p.getOrDefault("i", "0"))));
                } else if (path.equals("/and/wtsap/img.png")) {
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, image.length);
                    ex.getResponseBody().write(image);
                } else {
                    send(ex, 404, "text/plain", "not found\n");
                }
            } catch (RuntimeException e) {
                send(ex, 400, "text/plain", e + "\n");
            } finally {
                ex.close();
            }
        });
        server.start();
        System.out.println("backend stand-in on 127.0.0.1:" + port);
    }

    /** Stores a link, or answers error 0 when its code is stored already. */
    static synchronized String add(String code, String name, String category) {
        for (String[] l : links) {
            if (l[2].equals(code)) {
                return "{\"success\":0,\"error\":0}";
            }
        }
        links.add(new String[] {"" + (links.size() + 1), name.trim(), code, category});
        return "{\"success\":1}";
    }

    /** One page of the links whose name holds q, ignoring case, from offset i; success 0 when none is left. */
    static synchronized String page(String q, int i) {
        StringBuilder out = new StringBuilder();
        int seen = 0, sent = 0;
        for (String[] l : links) {
            if (l[1].toLowerCase().contains(q.toLowerCase()) && seen++ >= i && sent < PAGE) {
                out.append(sent++ == 0 ? "" : ",").append(row("id", l[0], "name", l[1],
                        "link", "http://chat.whatsapp.com/" + l[2], "img", IMAGE_URL));
            }
        }
        return sent == 0 ? "{\"success\":0}" : "{\"success\":1,\"products\":[" + out + "]}";
    }

    static String row(String... kv) {
        StringBuilder out = new StringBuilder("{");
        for (int k = 0; k < kv.length; k += 2) {
            out.append(k == 0 ? "" : ",").append('"').append(kv[k]).append("\":\"")
                    .append(kv[k + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return out.append('}').toString();
    }

    /** The query string's params, and a POST's form-encoded body. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
