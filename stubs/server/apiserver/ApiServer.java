// Stand-in for the campaign API server, written for tests and local runs: a small in-memory server seeded from /seed.json.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer implements HttpHandler {

    private static final String BASE = "/viva/api/v1", IMAGES = "/viva/images/";
    /** Table name and id key of each kept collection. */
    private static final String[][] TABLES = {{"users", "user_id"}, {"groups", "group_id"}, {"pages", "page_id"},
            {"page_likes", "page_like_id"}, {"posts", "post_id"}, {"likes", "like_id"},
            {"comments", "post_comment_id"}, {"follows", "follow_id"}, {"volunteers", "volunteer_id"}};
    private static ApiServer running;

    /** When true every request is answered by closing the connection (a network error for the app). */
    public volatile boolean down;
    private final String host;
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, Integer> lastId = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int imageCount;

    private HttpServer http;
    /** Stops this server; kept in the system properties so a copy of this class in another class loader
     *  (a second Robolectric sandbox) can take the port over. */
    private final Runnable stop = new Runnable() {
        @Override
        public void run() {
            http.stop(0);
        }
    };

    private ApiServer(int port) {
        host = "http://127.0.0.1:" + port;
        reset();
    }

    public static synchronized ApiServer start(int port) {
        String key = "apiserver.stop." + port;
        Object owner = System.getProperties().get(key);
        if (running != null && owner == running.stop) return running;
        if (owner instanceof Runnable) ((Runnable) owner).run();
        if (running == null) running = new ApiServer(port);
        try {
            running.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        running.http.createContext("/", running);
        running.http.start();
        System.getProperties().put(key, running.stop);
        return running;
    }

    public static void main(String[] a) {
        ApiServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8089);
        System.out.println(s.host + BASE);
    }

    /** Reloads the seed state. */
    public synchronized void reset() {
        JsonObject seed = (JsonObject) walk(JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)), false);
        db.clear();
        lastId.clear();
        for (String[] t : TABLES) {
            List<JsonObject> list = new ArrayList<>();
            int max = 0;
            for (JsonElement e : seed.getAsJsonArray(t[0])) {
                list.add(e.getAsJsonObject());
                max = Math.max(max, i(e.getAsJsonObject(), t[1]));
            }
            db.put(t[0], list);
            lastId.put(t[0], max);
        }
        for (JsonObject p : db.get("posts")) {
            if (!p.has("post_type2")) p.addProperty("post_type2", "own");
            if (!p.has("post_on_id")) p.addProperty("post_on_id", i(p, "user_id"));
            counts(i(p, "post_id"));
        }
        images.clear();
        imageCount = 0;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet())
            images.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
    }

    /** Makes seed image paths absolute; a string under an image key becomes a five-variant image. */
    private JsonElement walk(JsonElement e, boolean asImage) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
                o.add(x.getKey(), walk(x.getValue(), x.getKey().endsWith("image") || x.getKey().equals("post_images")));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(walk(x, asImage));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().startsWith("/viva/") ? host + e.getAsString() : e.getAsString();
            return asImage ? img(s) : new JsonPrimitive(s);
        }
        return e;
    }

    // ---- test accessors

    public synchronized JsonObject user(int id) {
        return find("users", id);
    }

    public synchronized JsonObject userByEmail(String email) {
        for (JsonObject u : db.get("users")) if (email.equalsIgnoreCase(s(u, "email"))) return u;
        return null;
    }

    public synchronized JsonObject post(int id) {
        return find("posts", id);
    }

    public synchronized List<JsonObject> posts() {
        return new ArrayList<>(db.get("posts"));
    }

    public synchronized List<JsonObject> comments(int post_id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : db.get("comments")) if (i(c, "post_id") == post_id) list.add(c);
        return list;
    }

    public synchronized boolean follows(int from, int to) {
        return findBy("follows", "user_id", from, "to_id", to) != null;
    }

    public synchronized boolean volunteers(int from, int to) {
        return findBy("volunteers", "user_id", from, "to_id", to) != null;
    }

    public synchronized boolean likesPage(int user, int page) {
        return findBy("page_likes", "user_id", user, "page_id", page) != null;
    }

    // ---- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (down) {
            ex.close();
            return;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String path = ex.getRequestURI().getPath();
        byte[] out;
        int code = 200;
        String type = "application/json; charset=UTF-8";
        synchronized (this) {
            if (path.startsWith(IMAGES)) {
                String name = path.substring(IMAGES.length());
                out = images.get(name);
                type = URLConnection.guessContentTypeFromName(name);
                if (out == null) {
                    out = new byte[0];
                    code = 404;
                }
            } else {
                JsonObject answer;
                try {
                    answer = route(ex, path, buf.toByteArray());
                } catch (RuntimeException e) {
                    answer = err(e.toString());
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject route(HttpExchange ex, String path, byte[] body) {
        if (!path.startsWith(BASE + "/")) return err("Not found");
        String method = ex.getRequestMethod();
        StringBuilder key = new StringBuilder(method).append(' ');
        int id = 0;
        for (String seg : path.substring(BASE.length() + 1).split("/")) {
            if (seg.matches("\\d+")) {
                id = Integer.parseInt(seg);
                seg = "#";
            }
            key.append('/').append(seg);
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (key.toString().equals("POST /image")) return upload(ct, body);
        Map<String, String> f = form(new String(body, StandardCharsets.UTF_8));
        f.putAll(form(ex.getRequestURI().getRawQuery()));
        String auth = ex.getRequestHeaders().getFirst("X-Authorization");
        JsonObject me = null;
        if (auth != null) for (JsonObject u : db.get("users")) if (auth.equals(s(u, "api_key"))) me = u;
        int my = me == null ? 0 : i(me, "user_id");
        switch (key.toString()) {
            case "POST /login": {
                JsonObject u = userByEmail(f.containsKey("email") ? f.get("email") : "");
                if (u == null || !s(u, "password").equals(f.get("password")))
                    return err("Invalid email or password");
                return res("error", false, "message", "Logged in", "user_details", copy(u, new JsonObject(), "api_key",
                        "user_id", "last_page", "user_image", "user_fname", "user_lname", "user_gender", "user_dob",
                        "user_country", "user_role"));
            }
            case "POST /forgot_password": {
                JsonObject u = userByEmail(f.containsKey("email") ? f.get("email") : "");
                if (u == null) return err("No account with that email");
                u.addProperty("reset_requested", true);
                return ok("A reset link was sent to " + s(u, "email"));
            }
            case "POST /register":
                if (auth == null) {
                    if (blank(f.get("email")) || blank(f.get("password"))) return err("Email and password are needed");
                    if (userByEmail(f.get("email")) != null) return err("Email already registered");
                    JsonObject u = res("api_key", UUID.randomUUID().toString().replace("-", ""),
                            "last_page", "enum_email", "user_fname", "", "user_lname", "",
                            "user_image", img(host + IMAGES + "default.png"), "cover_image", img(host + IMAGES + "cover.png"));
                    apply(u, f);
                    add("users", u);
                    return ok("Registered");
                }
        }
        if (me == null) return err("Unauthorized");
        JsonObject p = find("posts", id);
        switch (key.toString()) {
            case "POST /register":
            case "POST /edit_user":
                apply(me, f);
                return ok("Updated");
            case "GET /post":
                return res("error", false, "result", postList("feed", my, f, my));
            case "POST /post": {
                JsonArray pics = blank(f.get("post_images")) ? null : JsonParser.parseString(f.get("post_images")).getAsJsonArray();
                if (pics != null && pics.size() == 0) pics = null;
                if (blank(f.get("post_status")) && pics == null) return err("Write something or add a photo");
                String t2 = blank(f.get("post_type2")) ? "own" : f.get("post_type2");
                int on = t2.equals("own") || blank(f.get("post_on_id")) ? my : Integer.parseInt(f.get("post_on_id"));
                newPost(my, t2, on, 0, f.get("post_status"),
                        blank(f.get("post_type")) ? (pics == null ? "text" : "image") : f.get("post_type"), pics);
                return ok("Posted");
            }
            case "PUT /post/#":
                if (p == null || i(p, "user_id") != my) return err("Only the author can edit this post");
                p.addProperty("post_status", f.containsKey("post_status") ? f.get("post_status") : "");
                return ok("Post updated");
            case "DELETE /post/#":
                if (p == null || i(p, "user_id") != my) return err("Only the author can delete this post");
                db.get("posts").remove(p);
                for (String t : new String[]{"likes", "comments"})
                    for (JsonObject x : new ArrayList<>(db.get(t))) if (i(x, "post_id") == id) db.get(t).remove(x);
                return ok("Post deleted");
            case "POST /post/#/share":
                if (p == null) return err("No such post");
                newPost(my, "own", my, id, f.containsKey("post_status") ? f.get("post_status") : "", "text", null);
                return ok("Shared");
            case "POST /post/#/like": {
                if (p == null) return err("No such post");
                JsonObject like = findBy("likes", "user_id", my, "post_id", id);
                if (like == null) like = add("likes", res("user_id", my, "post_id", id));
                counts(id);
                return res("error", false, "message", "Liked", "post_like_cnt", i(p, "post_like_cnt"), "post_like_id", i(like, "like_id"));
            }
            case "DELETE /like/#": {
                JsonObject like = find("likes", id);
                if (like == null || i(like, "user_id") != my) return err("Not your like");
                db.get("likes").remove(like);
                JsonObject liked = counts(i(like, "post_id"));
                return res("error", false, "message", "Unliked", "post_like_cnt", liked == null ? 0 : i(liked, "post_like_cnt"), "post_like_id", 0);
            }
            case "GET /post/#/comment": {
                if (p == null) return err("No such post");
                JsonArray list = new JsonArray();
                for (JsonObject c : comments(id)) {
                    JsonObject u = find("users", i(c, "user_id"));
                    list.add(copy(c, copy(u, new JsonObject(), "user_id", "user_fname", "user_lname", "user_image"),
                            "post_comment_id", "post_comment", "post_comment_datetime"));
                }
                return res("error", false, "result", list);
            }
            case "POST /post/#/comment":
                if (p == null) return err("No such post");
                if (blank(f.get("post_comment"))) return err("Write a comment");
                add("comments", res("post_id", id, "user_id", my, "post_comment", f.get("post_comment").trim(), "post_comment_datetime", now()));
                counts(id);
                return ok("Comment added");
            case "PUT /comment/#":
            case "DELETE /comment/#": {
                JsonObject c = find("comments", id);
                if (c == null || i(c, "user_id") != my) return err("Only the author can change this comment");
                if (method.equals("DELETE")) db.get("comments").remove(c);
                else if (blank(f.get("post_comment"))) return err("Write a comment");
                else c.addProperty("post_comment", f.get("post_comment").trim());
                counts(i(c, "post_id"));
                return ok(method.equals("DELETE") ? "Comment deleted" : "Comment updated");
            }
            case "GET /group/#":
            case "GET /page/#": {
                String kind = key.substring(5, key.indexOf("/", 6));
                JsonObject g = find(kind + "s", id);
                if (g == null) return err("No such " + kind);
                JsonObject out = res("error", false, kind, copy(g, new JsonObject(), kind + "_id", kind + "_name",
                        kind + "_description", kind + "_image", kind + "_cover_image"));
                JsonObject pl = findBy("page_likes", "user_id", my, "page_id", id);
                if (kind.equals("page")) out.addProperty("like_user_id", pl == null ? 0 : i(pl, "page_like_id"));
                return out;
            }
            case "GET /group/#/post":
            case "GET /page/#/post": {
                String kind = key.substring(5, key.indexOf("/", 6));
                if (find(kind + "s", id) == null) return err("No such " + kind);
                return res("error", false, "post", postList(kind, id, f, my));
            }
            case "GET /group/#/member":
            case "GET /page/#/like": {
                JsonArray list = new JsonArray();
                if (key.toString().contains("group")) {
                    JsonObject g = find("groups", id);
                    if (g == null) return err("No such group");
                    for (JsonElement m : g.getAsJsonArray("members")) list.add(userEntry(find("users", m.getAsInt())));
                } else {
                    for (JsonObject pl : db.get("page_likes"))
                        if (i(pl, "page_id") == id) list.add(userEntry(find("users", i(pl, "user_id"))));
                }
                return res("error", false, "result", list);
            }
            case "POST /page_like": {
                int page = Integer.parseInt(f.get("page_id"));
                if (find("pages", page) == null) return err("No such page");
                JsonObject pl = findBy("page_likes", "user_id", my, "page_id", page);
                if (pl == null) pl = add("page_likes", res("user_id", my, "page_id", page));
                return res("error", false, "message", "Page liked", "page_like_id", i(pl, "page_like_id"));
            }
            case "DELETE /page/#/like": {
                JsonObject pl = findBy("page_likes", "user_id", my, "page_id", id);
                if (pl != null) db.get("page_likes").remove(pl);
                return res("error", false, "message", "Page unliked", "page_like_id", 0);
            }
            case "GET /user/#": {
                JsonObject u = find("users", id);
                if (u == null) return err("No such user");
                JsonObject fo = findBy("follows", "user_id", my, "to_id", id), vo = findBy("volunteers", "user_id", my, "to_id", id);
                JsonObject r = copy(u, new JsonObject(), "user_id", "user_fname", "user_lname", "user_role", "user_image", "cover_image");
                r.add("user_follow_id", res("follow_id", fo == null ? 0 : i(fo, "follow_id"), "followstatus", fo == null ? 0 : i(fo, "followstatus")));
                r.add("user_volunteer_id", res("volunteer_id", vo == null ? 0 : i(vo, "volunteer_id"), "volunteer_status", vo == null ? 0 : i(vo, "volunteer_status")));
                return res("error", false, "result", r);
            }
            case "GET /user/#/post":
                if (find("users", id) == null) return err("No such user");
                return res("error", false, "result", postList("user", id, f, my));
            case "POST /follow":
            case "POST /volunteer": {
                String kind = key.substring(6);
                int to = Integer.parseInt(f.get("user_id"));
                if (find("users", to) == null) return err("No such user");
                JsonObject r = findBy(kind + "s", "user_id", my, "to_id", to);
                if (r == null) r = add(kind + "s", res("user_id", my, "to_id", to, kind.equals("follow") ? "followstatus" : "volunteer_status", 0));
                return res("error", false, "message", "Request sent", kind + "_id", i(r, kind + "_id"));
            }
            case "DELETE /follow/#":
            case "DELETE /volunteer/#": {
                String kind = key.substring(8, key.indexOf("/", 9));
                JsonObject r = find(kind + "s", id);
                if (r == null || i(r, "user_id") != my) return err("Only the requester can cancel");
                db.get(kind + "s").remove(r);
                return ok("Request cancelled");
            }
            case "GET /search": {
                JsonArray list = new JsonArray();
                String q = f.containsKey("q") ? f.get("q").trim().toLowerCase(Locale.ROOT) : "";
                if (q.isEmpty()) return res("error", false, "result", list);
                for (JsonObject u : db.get("users"))
                    if (name(u).toLowerCase(Locale.ROOT).contains(q)) list.add(userEntry(u));
                for (JsonObject pg : db.get("pages"))
                    if (s(pg, "page_name").toLowerCase(Locale.ROOT).contains(q))
                        list.add(copy(pg, res("type", "page"), "page_id", "page_name", "page_image"));
                return res("error", false, "result", list);
            }
        }
        return err("Not found");
    }

    /** Stores the one part named "image" of a multipart body under a new name. */
    private JsonObject upload(String ct, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
        if (!b.find()) return err("Multipart body expected");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !Pattern.compile("[; ]name=\"image\"").matcher(part.substring(0, h)).find()) continue;
            Matcher ext = Pattern.compile("filename=\"[^\"]*\\.(\\w+)\"").matcher(part.substring(0, h));
            String name = "img" + (++imageCount) + "." + (ext.find() ? ext.group(1).toLowerCase(Locale.ROOT) : "jpg");
            images.put(name, part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return res("error", false, "message", "Uploaded", "result", img(host + IMAGES + name));
        }
        return err("No image part");
    }

    /** Copies the sent fields onto a user: gender and country map to user_*; *image fields hold image JSON. */
    private void apply(JsonObject u, Map<String, String> f) {
        for (Map.Entry<String, String> e : f.entrySet()) {
            String k = e.getKey().equals("gender") ? "user_gender" : e.getKey().equals("country") ? "user_country" : e.getKey();
            if (k.equals("user_id") || k.equals("api_key")) continue;
            if (k.endsWith("image")) u.add(k, e.getValue().trim().startsWith("{") ? JsonParser.parseString(e.getValue()) : img(e.getValue()));
            else u.addProperty(k, e.getValue());
        }
    }

    private void newPost(int by, String t2, int on, int share, String status, String type, JsonArray pics) {
        JsonObject p = res("user_id", by, "post_type2", t2, "post_on_id", on, "share_id", share, "post_status", status,
                "post_type", type, "post_videos", null, "post_images", pics, "post_datetime", now(),
                "post_like_cnt", 0, "post_comment_cnt", 0);
        add("posts", p);
    }

    /** One page (10, newest first) of the posts of a feed, a user's profile, a group or a page. */
    private JsonArray postList(String kind, int target, Map<String, String> f, int my) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : db.get("posts")) {
            String t2 = s(p, "post_type2");
            int on = i(p, "post_on_id"), by = i(p, "user_id");
            boolean in;
            if (kind.equals("feed"))
                in = by == target || follows(target, by) || t2.equals("person") && on == target
                        || t2.equals("group") && member(target, on) || t2.equals("page") && likesPage(target, on);
            else if (kind.equals("user")) in = by == target || t2.equals("person") && on == target;
            else in = t2.equals(kind) && on == target;
            if (in) list.add(p);
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return i(b, "post_id") - i(a, "post_id");
            }
        });
        int offset = blank(f.get("offset")) ? 0 : Math.max(0, Integer.parseInt(f.get("offset")));
        JsonArray out = new JsonArray();
        for (JsonObject p : list.subList(Math.min(offset, list.size()), Math.min(offset + 10, list.size())))
            out.add(postJson(p, my));
        return out;
    }

    private JsonObject postJson(JsonObject p, int my) {
        String t2 = s(p, "post_type2");
        int on = i(p, "post_on_id");
        JsonObject shared = find("posts", i(p, "share_id")), g = find("groups", on), pg = find("pages", on);
        JsonObject like = findBy("likes", "user_id", my, "post_id", i(p, "post_id"));
        JsonObject o = copy(p, res("post_user_id", userRef(i(p, "user_id")),
                "post_on_user_id", t2.equals("person") ? userRef(on) : null,
                "share_id", shared == null ? null : res("post_id", i(shared, "post_id"), "post_user_id", userRef(i(shared, "user_id"))),
                "group_id", t2.equals("group") && g != null ? copy(g, new JsonObject(), "group_id", "group_name", "group_image") : null,
                "page_id", t2.equals("page") && pg != null ? copy(pg, new JsonObject(), "page_id", "page_name", "page_image") : null),
                "post_id", "post_status", "post_videos", "post_type", "post_type2", "post_datetime", "post_comment_cnt",
                "post_like_cnt", "post_images");
        o.addProperty("post_like_usr", like == null ? 0 : i(like, "like_id"));
        return o;
    }

    /** Recounts the likes and comments of a post; returns the post (null if gone). */
    private JsonObject counts(int postId) {
        JsonObject p = find("posts", postId);
        if (p != null) {
            p.addProperty("post_comment_cnt", comments(postId).size());
            int n = 0;
            for (JsonObject l : db.get("likes")) if (i(l, "post_id") == postId) n++;
            p.addProperty("post_like_cnt", n);
        }
        return p;
    }

    private boolean member(int user, int group) {
        JsonObject g = find("groups", group);
        if (g != null) for (JsonElement m : g.getAsJsonArray("members")) if (m.getAsInt() == user) return true;
        return false;
    }

    private JsonObject userRef(int id) {
        JsonObject u = find("users", id);
        return u == null ? null : copy(u, res("user_name", name(u)), "user_id", "user_image");
    }

    private JsonObject userEntry(JsonObject u) {
        return copy(u, res("type", "user", "user_name", name(u)), "user_id", "user_role", "user_image");
    }

    private String name(JsonObject u) {
        return (s(u, "user_fname") + " " + s(u, "user_lname")).trim();
    }

    private JsonObject img(String url) {
        return res("image_info", url, "original", url, "thumbnail", url, "mini", url, "large", url);
    }

    // ---- small helpers

    private JsonObject find(String table, int id) {
        String key = idKey(table);
        for (JsonObject o : db.get(table)) if (i(o, key) == id) return o;
        return null;
    }

    private JsonObject findBy(String table, String k1, int v1, String k2, int v2) {
        for (JsonObject o : db.get(table)) if (i(o, k1) == v1 && i(o, k2) == v2) return o;
        return null;
    }

    private JsonObject add(String table, JsonObject o) {
        int id = lastId.get(table) + 1;
        lastId.put(table, id);
        o.addProperty(idKey(table), id);
        db.get(table).add(o);
        return o;
    }

    private static String idKey(String table) {
        for (String[] t : TABLES) if (t[0].equals(table)) return t[1];
        throw new IllegalArgumentException(table);
    }

    private static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) to.add(k, from == null || from.get(k) == null ? JsonNull.INSTANCE : from.get(k));
        return to;
    }

    /** An object from alternating keys and values (JsonElement, String, Number, Boolean or null). */
    private static JsonObject res(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject ok(String message) {
        return res("error", false, "message", message);
    }

    private static JsonObject err(String message) {
        return res("error", true, "message", message);
    }

    private static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return fmt.format(new Date());
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (blank(s)) return m;
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }
}
