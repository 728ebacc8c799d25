// Stand-in for the Facebook Graph API (graph.facebook.com), which can't be reached here. From the
// files beside it, it serves:
//   GET /{page}/videos?fields=...&access_token=...  the videos of {page}.tsv (id, description if
//       any; the source is /{id}.mp4), PAGE_SIZE a page, with paging.next on every page but the last;
//   GET /{id}/picture  the video's picture, {id}.png;   GET /{id}.mp4  the video's file.
// Run from the project's root: java stubs/graph-api/GraphApi.java PORT
package graphapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class GraphApi {
    static final int PAGE_SIZE = 2;
    static final Path DIR = Paths.get("stubs", "graph-api");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            try {
                if (path.length == 3 && path[2].equals("videos")) {
                    send(exchange, "application/json", videos(exchange, path[1]).getBytes(StandardCharsets.UTF_8));
                } else if (path.length == 3 && path[2].equals("picture")) {
                    // The picture's bytes are sent directly as PNG, whereas the Graph API answers
                    // /{id}/picture by default with a redirect to the image.
                    send(exchange, "image/png", Files.readAllBytes(DIR.resolve(path[1] + ".png")));
                } else if (path.length == 2 && path[1].endsWith(".mp4")) {
                    send(exchange, "video/mp4", Files.readAllBytes(DIR.resolve(path[1])));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
            } catch (NoSuchFileException e) {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    static String videos(HttpExchange exchange, String page) throws IOException {
        List<String> lines = Files.readAllLines(DIR.resolve(page + ".tsv"));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String query = exchange.getRequestURI().getRawQuery();
        String fields = "";
        int after = 0;
        // The access_token parameter is ignored, so any token or none is accepted, unlike the
        // Graph API, which rejects a request without a valid token; after is also read as a row
        // index here, where the real API takes an opaque cursor string.
        for (String param : query.split("&")) {
            if (param.startsWith("fields=")) {
                fields = URLDecoder.decode(param.substring(7), "UTF-8");
            } else if (param.startsWith("after=")) {
                after = Integer.parseInt(param.substring(6));
            }
        }
        int end = Math.min(after + PAGE_SIZE, lines.size());
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = after; i < end; i++) {
            String[] video = lines.get(i).split("\t");
            String separator = "";
            json.append(i > after ? ",{" : "{");
            for (String field : fields.split(",")) {
                String value = field.equals("id") ? video[0]
                        : field.equals("description") ? (video.length > 1 ? video[1] : null)
                        : field.equals("source") ? base + video[0] + ".mp4" : null;
                if (value != null) {
                    json.append(separator).append('"').append(field).append("\":\"")
                            .append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                    separator = ",";
                }
            }
            json.append('}');
        }
        json.append("],\"paging\":{");
        if (end < lines.size()) {
            json.append("\"next\":\"").append(base).append(page).append("/videos?")
                    .append(query.replaceAll("&after=\\d+", "")).append("&after=").append(end).append('"');
        }
        return json.append("}}").toString();
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Graph API stand-in on http://127.0.0.1:" + args[0] + "/");
    }
}
