// Stand-in for the Acapella music API server: answers /api/v1/* from catalogue.json and serves generated images and audio.
package musicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class MusicServer {

    private static final int PAGE_SIZE = 10;
    // search kinds: search_single type, home_type, home_title, catalogue list
    private static final String[][] KINDS = {
            {"songs", "song", "Songs", "songs"},
            {"album", "album", "Albums", "albums"},
            {"artist", "artist", "Artists", "artists"},
            {"category", "category", "Categories", "categories"},
            {"playlist", "playlist", "Playlists", "playlists"}};

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject app;
    private final Set<String> users = new LinkedHashSet<>();
    private final Map<String, Map<String, JSONObject>> lists = new HashMap<>();
    private final Map<String, Integer> views = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Integer>> ratings = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();

    private MusicServer(int port) throws IOException, JSONException {
        String file = System.getProperty("acapella.catalogue", "stubs/server/musicserver/catalogue.json");
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        app = catalogue.getJSONObject("app");
        JSONArray userArray = catalogue.getJSONArray("users");
        for (int i = 0; i < userArray.length(); i++) {
            users.add(userArray.getJSONObject(i).getString("user_id"));
        }
        for (String name : new String[]{"songs", "albums", "artists", "categories", "playlists", "banners", "home"}) {
            Map<String, JSONObject> items = new LinkedHashMap<>();
            JSONArray array = catalogue.getJSONArray(name);
            for (int i = 0; i < array.length(); i++) {
                items.put(array.getJSONObject(i).getString("id"), array.getJSONObject(i));
            }
            lists.put(name, items);
        }
        for (JSONObject song : lists.get("songs").values()) {
            views.put(song.getString("id"), song.getInt("views"));
        }
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "music-server");
            thread.setDaemon(true);
            return thread;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static MusicServer start(int port) {
        try {
            return new MusicServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("Bad catalogue", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        MusicServer musicServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Acapella music server on " + musicServer.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = host == null ? url() : "http://" + host;
            if (path.startsWith("/api/v1/")) {
                Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String page = form.getOrDefault("page", "");
                if (page.isEmpty() || page.equals("0")) {
                    page = parseForm(exchange.getRequestURI().getRawQuery()).getOrDefault("page", "");
                }
                JSONArray answer = api(path.substring("/api/v1/".length()), form, pageNumber(page), base);
                if (answer == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", ("Unknown endpoint " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8",
                            new JSONObject().put("ONLINE_MP3_APP", answer).toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(path.substring("/images/".length(), path.length() - 4)));
            } else if (path.startsWith("/audio/") && path.endsWith(".wav")
                    && lists.get("songs").containsKey(path.substring("/audio/".length(), path.length() - 4))) {
                send(exchange, 200, "audio/wav", wav(path.substring("/audio/".length(), path.length() - 4)));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", ("Not found " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static int pageNumber(String page) {
        try {
            return Math.max(1, Integer.parseInt(page.trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private JSONArray api(String endpoint, Map<String, String> form, int page, String base) throws JSONException {
        String user = form.getOrDefault("user_id", "");
        String songId = form.getOrDefault("song_id", "");
        switch (endpoint) {
            case "app_details":
                return new JSONArray().put(appDetails(base));
            case "home":
                return home(user, songId, base);
            case "search":
                return search(form.getOrDefault("search_text", ""), user, base);
            case "search_single":
                for (String[] kind : KINDS) {
                    if (kind[0].equals(form.get("type"))) {
                        return paged(matches(kind, form.getOrDefault("search_text", ""), user, base), page);
                    }
                }
                return new JSONArray();
            case "playlist":
                return paged(items("playlist", new ArrayList<>(lists.get("playlists").keySet()), user, base), page);
            case "home_collections": {
                JSONObject section = lists.get("home").get(form.getOrDefault("cat_id", ""));
                if (section == null) {
                    return new JSONArray();
                }
                return paged(items(section.getString("type"), strings(section.getJSONArray("items")), user, base), page);
            }
            case "latest_songs": {
                List<String> ids = new ArrayList<>(lists.get("songs").keySet());
                Collections.reverse(ids);
                return paged(items("song", ids, user, base), page);
            }
            case "trending_songs": {
                List<String> ids = new ArrayList<>(lists.get("songs").keySet());
                ids.sort((a, b) -> views.get(b) - views.get(a));
                return paged(items("song", ids, user, base), page);
            }
            case "home_recently_songs":
                return new JSONArray(items("song", splitIds(songId), user, base));
            case "songs_by":
                return paged(items("song", songsBy(form), user, base), page);
            case "user_favourite_songs": {
                if (!users.contains(user)) {
                    return status(user.isEmpty() ? "-1" : "-2", user.isEmpty() ? "Login required" : "Invalid user");
                }
                Set<String> set = favourites.computeIfAbsent(user, key -> new LinkedHashSet<>());
                List<String> ids;
                synchronized (set) {
                    ids = new ArrayList<>(set);
                }
                return paged(items("song", ids, user, base), page);
            }
            case "song_details":
                return new JSONArray(items("song", Collections.singletonList(songId), user, base));
            case "song_favourite":
                return favourite(songId, user);
            case "song_rate":
                return rate(songId, user, form.getOrDefault("rate", ""));
            case "song_view":
                if (!lists.get("songs").containsKey(songId)) {
                    return status("0", "Song not found");
                }
                views.merge(songId, 1, Integer::sum);
                return status("1", "View counted");
            case "song_report":
                if (form.getOrDefault("report_msg", "").trim().isEmpty()) {
                    return status("0", "Please write what is wrong");
                }
                return status("1", "Report submitted");
            default:
                return null;
        }
    }

    private JSONObject appDetails(String base) throws JSONException {
        JSONObject details = new JSONObject(app.toString());
        details.put("app_logo", base + "/images/" + app.getString("app_logo") + ".png");
        return details;
    }

    private JSONArray home(String user, String recentIds, String base) throws JSONException {
        JSONArray sections = new JSONArray();
        List<JSONObject> recent = items("song", splitIds(recentIds), user, base);
        for (JSONObject section : lists.get("home").values()) {
            String type = section.getString("type");
            sections.put(section(section.getString("id"), section.getString("title"), type,
                    items(type, strings(section.getJSONArray("items")), user, base)));
            if (type.equals("slider") && !recent.isEmpty()) {
                sections.put(section("recent", "Recently Played", "recent", recent));
            }
        }
        return sections;
    }

    private JSONArray search(String text, String user, String base) throws JSONException {
        JSONArray sections = new JSONArray();
        for (String[] kind : KINDS) {
            List<JSONObject> found = matches(kind, text, user, base);
            if (!found.isEmpty()) {
                sections.put(section(kind[0], kind[2], kind[1], found));
            }
        }
        return sections;
    }

    private static JSONObject section(String id, String title, String type, List<JSONObject> content) throws JSONException {
        return new JSONObject()
                .put("home_id", id)
                .put("home_title", title)
                .put("home_type", type)
                .put("home_content", new JSONArray(content));
    }

    private List<JSONObject> matches(String[] kind, String text, String user, String base) throws JSONException {
        String needle = text.toLowerCase();
        List<String> ids = new ArrayList<>();
        for (JSONObject item : lists.get(kind[3]).values()) {
            String name = kind[1].equals("song")
                    ? item.getString("title") + "\n" + lists.get("artists").get(item.getString("artist_id")).getString("name")
                    : item.getString("name");
            if (name.toLowerCase().contains(needle)) {
                ids.add(item.getString("id"));
            }
        }
        return items(kind[1], ids, user, base);
    }

    private List<String> songsBy(Map<String, String> form) throws JSONException {
        String type = form.getOrDefault("type", "");
        if (type.equals("playlist")) {
            JSONObject playlist = lists.get("playlists").get(form.getOrDefault("playlist_id", ""));
            return playlist == null ? new ArrayList<>() : strings(playlist.getJSONArray("songs"));
        }
        List<String> ids = new ArrayList<>();
        if (!type.equals("category") && !type.equals("artist") && !type.equals("album")) {
            return ids;
        }
        String id = form.getOrDefault(type.equals("category") ? "cat_id" : type + "_id", "");
        for (JSONObject song : lists.get("songs").values()) {
            if (song.getString(type + "_id").equals(id)) {
                ids.add(song.getString("id"));
            }
        }
        return ids;
    }

    private JSONArray favourite(String songId, String user) throws JSONException {
        if (!users.contains(user)) {
            return new JSONArray().put(new JSONObject().put("success", false)
                    .put("msg", user.isEmpty() ? "Login required" : "Invalid user"));
        }
        if (!lists.get("songs").containsKey(songId)) {
            return new JSONArray().put(new JSONObject().put("success", false).put("msg", "Song not found"));
        }
        Set<String> set = favourites.computeIfAbsent(user, key -> new LinkedHashSet<>());
        boolean added;
        synchronized (set) {
            added = set.add(songId);
            if (!added) {
                set.remove(songId);
            }
        }
        return new JSONArray().put(new JSONObject().put("success", added)
                .put("msg", added ? "Added to favourite" : "Removed from favourite"));
    }

    private JSONArray rate(String songId, String user, String rate) throws JSONException {
        if (!users.contains(user)) {
            return status("-2", "Invalid user");
        }
        if (!lists.get("songs").containsKey(songId)) {
            return status("0", "Song not found");
        }
        int value;
        try {
            value = Integer.parseInt(rate.trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value < 1 || value > 5) {
            return status("0", "Rate must be 1 to 5");
        }
        ratings.computeIfAbsent(songId, key -> new ConcurrentHashMap<>()).put(user, value);
        JSONArray answer = status("1", "Thanks for rating");
        answer.getJSONObject(0).put("rate_avg", String.valueOf(averageRate(songId)));
        return answer;
    }

    private int averageRate(String songId) {
        Map<String, Integer> songRatings = ratings.getOrDefault(songId, Collections.emptyMap());
        int sum = 0;
        int count = 0;
        for (int value : songRatings.values()) {
            sum += value;
            count++;
        }
        return count == 0 ? 0 : sum / count;
    }

    private static JSONArray status(String code, String message) throws JSONException {
        return new JSONArray().put(new JSONObject().put("success", code).put("msg", message));
    }

    private static JSONArray paged(List<JSONObject> items, int page) {
        JSONArray array = new JSONArray();
        for (long i = (page - 1L) * PAGE_SIZE; i < Math.min(items.size(), page * (long) PAGE_SIZE); i++) {
            array.put(items.get((int) i));
        }
        return array;
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.getString(i));
        }
        return values;
    }

    private static List<String> splitIds(String ids) {
        List<String> values = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                values.add(id.trim());
            }
        }
        return values;
    }

    // the items of a home type (slider, category, artist, album, playlist, song, recent) with these ids; unknown ids are left out
    private List<JSONObject> items(String type, List<String> ids, String user, String base) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (String id : ids) {
            JSONObject item = lists.get(listOf(type)).get(id);
            if (item != null) {
                items.add(json(type, item, user, base));
            }
        }
        return items;
    }

    private static String listOf(String type) {
        switch (type) {
            case "slider":
                return "banners";
            case "category":
                return "categories";
            case "song":
            case "recent":
                return "songs";
            default:
                return type + "s";
        }
    }

    private JSONObject json(String type, JSONObject item, String user, String base) throws JSONException {
        String id = item.getString("id");
        String image = base + "/images/" + item.getString("image") + ".png";
        switch (type) {
            case "slider":
                return new JSONObject()
                        .put("banner_id", id)
                        .put("banner_title", item.getString("title"))
                        .put("banner_image", image)
                        .put("banner_desc", item.getString("description"));
            case "category":
                return new JSONObject()
                        .put("category_id", id)
                        .put("category_name", item.getString("name"))
                        .put("category_image", image);
            case "artist":
                return new JSONObject()
                        .put("artist_id", id)
                        .put("artist_name", item.getString("name"))
                        .put("artist_image", image);
            case "album": {
                int total = 0;
                for (JSONObject song : lists.get("songs").values()) {
                    if (song.getString("album_id").equals(id)) {
                        total++;
                    }
                }
                return new JSONObject()
                        .put("album_id", id)
                        .put("album_name", item.getString("name"))
                        .put("album_image", image)
                        .put("total_songs", String.valueOf(total));
            }
            case "playlist":
                return new JSONObject()
                        .put("playlist_id", id)
                        .put("playlist_name", item.getString("name"))
                        .put("playlist_image", image)
                        .put("total_songs", String.valueOf(item.getJSONArray("songs").length()));
            default: {
                Set<String> set = favourites.getOrDefault(user, Collections.emptySet());
                boolean favourite;
                synchronized (set) {
                    favourite = set.contains(id);
                }
                Integer userRate = ratings.getOrDefault(id, Collections.emptyMap()).get(user);
                return new JSONObject()
                        .put("id", id)
                        .put("song_title", item.getString("title"))
                        .put("song_artist", lists.get("artists").get(item.getString("artist_id")).getString("name"))
                        .put("song_album", lists.get("albums").get(item.getString("album_id")).getString("name"))
                        .put("song_image", image)
                        .put("song_url", base + "/audio/" + id + ".wav")
                        .put("song_lyrics", item.getString("lyrics"))
                        .put("song_description", item.getString("description"))
                        .put("rate_avg", String.valueOf(averageRate(id)))
                        .put("user_rate", userRate == null ? "0" : String.valueOf(userRate))
                        .put("is_favourite", String.valueOf(favourite))
                        .put("total_views", String.valueOf(views.get(id)))
                        .put("category_id", item.getString("category_id"))
                        .put("album_id", item.getString("album_id"))
                        .put("artist_id", item.getString("artist_id"));
            }
        }
    }

    // an 8x8 RGB PNG of one colour taken from the name
    static byte[] png(String name) throws IOException {
        int hash = name.hashCode();
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            pixels.write(0);
            for (int x = 0; x < 8; x++) {
                pixels.write(hash >> 16);
                pixels.write(hash >> 8);
                pixels.write(hash);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            pixels.writeTo(deflater);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream stream = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        stream.writeInt(data.length);
        stream.write(typeBytes);
        stream.write(data);
        stream.writeInt((int) crc.getValue());
    }

    // 0.3 s of a sine tone, 16-bit mono 8 kHz, pitch taken from the song id
    static byte[] wav(String songId) {
        int rate = 8000;
        int samples = rate * 3 / 10;
        double frequency = 220 + 40 * Math.floorMod(songId.hashCode(), 12);
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            buffer.putShort((short) (Math.sin(2 * Math.PI * frequency * i / rate) * 10000));
        }
        return buffer.array();
    }
}
