// Stands in for the Flickr REST API (api.flickr.com/services/rest/) and its static photo host (farmN.staticflickr.com),
// as the Flickr screens use them (com.torletor.flickr.FlickrParser, Flickr_test_staggered, Flickr_MainActivity,
// FlickrPhotosFragment, View_Image), with the app's setting pointing those URLs here (BackendConfig,
// photoeditor.backend). Plain Java (com.sun.net.httpserver). The photos are listed in data/flickr/photos.txt (one a
// line, tab-separated: id secret server farm owner tags title file) and their image files lie next to it; the
// "interesting" list is the photos tagged "interesting".
//
// Start:  FlickrServer.main([port] [dataDir])   (default 8097, stubs/com/branerix/stubserver/data/flickr)
// Tests:  HttpServer s = FlickrServer.start(0);
//
// Endpoints (GET):
//   /services/rest/?method=flickr.interestingness.getList&api_key&per_page&page[&date]
//   /services/rest/?method=flickr.photos.search&api_key&tags&per_page&page      (any of the comma-separated tags)
//   /services/rest/?method=flickr.people.getPublicPhotos&api_key&user_id&per_page&page
//        -> {"photos":{"page","pages","perpage","total","photo":[{"id","owner","secret","server","farm","title",
//            "ispublic","isfriend","isfamily"}]},"stat":"ok"}; a page past the last one has no photos.
//        errors (HTTP 200 as Flickr does): no api_key -> {"stat":"fail","code":100}; unknown user_id -> code 1;
//        unknown method -> code 112.
//   /{server}/{id}_{secret}[_{size}].jpg  -> the photo's image bytes (any size suffix; 404 if id/secret don't match)
package com.branerix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FlickrServer {
    private static final Pattern IMAGE = Pattern.compile("/([^/]+)/([^/_]+)_([^/_.]+)(?:_[a-z])?\\.(?:jpg|png)");

    private final File dataDir;

    private FlickrServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static HttpServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("stubserver.data", "stubs/com/branerix/stubserver/data"), "flickr"));
    }

    public static HttpServer start(int port, File dataDir) throws IOException {
        FlickrServer flickr = new FlickrServer(dataDir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                flickr.handle(exchange);
            } catch (RuntimeException e) {
                FacebookServer.send(exchange, 500, "text/plain", e.toString());
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8097;
        HttpServer server = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println("Flickr stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/services/rest") || path.equals("/services/rest/")) {
            FacebookServer.send(exchange, 200, "application/json", rest(FacebookServer.query(exchange.getRequestURI().getRawQuery())));
            return;
        }
        Matcher m = IMAGE.matcher(path);
        if (m.matches()) {
            for (String[] photo : photos()) {
                if (photo[0].equals(m.group(2)) && photo[1].equals(m.group(3)) && photo[2].equals(m.group(1))) {
                    FacebookServer.sendFile(exchange, new File(dataDir, photo[7]));
                    return;
                }
            }
        }
        FacebookServer.send(exchange, 404, "text/plain", "Not found");
    }

    private String rest(Map<String, String> q) throws IOException {
        String method = q.getOrDefault("method", "");
        if (q.getOrDefault("api_key", "").isEmpty()) {
            return fail(100, "Invalid API Key (Key has invalid format)");
        }
        List<String[]> matches = new ArrayList<>();
        List<String[]> all = photos();
        switch (method) {
            case "flickr.interestingness.getList":
                for (String[] p : all) {
                    if (Arrays.asList(p[5].split(",")).contains("interesting")) {
                        matches.add(p);
                    }
                }
                break;
            case "flickr.photos.search":
                List<String> wanted = Arrays.asList(q.getOrDefault("tags", "").toLowerCase().split(","));
                for (String[] p : all) {
                    for (String tag : p[5].split(",")) {
                        if (wanted.contains(tag.toLowerCase())) {
                            matches.add(p);
                            break;
                        }
                    }
                }
                break;
            case "flickr.people.getPublicPhotos":
                String user = q.getOrDefault("user_id", "");
                for (String[] p : all) {
                    if (p[4].equals(user)) {
                        matches.add(p);
                    }
                }
                if (matches.isEmpty()) {
                    return fail(1, "User not found");
                }
                break;
            default:
                return fail(112, "Method \"" + method + "\" not found");
        }
        int perPage = Math.max(1, Math.min(500, intOr(q.get("per_page"), 100)));
        int page = Math.max(1, intOr(q.get("page"), 1));
        int pages = (matches.size() + perPage - 1) / perPage;
        StringBuilder list = new StringBuilder();
        for (int i = (page - 1) * perPage; i < Math.min(matches.size(), page * perPage); i++) {
            String[] p = matches.get(i);
            if (list.length() > 0) {
                list.append(',');
            }
            list.append("{\"id\":").append(FacebookServer.quote(p[0])).append(",\"owner\":").append(FacebookServer.quote(p[4]))
                    .append(",\"secret\":").append(FacebookServer.quote(p[1])).append(",\"server\":").append(FacebookServer.quote(p[2]))
                    .append(",\"farm\":").append(Integer.parseInt(p[3])).append(",\"title\":").append(FacebookServer.quote(p[6]))
                    .append(",\"ispublic\":1,\"isfriend\":0,\"isfamily\":0}");
        }
        return "{\"photos\":{\"page\":" + page + ",\"pages\":" + pages + ",\"perpage\":" + perPage + ",\"total\":" + matches.size()
                + ",\"photo\":[" + list + "]},\"stat\":\"ok\"}";
    }

    private List<String[]> photos() throws IOException {
        List<String[]> photos = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, "photos.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] cols = line.split("\t");
            if (cols.length >= 8) {
                photos.add(cols);
            }
        }
        return photos;
    }

    private static int intOr(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String fail(int code, String message) {
        return "{\"stat\":\"fail\",\"code\":" + code + ",\"message\":" + FacebookServer.quote(message) + "}";
    }
}
