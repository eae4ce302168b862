/*
 * Stands in for the app's backend: the HTTPS hosts www.events-app.example, www.events-host.example,
 * www.event-guide.example, www.gig-finder.example, www.forum-api.example, api.event-service.example,
 * www.eventhub.example and www.awards-backend.example, which cannot be had. One HttpsServer on
 * 127.0.0.1:443 answers them all, dispatching on Host and path, from the data set in
 * stubs/backend/data.json, which its writes keep changing (logins, devices, follows, ratings,
 * favourites, threads, comments, votes). The names reach it through the hosts file beside it and
 * its certificate is made by scripts/backend-cert.sh; surefire's argLine passes both.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer implements HttpHandler {

    static final String DATA = "stubs/backend/data.json";
    static final String KEY_STORE = "target/backend/keystore.p12";
    static final char[] PASSWORD = "backend".toCharArray();
    // Robolectric may load this class once per sandbox: the running server is kept where every
    // class loader sees it
    static final String RUNNING = "backend.server";

    // kept by the server only, never sent
    static final Set<String> SERVER_ONLY = Set.of("code", "access_token", "updated_at");
    static final Set<String> DATE_KEYS = Set.of("first_date", "last_date", "date", "opening_time", "closing_time", "time", "created_at");
    // the app's model class of each table, for deleted_elements
    static final Map<String, String> CLASS_NAMES = Map.of("artist_followings", "UserArtistFollowing",
            "performance_ratings", "UserPerformanceRating", "user_festivals", "UserFestival",
            "festival_threads", "FestivalThread", "thread_comments", "ThreadComment");

    final Map<String, List<JSONObject>> tables = new HashMap<>();
    final Map<String, Long> lastIds = new HashMap<>();
    final List<JSONObject> tombstones = new ArrayList<>();
    final Map<Long, byte[]> threadPhotos = new HashMap<>();
    final String migrationVersion;
    long clock;

    /** Starts the server once per JVM and returns the running one. */
    public static synchronized HttpsServer start() {
        Object running = System.getProperties().get(RUNNING);
        if (running != null) return (HttpsServer) running;
        // The JDK reads the hosts file through an interruptible channel, so a lookup on a thread that
        // is interrupted (a cancelled AsyncTask) fails, and the JDK would keep that failure for 10 s.
        java.security.Security.setProperty("networkaddress.cache.negative.ttl", "0");
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEY_STORE)) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);

            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", new BackendServer(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)));
            server.start();
            System.getProperties().put(RUNNING, server);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    BackendServer(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        // the data set is written as seen from base_year: whole years are added to reach this year
        int shift = LocalDate.now().getYear() - json.getInt("base_year");
        migrationVersion = json.getString("migration_version");
        for (Iterator<String> tables = json.keys(); tables.hasNext(); ) {
            String table = tables.next();
            JSONArray array = json.optJSONArray(table);
            if (array == null) continue;
            List<JSONObject> rows = all(table);
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                for (String key : DATE_KEYS) {
                    if (row.has(key)) {
                        String date = row.getString(key);
                        row.put(key, (Integer.parseInt(date.substring(0, 4)) + shift) + date.substring(4));
                    }
                }
                if (table.equals("festival_editions")) row.put("year", row.getInt("year") + shift);
                rows.add(row);
            }
        }
        for (JSONObject band : all("bands")) rateBand(band.getLong("id")).remove("updated_at");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String route = exchange.getRequestMethod() + " " + host + exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Object[] reply;
        try {
            synchronized (this) {
                reply = answer(route, query, new String(body, StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            reply = reply(422, error(e.toString()));
        }
        byte[] out = reply[1] instanceof byte[] ? (byte[]) reply[1] : reply[1].toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply[1] instanceof byte[] ? "image/jpeg" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders((Integer) reply[0], out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    Object[] answer(String route, Map<String, String> query, String body) throws JSONException {
        Matcher m;
        if (route.equals("GET www.events-app.example/init.json") || route.equals("GET www.events-host.example/init.json"))
            return reply(200, init(query));
        if ((m = match("GET www.event-guide.example/festivals/(\\d+)\\.json", route)) != null)
            return festival(id(m, 1), since(query));
        if (route.equals("GET www.gig-finder.example/festivals.json"))
            return reply(200, new JSONObject().put("festivals", out(search("festivals", query))));
        if (route.equals("GET www.gig-finder.example/bands.json"))
            return reply(200, new JSONObject().put("bands", out(search("bands", query))));
        if ((m = match("GET www.gig-finder.example/bands/(\\d+)\\.json", route)) != null)
            return band(id(m, 1));
        if (route.equals("POST www.events-host.example/users.json"))
            return login(new JSONObject(body).getJSONObject("user"));
        if (route.equals("POST www.events-host.example/android-devices.json"))
            return device(new JSONObject(body));
        if ((m = match("GET www.forum-api.example/festivals/(\\d+)/threads.json", route)) != null)
            return threads(id(m, 1));
        if ((m = match("POST www.forum-api.example/festivals/(\\d+)/threads", route)) != null)
            return postThread(id(m, 1), new JSONObject(body).getJSONObject("festival_thread"));
        if ((m = match("GET www.forum-api.example/thread-photos/(\\d+)\\.jpg", route)) != null && threadPhotos.containsKey(id(m, 1)))
            return reply(200, threadPhotos.get(id(m, 1)));
        if ((m = match("DELETE www.forum-api.example/festivals/(\\d+)/threads/(\\d+)", route)) != null)
            return deleteThread(id(m, 1), id(m, 2));
        if ((m = match("POST api.event-service.example/festivals/(\\d+)/threads/(\\d+)/comments", route)) != null)
            return postComment(id(m, 1), id(m, 2), new JSONObject(body));
        if ((m = match("DELETE www.forum-api.example/festivals/(\\d+)/threads/(\\d+)/comments/(\\d+)", route)) != null)
            return deleteComment(id(m, 1), id(m, 2), id(m, 3));
        if ((m = match("(GET|POST) www.eventhub.example/users/(\\d+)/(artists|performance-ratings|performance-ratings.json|festivals.json)", route)) != null) {
            JSONObject user = find("users", id(m, 2));
            if (user == null) return notFound();
            String what = m.group(3);
            if (m.group(1).equals("GET")) {
                return what.equals("artists") ? follows(user) : what.equals("festivals.json") ? favourites(user) : ratings(user);
            }
            JSONObject json = new JSONObject(body);
            return what.equals("artists") ? follow(user, json) : what.equals("festivals.json") ? favour(user, json) : rate(user, json);
        }
        if ((m = match("DELETE www.eventhub.example/users/(\\d+)/(artists|performance-ratings|festivals)/(\\d+)(\\.json)?", route)) != null) {
            String table = m.group(2).equals("artists") ? "artist_followings" : m.group(2).equals("festivals") ? "user_festivals" : "performance_ratings";
            String key = m.group(2).equals("artists") ? "band_id" : m.group(2).equals("festivals") ? "festival_id" : "performance_id";
            JSONObject row = first(table, "user_id", id(m, 1), key, id(m, 3));
            if (row == null) return notFound();
            delete(table, row);
            if (table.equals("performance_ratings")) rateBand(bandOf(id(m, 3)));
            return reply(200, new JSONObject());
        }
        if (route.equals("POST www.awards-backend.example/validate-device-id"))
            return reply(voted(form(body).get("device_id")) ? 409 : 200, new JSONObject());
        if (route.equals("GET www.awards-backend.example/awards-questions.json"))
            return reply(200, new JSONObject().put("awards_questions", out(all("awards_questions")))
                    .put("awards_answers", out(all("awards_answers"))));
        if (route.equals("POST www.awards-backend.example/user-votes"))
            return vote(new JSONObject(body).getJSONObject("user_vote"));
        return notFound();
    }

    // countries by code or ids (all of them without either), their festivals and lineups
    JSONObject init(Map<String, String> query) throws JSONException {
        long since = since(query);
        List<JSONObject> festivals = new ArrayList<>();
        for (JSONObject festival : all("festivals")) {
            long country = festival.getLong("country_id");
            if (query.containsKey("country_code")) {
                JSONObject c = find("countries", country);
                // popular festivals come too, for a country with none to show
                if (c.getString("code").equalsIgnoreCase(query.get("country_code")) || festival.getInt("popularity") > 650)
                    festivals.add(festival);
            } else if (query.containsKey("country_ids")) {
                if (longs(query.get("country_ids")).contains(country)) festivals.add(festival);
            } else {
                festivals.add(festival);
            }
        }
        Set<Long> festivalIds = ids(festivals, "id");
        List<JSONObject> festivalBands = in("festival_bands", "festival_id", festivalIds);
        JSONObject json = new JSONObject()
                .put("migration_version", migrationVersion)
                .put("countries", out(all("countries"), since))
                .put("festival_editions", out(in("festival_editions", "festival_id", festivalIds), since))
                .put("festivals", out(festivals, since))
                .put("bands", out(in("bands", "id", ids(festivalBands, "band_id")), since))
                .put("festival_bands", out(festivalBands, since))
                .put("days", out(days(in("days", "festival_id", festivalIds)), since))
                .put("languages", out(all("languages"), since))
                .put("festival_artist_names", out(in("festival_artist_names", "festival_band_id", ids(festivalBands, "id")), since));
        return sync(json, since);
    }

    // everything about one festival
    Object[] festival(long id, long since) throws JSONException {
        JSONObject festival = find("festivals", id);
        if (festival == null) return notFound();
        Set<Long> festivalIds = Set.of(id);
        List<JSONObject> festivalBands = in("festival_bands", "festival_id", festivalIds);
        Set<Long> festivalBandIds = ids(festivalBands, "id");
        Set<Long> bandIds = ids(festivalBands, "band_id");
        List<JSONObject> biographies = new ArrayList<>(), videos = new ArrayList<>();
        for (JSONObject row : all("band_biographies"))
            if (festivalBandIds.contains(row.optLong("festival_band_id")) || bandIds.contains(row.optLong("band_id"))) biographies.add(row);
        for (JSONObject row : all("videos"))
            if (festivalBandIds.contains(row.optLong("festival_band_id")) || bandIds.contains(row.optLong("band_id"))) videos.add(row);
        JSONObject json = new JSONObject()
                .put("migration_version", migrationVersion)
                .put("countries", out(List.of(find("countries", festival.getLong("country_id"))), since))
                .put("festival_editions", out(in("festival_editions", "festival_id", festivalIds), since))
                .put("festivals", out(List.of(festival), since))
                .put("bands", out(in("bands", "id", bandIds), since))
                .put("festival_bands", out(festivalBands, since))
                .put("days", out(days(in("days", "festival_id", festivalIds)), since))
                .put("stages", out(in("stages", "festival_id", festivalIds), since))
                .put("performances", out(in("performances", "festival_band_id", festivalBandIds), since))
                .put("languages", out(all("languages"), since))
                .put("festival_descriptions", out(in("festival_descriptions", "festival_id", festivalIds), since))
                .put("band_biographies", out(biographies, since))
                .put("videos", out(videos, since))
                .put("posts", out(in("posts", "festival_id", festivalIds), since))
                .put("festival_artist_names", out(in("festival_artist_names", "festival_band_id", festivalBandIds), since));
        return reply(200, sync(json, since));
    }

    JSONObject sync(JSONObject json, long since) throws JSONException {
        JSONArray deleted = new JSONArray();
        for (JSONObject tombstone : tombstones)
            if (since >= 0 && tombstone.getLong("updated_at") > since) deleted.put(out(tombstone));
        return json.put("deleted_elements", deleted).put("last_downloaded", String.valueOf(tick()));
    }

    // name search, most popular first
    List<JSONObject> search(String table, Map<String, String> query) throws JSONException {
        String text = query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : all(table))
            if (row.getString("name").toLowerCase(Locale.ROOT).contains(text)) found.add(row);
        found.sort(Comparator.comparingInt((JSONObject row) -> row.optInt("popularity")).reversed());
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : found.size();
        return found.subList(0, Math.min(limit, found.size()));
    }

    // band page: the band, where it plays, its texts, videos, followers and ratings
    Object[] band(long id) throws JSONException {
        JSONObject band = find("bands", id);
        if (band == null) return notFound();
        Set<Long> bandIds = Set.of(id);
        List<JSONObject> festivalBands = in("festival_bands", "band_id", bandIds);
        Set<Long> festivalBandIds = ids(festivalBands, "id");
        List<JSONObject> festivals = in("festivals", "id", ids(festivalBands, "festival_id"));
        List<JSONObject> performances = in("performances", "festival_band_id", festivalBandIds);
        List<JSONObject> followings = in("artist_followings", "band_id", bandIds);
        List<JSONObject> ratings = in("performance_ratings", "performance_id", ids(performances, "id"));
        Set<Long> userIds = ids(followings, "user_id");
        userIds.addAll(ids(ratings, "user_id"));
        JSONObject json = frame(festivals)
                .put("users", out(in("users", "id", userIds)))
                .put("bands", out(List.of(band)))
                .put("festival_bands", out(festivalBands))
                .put("stages", out(in("stages", "id", ids(performances, "stage_id"))))
                .put("performances", out(performances))
                .put("languages", out(all("languages")))
                .put("band_biographies", out(in("band_biographies", "band_id", bandIds)))
                .put("videos", out(in("videos", "band_id", bandIds)))
                .put("festival_artist_names", out(in("festival_artist_names", "festival_band_id", festivalBandIds)))
                .put("artist_followings", out(followings))
                .put("performance_ratings", out(ratings));
        return reply(200, json);
    }

    // countries, editions, festivals and days of some festivals
    JSONObject frame(List<JSONObject> festivals) throws JSONException {
        Set<Long> festivalIds = ids(festivals, "id");
        return new JSONObject()
                .put("countries", out(in("countries", "id", ids(festivals, "country_id"))))
                .put("festival_editions", out(in("festival_editions", "festival_id", festivalIds)))
                .put("festivals", out(festivals))
                .put("days", out(days(in("days", "festival_id", festivalIds))));
    }

    // the access token names the user; a new token makes a new user
    Object[] login(JSONObject request) throws JSONException {
        if (!request.has("access_token")) return reply(422, error("access_token missing"));
        String token = request.getString("access_token");
        for (JSONObject user : all("users"))
            if (token.equals(user.optString("access_token"))) return reply(200, out(user));
        long id = nextId("users");
        JSONObject user = new JSONObject().put("id", id).put("name", "User " + id).put("role", 0).put("access_token", token);
        all("users").add(user);
        return reply(201, out(user));
    }

    Object[] device(JSONObject request) throws JSONException {
        String registration = request.getString("registration_id");
        String userId = request.optString("user_id");
        Object user = userId.isEmpty() ? JSONObject.NULL : Long.valueOf(userId);
        for (JSONObject device : all("android_devices")) {
            if (device.getString("registration_id").equals(registration))
                return reply(200, device.put("user_id", user));
        }
        JSONObject device = new JSONObject().put("id", nextId("android_devices")).put("registration_id", registration).put("user_id", user);
        all("android_devices").add(device);
        return reply(201, device);
    }

    Object[] threads(long festivalId) throws JSONException {
        if (find("festivals", festivalId) == null) return notFound();
        List<JSONObject> threads = in("festival_threads", "festival_id", Set.of(festivalId));
        List<JSONObject> comments = in("thread_comments", "festival_thread_id", ids(threads, "id"));
        Set<Long> userIds = ids(threads, "user_id");
        userIds.addAll(ids(comments, "user_id"));
        return reply(200, new JSONObject().put("users", out(in("users", "id", userIds)))
                .put("festival_threads", out(threads)).put("thread_comments", out(comments)));
    }

    // the photo comes as "data:image/jpeg;base64," + base64
    Object[] postThread(long festivalId, JSONObject request) throws JSONException {
        if (find("festivals", festivalId) == null) return notFound();
        if (find("users", request.getLong("user_id")) == null) return reply(422, error("unknown user"));
        long id = nextId("festival_threads");
        String now = now();
        JSONObject thread = new JSONObject().put("id", id).put("festival_id", festivalId).put("user_id", request.getLong("user_id"))
                .put("body", request.getString("body")).put("created_at", now);
        String photo = request.optString("photo_image").replaceAll("\\s", "");
        if (!photo.isEmpty()) {
            byte[] image = Base64.getDecoder().decode(photo.replaceFirst("^data:[^,]*,", ""));
            threadPhotos.put(id, image);
            thread.put("photo_url", "https://www.forum-api.example/thread-photos/" + id + ".jpg")
                    .put("photo_image_file_name", id + ".jpg").put("photo_image_content_type", "image/jpeg")
                    .put("photo_image_file_size", String.valueOf(image.length)).put("photo_image_updated_at", now);
        }
        all("festival_threads").add(thread);
        return reply(201, new JSONObject().put("festival_threads", new JSONArray().put(out(thread))));
    }

    // the thread goes with its comments
    Object[] deleteThread(long festivalId, long threadId) throws JSONException {
        JSONObject thread = first("festival_threads", "id", threadId, "festival_id", festivalId);
        if (thread == null) return notFound();
        for (JSONObject comment : in("thread_comments", "festival_thread_id", Set.of(threadId))) delete("thread_comments", comment);
        delete("festival_threads", thread);
        threadPhotos.remove(threadId);
        return reply(200, new JSONObject());
    }

    Object[] postComment(long festivalId, long threadId, JSONObject request) throws JSONException {
        if (first("festival_threads", "id", threadId, "festival_id", festivalId) == null) return notFound();
        if (find("users", request.getLong("user_id")) == null) return reply(422, error("unknown user"));
        JSONObject comment = new JSONObject().put("id", nextId("thread_comments")).put("festival_thread_id", threadId)
                .put("user_id", request.getLong("user_id")).put("body", request.getString("body")).put("created_at", now());
        all("thread_comments").add(comment);
        return reply(201, new JSONObject().put("thread_comments", new JSONArray().put(out(comment))));
    }

    Object[] deleteComment(long festivalId, long threadId, long commentId) throws JSONException {
        JSONObject comment = first("thread_comments", "id", commentId, "festival_thread_id", threadId);
        if (comment == null || first("festival_threads", "id", threadId, "festival_id", festivalId) == null) return notFound();
        delete("thread_comments", comment);
        return reply(200, new JSONObject());
    }

    Object[] follows(JSONObject user) throws JSONException {
        List<JSONObject> followings = in("artist_followings", "user_id", Set.of(user.getLong("id")));
        return reply(200, new JSONObject().put("users", new JSONArray().put(out(user)))
                .put("bands", out(in("bands", "id", ids(followings, "band_id"))))
                .put("artist_followings", out(followings)));
    }

    // following twice keeps one row
    Object[] follow(JSONObject user, JSONObject request) throws JSONException {
        long bandId = request.getLong("band_id");
        if (find("bands", bandId) == null) return reply(422, error("unknown band"));
        JSONObject following = first("artist_followings", "user_id", user.getLong("id"), "band_id", bandId);
        int status = 200;
        if (following == null) {
            following = new JSONObject().put("id", nextId("artist_followings")).put("user_id", user.getLong("id"))
                    .put("band_id", bandId).put("created_at", now());
            all("artist_followings").add(following);
            status = 201;
        }
        return reply(status, new JSONObject().put("artist_followings", new JSONArray().put(out(following))));
    }

    // the user's ratings with the performances, festivals and bands they point to
    Object[] ratings(JSONObject user) throws JSONException {
        List<JSONObject> ratings = in("performance_ratings", "user_id", Set.of(user.getLong("id")));
        List<JSONObject> performances = in("performances", "id", ids(ratings, "performance_id"));
        List<JSONObject> festivalBands = in("festival_bands", "id", ids(performances, "festival_band_id"));
        JSONObject json = frame(in("festivals", "id", ids(festivalBands, "festival_id")))
                .put("users", new JSONArray().put(out(user)))
                .put("bands", out(in("bands", "id", ids(festivalBands, "band_id"))))
                .put("festival_bands", out(festivalBands))
                .put("stages", out(in("stages", "id", ids(performances, "stage_id"))))
                .put("performances", out(performances))
                .put("performance_ratings", out(ratings));
        return reply(200, json);
    }

    // one rating per user and performance; the band's average follows
    Object[] rate(JSONObject user, JSONObject request) throws JSONException {
        long performanceId = request.getLong("performance_id");
        if (find("performances", performanceId) == null) return reply(422, error("unknown performance"));
        double value = request.getDouble("rating");
        if (value < 0 || value > 5) return reply(422, error("rating out of range"));
        JSONObject rating = first("performance_ratings", "user_id", user.getLong("id"), "performance_id", performanceId);
        int status = 200;
        if (rating == null) {
            rating = new JSONObject().put("id", nextId("performance_ratings")).put("user_id", user.getLong("id"))
                    .put("performance_id", performanceId);
            all("performance_ratings").add(rating);
            status = 201;
        }
        rating.put("rating", value).put("review", request.has("review") ? request.get("review") : JSONObject.NULL).put("created_at", now());
        JSONObject band = rateBand(bandOf(performanceId));
        return reply(status, new JSONObject().put("performance_ratings", new JSONArray().put(out(rating)))
                .put("bands", new JSONArray().put(out(band))));
    }

    // favourite festivals: list, add, remove (the remove is in answer)
    Object[] favourites(JSONObject user) throws JSONException {
        List<JSONObject> favourites = in("user_festivals", "user_id", Set.of(user.getLong("id")));
        return reply(200, frame(in("festivals", "id", ids(favourites, "festival_id")))
                .put("users", new JSONArray().put(out(user))).put("user_festivals", out(favourites)));
    }

    Object[] favour(JSONObject user, JSONObject request) throws JSONException {
        long festivalId = request.getLong("festival_id");
        if (find("festivals", festivalId) == null) return reply(422, error("unknown festival"));
        JSONObject favourite = first("user_festivals", "user_id", user.getLong("id"), "festival_id", festivalId);
        int status = 200;
        if (favourite == null) {
            favourite = new JSONObject().put("id", nextId("user_festivals")).put("user_id", user.getLong("id"))
                    .put("festival_id", festivalId).put("created_at", now());
            all("user_festivals").add(favourite);
            status = 201;
        }
        return reply(status, new JSONObject().put("user_festival", out(favourite)));
    }

    // one answer per question, one vote per device
    Object[] vote(JSONObject request) throws JSONException {
        String device = request.optString("device_id");
        if (device.isEmpty() || voted(device)) return reply(409, error("this device has voted"));
        Set<Long> questions = new HashSet<>();
        for (long answerId : longs(request.getString("awards_answer_ids"))) {
            JSONObject answer = find("awards_answers", answerId);
            if (answer == null || !questions.add(answer.getLong("awards_question_id"))) return reply(422, error("bad answers"));
        }
        if (questions.isEmpty()) return reply(422, error("no answers"));
        JSONObject vote = new JSONObject(request.toString()).put("id", nextId("user_votes")).put("created_at", now());
        all("user_votes").add(vote);
        return reply(201, new JSONObject().put("user_vote", vote));
    }

    boolean voted(String device) {
        for (JSONObject vote : all("user_votes"))
            if (vote.optString("device_id").equals(device)) return true;
        return false;
    }

    long bandOf(long performanceId) throws JSONException {
        JSONObject performance = find("performances", performanceId);
        return find("festival_bands", performance.getLong("festival_band_id")).getLong("band_id");
    }

    // recomputes a band's average_rating from the ratings of all its performances
    JSONObject rateBand(long bandId) throws JSONException {
        List<JSONObject> festivalBands = in("festival_bands", "band_id", Set.of(bandId));
        List<JSONObject> performances = in("performances", "festival_band_id", ids(festivalBands, "id"));
        double sum = 0;
        int count = 0;
        for (JSONObject rating : in("performance_ratings", "performance_id", ids(performances, "id"))) {
            sum += rating.getDouble("rating");
            count++;
        }
        JSONObject band = find("bands", bandId);
        double average = count == 0 ? 0 : sum / count;
        if (!band.has("average_rating") || band.getDouble("average_rating") != average)
            band.put("average_rating", average).put("updated_at", tick());
        return band;
    }

    void delete(String table, JSONObject row) throws JSONException {
        all(table).remove(row);
        tombstones.add(new JSONObject().put("table_name", CLASS_NAMES.get(table)).put("element_id", row.getLong("id"))
                .put("updated_at", tick()));
    }

    // ---- tables

    List<JSONObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JSONObject find(String table, long id) {
        for (JSONObject row : all(table))
            if (row.optLong("id") == id) return row;
        return null;
    }

    JSONObject first(String table, String key, long value, String key2, long value2) {
        for (JSONObject row : all(table))
            if (row.optLong(key) == value && row.optLong(key2) == value2) return row;
        return null;
    }

    List<JSONObject> in(String table, String key, Collection<Long> values) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : all(table))
            if (row.has(key) && !row.isNull(key) && values.contains(row.optLong(key))) rows.add(row);
        return rows;
    }

    static Set<Long> ids(List<JSONObject> rows, String key) {
        Set<Long> ids = new LinkedHashSet<>();
        for (JSONObject row : rows)
            if (row.has(key) && !row.isNull(key)) ids.add(row.optLong(key));
        return ids;
    }

    static List<JSONObject> days(List<JSONObject> days) {
        days.sort(Comparator.comparing((JSONObject day) -> day.optString("date")));
        return days;
    }

    // ids are never given twice, even after a delete
    long nextId(String table) {
        long last = lastIds.getOrDefault(table, 0L);
        for (JSONObject row : all(table)) last = Math.max(last, row.optLong("id"));
        lastIds.put(table, last + 1);
        return last + 1;
    }

    // the clock of updated_at and last_downloaded: milliseconds, never twice the same
    long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    static JSONObject out(JSONObject row) throws JSONException {
        JSONObject copy = new JSONObject(row.toString());
        for (String key : SERVER_ONLY) copy.remove(key);
        return copy;
    }

    static JSONArray out(List<JSONObject> rows) throws JSONException {
        return out(rows, -1);
    }

    // rows changed after since (all of them for since -1)
    static JSONArray out(List<JSONObject> rows, long since) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows)
            if (row.optLong("updated_at") > since) array.put(out(row));
        return array;
    }

    // ---- requests and replies

    static Matcher match(String pattern, String route) {
        Matcher m = Pattern.compile(pattern).matcher(route);
        return m.matches() ? m : null;
    }

    static long id(Matcher m, int group) {
        return Long.parseLong(m.group(group));
    }

    static long since(Map<String, String> query) {
        return query.containsKey("last_downloaded") ? Long.parseLong(query.get("last_downloaded")) : -1;
    }

    static Set<Long> longs(String list) {
        Set<Long> values = new LinkedHashSet<>();
        for (String value : list.split(","))
            if (!value.trim().isEmpty()) values.add(Long.valueOf(value.trim()));
        return values;
    }

    static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null) return values;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    static Object[] reply(int status, Object body) {
        return new Object[]{status, body};
    }

    static Object[] notFound() {
        return reply(404, error("not found"));
    }

    static JSONObject error(String message) {
        return new JSONObject(Map.of("error", message));
    }
}
