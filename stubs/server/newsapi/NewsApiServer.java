/*
 * Stand-in for the news API server the app calls (api.news.example and its other host names,
 * the upload host and the image hosts), which can't be had: a small working replacement for the
 * tests and the start command. The app reaches it through the JVM proxy settings
 * (http.proxyHost/http.proxyPort = 127.0.0.1 and this port), so it answers by path whatever the
 * host, GET or POST, with params from the query, a form body or a multipart body. Every answer is
 * computed from the seed data (stubs/server/seed.json, read from the working directory) and
 * from what earlier requests changed (users, favourites, comments, votes, signups, draws), kept in
 * memory. Run on its own: java newsapi.NewsApiServer [port] (default 8080).
 */
package newsapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state lives in this object's maps and lists, and handle is synchronized, so requests run one
 * at a time against it. smsCode takes the same lock, which lets a test thread read a code that the
 * handler has just stored. Nothing is persisted: a new instance starts again from the seed.
 */
public class NewsApiServer implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Compares b before a, so the larger create_time (seconds) sorts first; a row without
     * create_time counts as 0 and sinks to the end.
     */
    private static final Comparator<JsonObject> NEWEST_FIRST = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            return Long.compare(longValue(b, "create_time"), longValue(a, "create_time"));
        }
    };

    private final HttpServer server;
    private final Random random = new Random();
    private final JsonObject seed;
    /**
     * Seed times are counted back from this instant (base_time read as Shanghai time, in seconds),
     * so article dates are the same on every run. Advert, vote and signup deadlines, by contrast,
     * are compared with the real clock through now().
     */
    private final long baseTime;
    /**
     * Used only to name uploaded head images; it is pre-incremented, so the first upload gets
     * 100001.
     */
    private int nextId = 100000;

    private final Map<Integer, JsonObject> menus = new LinkedHashMap<Integer, JsonObject>();
    /**
     * Per menu, what /news/get_list pages through: type-1 articles plus the subject entries
     * (list_type 2) from the seed news, which are kept only here and not in articles.
     */
    private final Map<Integer, List<JsonObject>> menuItems = new HashMap<Integer, List<JsonObject>>();
    // "type:id", type 2 = subject item
    private final Map<String, JsonObject> articles = new LinkedHashMap<String, JsonObject>();
    private final Map<Integer, JsonObject> subjects = new LinkedHashMap<Integer, JsonObject>();
    /**
     * Per subject id, its type-2 items, newest first as they are built.
     */
    private final Map<Integer, List<JsonObject>> subjectItems = new HashMap<Integer, List<JsonObject>>();
    /**
     * Newest comment first: addComment inserts at index 0, and the seed comments are sorted once
     * after loading.
     */
    private final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>(); // "type:id"
    /**
     * Registration takes the last entry's id plus one, so the list is expected to end with the
     * highest id.
     */
    private final List<JsonObject> users = new ArrayList<JsonObject>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final List<JsonObject> favorites = new ArrayList<JsonObject>();
    /**
     * Deep copies of the seed votes, because submitted votes raise each option's num in place.
     */
    private final Map<Integer, JsonObject> votes = new HashMap<Integer, JsonObject>();
    private final Set<String> voted = new HashSet<String>(); // "voteId:person"
    private final Map<Integer, JsonObject> signups = new HashMap<Integer, JsonObject>();
    private final List<JsonObject> signupRecords = new ArrayList<JsonObject>();
    private final List<JsonObject> suggestions = new ArrayList<JsonObject>();
    /**
     * Deep copies of the seed packets with a packet-wide draws counter; award stock is lowered in
     * place as prizes go out.
     */
    private final Map<Integer, JsonObject> packets = new HashMap<Integer, JsonObject>();
    /**
     * How many draws each person has made in each packet.
     */
    private final Map<String, Integer> draws = new HashMap<String, Integer>(); // "packetId:person"
    private final List<JsonObject> awards = new ArrayList<JsonObject>();
    private final Set<String> uberJoined = new HashSet<String>();
    private final List<JsonObject> accesses = new ArrayList<JsonObject>();
    /**
     * Uploaded head images by request path; handle serves these before falling back to generated
     * PNGs.
     */
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /**
     * Generated PNG bytes by image name, so each image is drawn only once.
     */
    private final Map<String, byte[]> pngs = new HashMap<String, byte[]>();

    /**
     * The order matters: ago and the generators read baseTime, so the seed and base time come
     * before loadData, and the server starts only once all data is in place. It binds the loopback
     * address only.
     */
    private NewsApiServer(int port) throws IOException {
        seed = loadSeed();
        baseTime = parseTime(string(seed, "base_time"));
        loadData();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts a server seeded afresh on the port (0 = a free port). */
    public static NewsApiServer start(int port) throws IOException {
        // Every call builds a separate server with its own freshly seeded state; instances share
        // nothing.
        return new NewsApiServer(port);
    }

    public int port() {
        // The bound port, which is the system-chosen one when 0 was asked for.
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code "sent" to this mobile (also printed to the log), or null. */
    public synchronized String smsCode(String mobile) {
        // A new get_sms_code replaces the code, and a successful register or reset_password
        // removes it, so this returns null once the code is used.
        return smsCodes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        NewsApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("NewsApiServer listening on port " + s.port());
    }

    // ---------------------------------------------------------------- data

    private static JsonObject loadSeed() throws IOException {
        // The path is relative to the working directory, so the server must be started from the
        // directory that contains stubs/server; otherwise the constructor throws
        // FileNotFoundException.
        InputStream in = new FileInputStream("stubs/server/seed.json");
        try {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    /**
     * hours_ago counts back from baseTime in seconds: hours_ago 5 gives baseTime − 18000, and a
     * missing hours_ago gives baseTime itself.
     */
    private long ago(JsonObject o) {
        return baseTime - longValue(o, "hours_ago") * 3600;
    }

    private void loadData() {
        // Each menu's count articles are generated. Article n gets id menuId*1000+n (menu 3, n 12
        // gives 3012) and topic index (n−1) mod topics. Its source and cover index is n mod their
        // size, so n 1 takes index 1. Each article is 3 hours older than the one before, and the
        // first is at baseTime.
        for (JsonElement e : seed.getAsJsonArray("menus")) { // each menu's news from its template
            JsonObject m = e.getAsJsonObject();
            int menuId = integer(m, "id");
            menus.put(menuId, m);
            menuItems.put(menuId, new ArrayList<JsonObject>());
            JsonArray topics = m.getAsJsonArray("topics");
            JsonArray sources = m.getAsJsonArray("sources");
            JsonArray labels = m.getAsJsonArray("labels");
            JsonArray covers = m.getAsJsonArray("covers");
            for (int n = 1; n <= integer(m, "count"); n++) {
                String topic = topics.get((n - 1) % topics.size()).getAsString();
                JsonObject a = put(new JsonObject(), "id", menuId * 1000 + n, "menu_id", menuId,
                        "title", topic + "（" + n + "）", "source", sources.get(n % sources.size()),
                        "summary", string(m, "title") + "：" + topic + "，第" + n + "篇报道。",
                        "cover", covers.get(n % covers.size()), "create_time", baseTime - (n - 1) * 3 * 3600L);
                // Every third article from the first (n 1, 4, 7…) gets a label, labels[n/3 mod
                // size]: n 1 takes 0, n 4 takes 1, n 7 takes 2.
                if (n % 3 == 1) {
                    a.add("label", labels.get(n / 3 % labels.size()));
                }
                addArticle(a, 1);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("subjects")) {
            // Subjects keep the seed objects themselves, with create_time added. Item n gets id
            // 5000 + subjectId*100 + n (subject 2, item 3 gives 5203) and a menu_id equal to the
            // subject id. That is how addArticle files type-2 items under subjectItems, each an
            // hour older than the last.
            JsonObject s = put(e.getAsJsonObject(), "create_time", ago(e.getAsJsonObject()));
            subjects.put(integer(s, "id"), s);
            subjectItems.put(integer(s, "id"), new ArrayList<JsonObject>());
            JsonArray titles = s.getAsJsonArray("items");
            for (int n = 1; n <= titles.size(); n++) {
                addArticle(put(new JsonObject(), "id", 5000 + integer(s, "id") * 100 + n, "menu_id", integer(s, "id"),
                        "title", titles.get(n - 1), "source", "本报",
                        "summary", string(s, "title") + "：" + titles.get(n - 1).getAsString(),
                        "cover", string(s, "cover"), "create_time", longValue(s, "create_time") - (n - 1) * 3600L), 2);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("news")) {
            // Seed news are copied before create_time is set. Subject entries go into the menu
            // list only, taking list_type 2, list_id, title, summary and cover from the subject,
            // so search, favourites and content lookups never find them.
            JsonObject a = put(e.getAsJsonObject().deepCopy(), "create_time", ago(e.getAsJsonObject()));
            if (a.has("subject")) { // a subject entry in a menu: its id and list_id are the subject's id
                JsonObject s = subjects.get(integer(a, "subject"));
                menuItems.get(integer(a, "menu_id")).add(put(a, "list_type", 2, "list_id", integer(s, "id"),
                        "title", "专题：" + string(s, "title"), "summary", string(s, "summary"),
                        "cover", string(s, "cover")));
            } else {
                addArticle(a, 1);
            }
        }
        // Generated and seed rows were appended separately, so each menu list is sorted once here
        // to be newest first.
        for (List<JsonObject> list : menuItems.values()) {
            Collections.sort(list, NEWEST_FIRST);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            // head_img is the image address for the seed's head name; a user without one gets the
            // default image.
            users.add(put(e.getAsJsonObject().deepCopy(), "head_img", image(string(e.getAsJsonObject(), "head"))));
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            // A seed comment whose user_id matches a user shows that user's nick_name as it is at
            // load time; otherwise the comment's own nick_name is used. addComment prepends, which
            // reverses the seed order, hence the sort below.
            addComment(integer(c, "type") + ":" + integer(c, "id"), findUser(string(c, "user_id")),
                    string(c, "nick_name"), string(c, "content"), ago(c));
        }
        for (List<JsonObject> list : comments.values()) {
            Collections.sort(list, NEWEST_FIRST);
        }
        for (JsonElement e : seed.getAsJsonArray("votes")) {
            votes.put(integer(e.getAsJsonObject(), "id"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("signups")) {
            signups.put(integer(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("suggestions")) {
            suggestions.add(put(e.getAsJsonObject().deepCopy(), "create_time", ago(e.getAsJsonObject())));
        }
        // /opinion/get_list pages this list as it stands, so it is sorted once here; submissions
        // are then inserted at the front.
        Collections.sort(suggestions, NEWEST_FIRST);
        for (JsonElement e : seed.getAsJsonArray("packets")) {
            JsonObject k = e.getAsJsonObject().deepCopy();
            packets.put(integer(k, "id"), put(k, "draws", 0));
        }
    }

    /**
     * Every article lists itself (list_type 1, list_id its own id). It is filed under menuItems
     * or, for type 2, under subjectItems by its menu_id, which must already have a list.
     */
    private void addArticle(JsonObject a, int type) {
        put(a, "type", type, "list_type", 1, "list_id", integer(a, "id"));
        articles.put(type + ":" + integer(a, "id"), a);
        (type == 1 ? menuItems : subjectItems).get(integer(a, "menu_id")).add(a);
    }

    /**
     * The nick is copied when the comment is made, so a later change_data does not rename earlier
     * comments.
     */
    private void addComment(String key, JsonObject user, String nick, String content, long time) {
        if (!comments.containsKey(key)) {
            comments.put(key, new ArrayList<JsonObject>());
        }
        comments.get(key).add(0, put(new JsonObject(), "nick_name", user != null ? string(user, "nick_name") : nick,
                "content", content, "create_time", time));
    }

    // ---------------------------------------------------------------- http

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        // Any exception while parsing or answering becomes a 500 reply with a fail body instead of
        // an unanswered exchange.
        try {
            URI uri = ex.getRequestURI(); // absolute-form when reached as a proxy
            String path = uri.getPath() == null ? "/" : uri.getPath();
            Map<String, String> p = new LinkedHashMap<String, String>();
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            // Query params go in first and body params second, into the same map, so a body value
            // wins over a query value with the same name.
            parseForm(uri.getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // Only multipart bodies are split into parts; any other body, including an empty GET
            // body, is read as a urlencoded form.
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, p, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            // Params are logged only when a body arrived; for a GET the query is already visible
            // in the URI.
            System.out.println("[newsapi] " + ex.getRequestMethod() + " " + uri + (body.length > 0 ? " " + p : ""));
            String lower = path.toLowerCase();
            // An id missing from the seed urls gives a 404 with a fail body; a known one gives a
            // 302 to its url with no body.
            if (path.equals("/index.php/url")) { // a named address (e_paper): redirect there
                JsonObject page = seed.getAsJsonObject("urls").getAsJsonObject(param(p, "id"));
                if (page != null) {
                    ex.getResponseHeaders().add("Location", string(page, "url"));
                }
                send(ex, page == null ? 404 : 302, "application/json; charset=utf-8",
                        page == null ? json(fail("地址不存在")) : new byte[0]);
            } else if (path.startsWith("/index.php/")) {
                // The API routes see paths without /index.php (for example /news/get_list). A null
                // from api means no route matched and becomes a 404.
                Object reply = api(path.substring("/index.php".length()), p, files, ex);
                send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                        json(reply == null ? fail("接口不存在") : reply));
            } else if (lower.matches(".*\\.(png|jpg|jpeg|gif)")) {
                // An uploaded file is served by its exact path. Otherwise the file's base name
                // picks a generated image, so /any/dir/cover.jpg serves the image named cover, as
                // PNG bytes even for .jpg. The content type follows the first byte, where 0xFF
                // marks JPEG data.
                byte[] data = uploads.get(path);
                if (data == null) {
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    data = png(name.substring(0, name.lastIndexOf('.')));
                }
                send(ex, 200, (data[0] & 0xff) == 0xff ? "image/jpeg" : "image/png", data);
            } else {
                // Everything else is tried as a web page. uri.getHost() is null when the request
                // came directly rather than through a proxy, and page then matches by path alone.
                String html = page(uri.getHost(), path);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "404" : html).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(fail(e.toString())));
        }
    }

    private Object api(String path, Map<String, String> p, Map<String, byte[]> files, HttpExchange ex) {
        // The calling user is resolved once from user_id for every route. key names the article
        // for favourites and comments, with type defaulting to 1 and id to 0.
        JsonObject user = findUser(param(p, "user_id"));
        // an article: news (type 1) or subject item (type 2)
        String key = intParam(p, "type", 1) + ":" + intParam(p, "id", 0);
        if (path.equals("/menus")) {
            JsonArray list = new JsonArray();
            for (JsonObject m : menus.values()) {
                list.add(pick(m, "id", "title"));
            }
            return list;
        } else if (path.equals("/advert/start_screen")) { // the advert while its stop time is ahead
            JsonObject ad = seed.getAsJsonObject("advert");
            // stop_time is in seconds and compared with the real clock; once it has passed, the
            // reply is a success without info.
            if (longValue(ad, "stop_time") <= now()) {
                return success("暂无广告");
            }
            return put(success(""), "info", put(success(""), "pic_url", image(string(ad, "pic")),
                    "bg_url", image(string(ad, "bg")), "url", string(ad, "url"),
                    "stop_time", longValue(ad, "stop_time")));
        } else if (path.equals("/access/open")) {
            // pick stores an empty string for any of the four params the request did not send; the
            // reply counts all starts recorded so far.
            accesses.add(put(pick(p, "device", "version", "imei", "user_id"), "time", now()));
            return success("第" + accesses.size() + "次启动已记录");
        } else if (path.equals("/news/get_list") || path.equals("/news/get_slide")) {
            JsonObject menu = menus.get(intParam(p, "menu_id", 0));
            if (menu == null) {
                return fail("栏目不存在");
            }
            List<JsonObject> items = menuItems.get(integer(menu, "id"));
            // Slides are the menu's listed ids looked up as type-1 articles, in the order given,
            // not sorted.
            if (path.endsWith("get_slide")) {
                items = new ArrayList<JsonObject>();
                for (JsonElement id : menu.getAsJsonArray("slides")) {
                    items.add(articles.get("1:" + id.getAsInt()));
                }
            }
            // page returns deep copies, so adding cover_img and swapping create_time for
            // release_date changes only this reply, not the stored articles.
            JsonObject page = page(items, p);
            for (JsonElement e : page.getAsJsonArray("list")) { // NewsList.NewsItem
                released(put(e.getAsJsonObject(), "cover_img", image(string(e.getAsJsonObject(), "cover"))));
            }
            return page;
        } else if (path.equals("/news/get_content") || path.equals("/subject/get_content")) {
            // subject: an item, else the subject (its link)
            JsonObject a = articles.get((path.startsWith("/news") ? 1 : 2) + ":" + intParam(p, "id", 0));
            // The subject route first looks for a type-2 item with this id and otherwise falls
            // back to the subject itself.
            a = a == null && path.startsWith("/subject") ? subjects.get(intParam(p, "id", 0)) : a;
            return a == null ? fail("内容不存在") : put(success(""), "info", newsInfo(a, user));
        } else if (path.equals("/search")) { // type 1 title, 2 author/source, 3 label
            // A missing key gives an empty string and the fail reply. Matching is a case-sensitive
            // substring test on title, source (type 2) or label (type 3); any other type means
            // title.
            String word = param(p, "key").trim();
            if (word.isEmpty()) {
                return fail("请输入关键字");
            }
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject a : articles.values()) {
                String type = param(p, "type");
                if (string(a, type.equals("2") ? "source" : type.equals("3") ? "label" : "title").contains(word)) {
                    found.add(a);
                }
            }
            Collections.sort(found, NEWEST_FIRST);
            JsonObject page = page(found, p);
            for (JsonElement e : page.getAsJsonArray("list")) {
                JsonObject a = e.getAsJsonObject();
                // type_title tells subject items (type 2) apart from news in the mixed results.
                released(put(a, "type_title", integer(a, "type") == 2 ? "专题" : "新闻"));
            }
            return page;
        } else if (path.startsWith("/user/")) {
            return user(path, p, files, user);
        } else if (path.equals("/favorite") || path.equals("/favorite/remove")) {
            // Favouriting needs a logged-in user and an existing article, and it refuses
            // duplicates. Removal needs only an existing favourite. New favourites go first, so
            // /user/favorite lists the newest first.
            JsonObject fav = user == null ? null : favorite(user, key);
            if (user == null) {
                return fail("请先登录");
            } else if (path.endsWith("remove")) {
                return favorites.remove(fav) ? success("已取消收藏") : fail("尚未收藏");
            } else if (!articles.containsKey(key)) {
                return fail("内容不存在");
            } else if (fav != null) {
                return success("已经收藏过了");
            }
            favorites.add(0, put(new JsonObject(), "user_id", integer(user, "id"), "key", key, "create_time", now()));
            return success("收藏成功");
        } else if (path.equals("/review/get_reviews")) {
            // An article with no comments, or an unknown key, gives an empty page rather than an
            // error; times are formatted on the copies only.
            JsonObject page = page(comments.containsKey(key) ? comments.get(key) : new ArrayList<JsonObject>(), p);
            for (JsonElement e : page.getAsJsonArray("list")) {
                JsonObject c = e.getAsJsonObject();
                put(c, "create_time", time(longValue(c, "create_time"), "yyyy-MM-dd HH:mm"));
            }
            return page;
        } else if (path.equals("/review/comment")) {
            if (user == null) {
                return fail("请先登录");
            } else if (param(p, "content").trim().isEmpty()) {
                return fail("评论内容不能为空");
            } else if (!articles.containsKey(key)) {
                return fail("内容不存在");
            }
            // The content is stored trimmed under the article's key and shows first in
            // get_reviews.
            addComment(key, user, null, param(p, "content").trim(), now());
            return success("评论成功");
        } else if (path.equals("/vote") || path.equals("/vote/comment")) {
            return vote(path.endsWith("comment"), p);
        } else if (path.equals("/signup") || path.equals("/signup/comment")) {
            return signup(path.endsWith("comment"), p, ex.getRemoteAddress().getAddress().getHostAddress());
        } else if (path.equals("/subject")) {
            // A fresh list is sorted newest first. The stored subjects keep their numeric
            // create_time; only the page copies get cover_img and the formatted time.
            List<JsonObject> list = new ArrayList<JsonObject>(subjects.values());
            Collections.sort(list, NEWEST_FIRST);
            JsonObject page = page(list, p);
            for (JsonElement e : page.getAsJsonArray("list")) {
                JsonObject s = e.getAsJsonObject();
                put(s, "cover_img", image(string(s, "cover")),
                        "create_time", time(longValue(s, "create_time"), "yyyy-MM-dd HH:mm"));
            }
            return page;
        } else if (path.equals("/subject/get_list")) { // menu_id is the subject's id
            // menu_id names the subject here. m_info adds the subject's own title, summary and
            // cover, with is_like always 0.
            JsonObject s = subjects.get(intParam(p, "menu_id", 0));
            if (s == null) {
                return fail("专题不存在");
            }
            JsonObject page = page(subjectItems.get(integer(s, "id")), p);
            for (JsonElement e : page.getAsJsonArray("list")) {
                released(put(e.getAsJsonObject(), "cover_img", image(string(e.getAsJsonObject(), "cover"))));
            }
            return put(page, "m_info", put(success(""), "title", string(s, "title"), "summary", string(s, "summary"),
                    "cover_img", image(string(s, "cover")), "is_like", 0));
        } else if (path.startsWith("/opinion/")) {
            return opinion(path, p);
        } else if (path.equals("/choujiang/award_list")) { // the user's awards in the packet
            List<JsonObject> mine = new ArrayList<JsonObject>();
            // Awards are matched on the user_id param and the packet id.
            for (JsonObject a : awards) {
                if (string(a, "person").equals(param(p, "user_id"))
                        && integer(a, "packet_id") == intParam(p, "id", 0)) {
                    mine.add(a);
                }
            }
            return page(mine, p);
        } else if (path.equals("/choujiang/draw")) {
            return draw(p);
        } else if (path.equals("/url/get_uber_status") || path.equals("/url/get_uber_url")) {
            // joined once the address was given
            if (param(p, "imei").isEmpty()) {
                return fail("缺少设备号");
            } else if (path.endsWith("url")) {
                uberJoined.add(param(p, "imei"));
            }
            return put(success(path.endsWith("url") ? "参加成功" : ""),
                    "status", uberJoined.contains(param(p, "imei")) ? 1 : 0,
                    "url", string(seed.getAsJsonObject("urls").getAsJsonObject("uber"), "url"));
        }
        return null;
    }

    private Object user(String path, Map<String, String> p, Map<String, byte[]> files, JsonObject u) {
        if (path.equals("/user/login")) {
            // Passwords are stored and compared exactly as sent.
            JsonObject found = findUserByName(param(p, "user_name"));
            if (found == null || !string(found, "password").equals(param(p, "password"))) {
                return fail("用户名或密码错误");
            }
            return userReply(found, "登录成功");
        } else if (path.equals("/user/get_sms_code")) {
            // The mobile must be 1 followed by ten digits. The code is random in 0–999999 and
            // zero-padded to six digits (42 gives "000042"); a new request replaces an earlier
            // code.
            if (!param(p, "mobile").matches("1\\d{10}")) {
                return fail("手机号格式不正确");
            }
            smsCodes.put(param(p, "mobile"), String.format("%06d", random.nextInt(1000000)));
            System.out.println("[newsapi] SMS code for " + param(p, "mobile") + ": "
                    + smsCodes.get(param(p, "mobile")));
            return success("验证码已发送");
        } else if (path.equals("/user/register")) { // needs the code sent to the mobile (user_name) and a free name
            // The checks run in this order, so an already registered mobile with a wrong code is
            // told that the code is wrong.
            if (!smsMatches(param(p, "user_name"), param(p, "code"))) {
                return fail("验证码错误");
            } else if (findUserByName(param(p, "user_name")) != null) {
                return fail("该手机号已注册");
            } else if (param(p, "password").isEmpty() || param(p, "nick_name").isEmpty()) {
                return fail("请填写昵称和密码");
            }
            // A missing city becomes an empty string, and the id follows the last user's (7 after
            // 6). The used code is then removed, so it cannot register again.
            JsonObject created = put(pick(p, "user_name", "password", "nick_name", "city"),
                    "id", integer(users.get(users.size() - 1), "id") + 1, "head_img", image("head"));
            users.add(created);
            smsCodes.remove(param(p, "user_name"));
            return userReply(created, "注册成功");
        } else if (path.equals("/user/reset_password")) {
            // Reset takes the mobile in mobile and the new password in pwd, not in user_name and
            // password as register does.
            JsonObject found = findUserByName(param(p, "mobile"));
            if (!smsMatches(param(p, "mobile"), param(p, "code"))) {
                return fail("验证码错误");
            } else if (found == null) {
                return fail("该手机号未注册");
            } else if (param(p, "pwd").isEmpty()) {
                return fail("请输入新密码");
            }
            put(found, "password", param(p, "pwd"));
            smsCodes.remove(param(p, "mobile"));
            return success("密码已重置");
        } else if (!path.matches("/user/(change_data|change_password|upload_head|favorite)")) {
            return null;
        } else if (u == null || (p.containsKey("user_name") && !string(u, "user_name").equals(param(p, "user_name")))) {
            return fail("请先登录");
        } else if (path.equals("/user/change_data")) {
            if (param(p, "nick_name").trim().isEmpty()) {
                return fail("昵称不能为空");
            }
            // Only nick_name changes; the stored user is updated in place and the full user reply
            // is returned.
            return userReply(put(u, "nick_name", param(p, "nick_name").trim()), "保存成功");
        } else if (path.equals("/user/change_password")) {
            if (!string(u, "password").equals(param(p, "password"))) {
                return fail("原密码错误");
            } else if (param(p, "new_password").isEmpty()) {
                return fail("请输入新密码");
            }
            put(u, "password", param(p, "new_password"));
            return success("密码修改成功");
        } else if (path.equals("/user/upload_head")) { // stores the file and serves it back from its address
            // The part named user_protrait is preferred; otherwise one file part is taken from a
            // HashMap, so which one is unspecified when several arrive.
            byte[] data = files.containsKey("user_protrait") ? files.get("user_protrait")
                    : files.isEmpty() ? null : files.values().iterator().next();
            if (data == null || data.length == 0) {
                return fail("没有收到头像文件");
            }
            // The file is named head_<user id>_<counter>, with .jpg when the data starts with 0xFF
            // and .png otherwise. head_img then points at the upload host with this path, which
            // handle serves from uploads.
            String file = "/uploads/head_" + integer(u, "id") + "_" + (++nextId)
                    + ((data[0] & 0xff) == 0xff ? ".jpg" : ".png");
            uploads.put(file, data);
            put(u, "head_img", "http://upload.newsapp.example" + file);
            return put(success("上传成功"), "head_img", string(u, "head_img"));
        }
        // Favourites are already newest first. Each row copies type and, when present, is_remote
        // and remote_url from the article; label_title is added only for labelled articles.
        List<JsonObject> mine = new ArrayList<JsonObject>(); // /user/favorite
        for (JsonObject f : favorites) {
            JsonObject a = articles.get(string(f, "key"));
            if (integer(f, "user_id") == integer(u, "id")) {
                JsonObject row = put(pick(a, "type", "is_remote", "remote_url"), "article_id", integer(a, "id"),
                        "article_title", string(a, "title"),
                        "create_date", time(longValue(f, "create_time"), "yyyy-MM-dd"));
                mine.add(a.has("label") ? put(row, "label_title", string(a, "label")) : row);
            }
        }
        return page(mine, p);
    }

    private Object opinion(String path, Map<String, String> p) {
        if (path.equals("/opinion/get_list")) {
            JsonObject page = page(suggestions, p);
            for (JsonElement e : page.getAsJsonArray("list")) {
                JsonObject g = e.getAsJsonObject();
                put(g, "create_time", time(longValue(g, "create_time"), "yyyy-MM-dd HH:mm"));
            }
            return page;
        } else if (path.equals("/opinion/content")) {
            for (JsonObject g : suggestions) {
                // A linear search by id; a missing or non-numeric id reads as 0.
                if (integer(g, "id") == intParam(p, "id", 0)) {
                    return put(pick(g, "title", "content", "user_name", "reply"), "code", 0, "message", "",
                            "create_time", time(longValue(g, "create_time"), "yyyy-MM-dd HH:mm"));
                }
            }
            return fail("意见不存在");
        } else if (path.equals("/opinion/submit")) {
            if (param(p, "title").trim().isEmpty() || param(p, "content").trim().isEmpty()) {
                return fail("请填写标题和内容");
            }
            String name = param(p, "user_name").trim();
            // The new id is the list size plus one (five existing gives 6). A blank user_name
            // becomes 网友, and inserting at the front keeps the newest first.
            suggestions.add(0, put(pick(p, "title", "content"), "id", suggestions.size() + 1, "reply", "",
                    "user_name", name.isEmpty() ? "网友" : name, "create_time", now()));
            return success("提交成功，感谢您的意见");
        }
        return null;
    }

    /**
     * vote_code: 0 open, 1 this device/user has voted, 2 ended. A submit ("post" or option* params: the chosen
     * option ids) counts once.
     */
    private JsonObject vote(boolean submit, Map<String, String> p) {
        JsonObject v = votes.get(intParam(p, "id", 0));
        if (v == null) {
            return fail("投票不存在");
        }
        // person is the user_id, else the imei, so the one-vote rule applies per user or per
        // device.
        String person = person(p);
        // A view, or a submit on a vote that was already cast or has ended, returns the state; a
        // refused submit also gets code 1 with vote_msg as its message.
        if (!submit || voteCode(v, person) != 0) {
            JsonObject r = voteReply(v, person);
            return submit ? put(r, "code", 1, "message", string(r, "vote_msg")) : r;
        }
        Set<String> chosen = new HashSet<String>();
        // Choices come from post plus every param whose name starts with option, joined with
        // commas: post "3" and option1 "5" give "3,5". Each digit run that is an option id is
        // chosen; unknown numbers drop out and repeats count once.
        String post = param(p, "post");
        for (Map.Entry<String, String> e : p.entrySet()) {
            post += e.getKey().startsWith("option") ? "," + e.getValue() : "";
        }
        Matcher m = Pattern.compile("\\d+").matcher(post);
        while (m.find()) {
            for (JsonElement o : v.getAsJsonArray("options")) {
                if (string(o.getAsJsonObject(), "id").equals(m.group())) {
                    chosen.add(m.group());
                }
            }
        }
        // From 1 to max_select choices are allowed; a vote without max_select reads 0 and rejects
        // every submit.
        if (chosen.isEmpty() || chosen.size() > integer(v, "max_select")) {
            return put(voteReply(v, person), "code", 1, "message", "请选择1到" + integer(v, "max_select") + "项");
        }
        for (JsonElement o : v.getAsJsonArray("options")) {
            if (chosen.contains(string(o.getAsJsonObject(), "id"))) {
                // Counts rise in the stored copy, so later replies show them.
                put(o.getAsJsonObject(), "num", integer(o.getAsJsonObject(), "num") + 1);
            }
        }
        voted.add(integer(v, "id") + ":" + person);
        return put(voteReply(v, person), "message", "投票成功");
    }

    private int voteCode(JsonObject v, String person) {
        // Ended wins over already voted: 2 when stop_time (seconds) is not after now, else 1 when
        // this person has voted, else 0.
        return longValue(v, "stop_time") <= now() ? 2 : voted.contains(integer(v, "id") + ":" + person) ? 1 : 0;
    }

    private JsonObject voteReply(JsonObject v, String person) {
        int code = voteCode(v, person);
        // put deep-copies option_list, so the reply never shares the stored options.
        return put(pick(v, "title", "content", "max_select"), "code", 0, "message", "", "vote_code", code,
                "vote_msg", code == 2 ? "投票已结束" : code == 1 ? "您已经投过票了" : "投票进行中",
                "option_list", v.getAsJsonArray("options"));
    }

    /** Shows a signup, or stores one (the fields by input_name) while the signup's limits allow it. */
    private JsonObject signup(boolean submit, Map<String, String> p, String ip) {
        JsonObject s = signups.get(intParam(p, "id", 0));
        if (s == null) {
            return fail("报名不存在");
        }
        // The state is worked out from the records as they stood before this submit.
        String[] state = signupState(s, person(p), ip, p);
        if (!submit || !state[0].equals("0")) {
            JsonObject r = signupReply(s, state);
            return submit ? put(r, "code", 1, "message", state[1]) : r;
        }
        JsonObject fields = new JsonObject();
        // Fields are checked in order. The first required one left empty ends the submit with
        // nothing stored, and an empty optional one takes its default_value.
        for (JsonElement e : s.getAsJsonArray("fields")) {
            JsonObject f = e.getAsJsonObject();
            String value = param(p, string(f, "input_name")).trim();
            if (integer(f, "required") == 1 && value.isEmpty()) {
                return put(signupReply(s, state), "code", 1, "message", "请填写" + string(f, "title"));
            }
            put(fields, string(f, "input_name"), value.isEmpty() ? string(f, "default_value") : value);
        }
        signupRecords.add(put(new JsonObject(), "signup_id", integer(s, "id"), "person", person(p), "ip", ip,
                "create_time", now(), "fields", fields));
        // The state is recomputed after storing, so the reply already shows a limit that has been
        // reached; for example, code 4 comes right after a success when person_limit is 1.
        return put(signupReply(s, signupState(s, person(p), ip, p)), "message", "报名成功");
    }

    /**
     * {signup_code, signup_msg}: 0 open, 1 not begun, 2 ended or closed, 3 full, 4 person limit, 5 today's limit,
     * 6 login needed.
     */
    private String[] signupState(JsonObject s, String person, String ip, Map<String, String> p) {
        // Counts this signup's records four ways: in total, by this person, by this person today
        // and from this address today. "Today" compares Shanghai calendar dates.
        int all = 0;
        int mine = 0;
        int mineToday = 0;
        int ipToday = 0;
        for (JsonObject r : signupRecords) {
            if (integer(r, "signup_id") == integer(s, "id")) {
                boolean today = time(longValue(r, "create_time"), "yyyy-MM-dd").equals(time(now(), "yyyy-MM-dd"));
                all++;
                mine += string(r, "person").equals(person) ? 1 : 0;
                mineToday += string(r, "person").equals(person) && today ? 1 : 0;
                ipToday += string(r, "ip").equals(ip) && today ? 1 : 0;
            }
        }
        // The first matching case wins, in this order: not begun, ended or status not 1, login
        // needed, full, person limit, daily limits.
        if (longValue(s, "begin_datetime") > now()) {
            return new String[]{"1", "报名尚未开始"};
        } else if (longValue(s, "stop_datetime") <= now() || integer(s, "status") != 1) {
            return new String[]{"2", "报名已结束"};
        } else if (integer(s, "anonymous") == 0 && findUser(param(p, "user_id")) == null) {
            return new String[]{"6", "请先登录后报名"};
        } else if (limited(s, "count_sum_limit", all)) {
            return new String[]{"3", "报名人数已满"};
        } else if (limited(s, "person_limit", mine)) {
            return new String[]{"4", "您已经报过名了"};
        } else if (limited(s, "person_day_limit", mineToday) || limited(s, "ip_limit_day", ipToday)) {
            return new String[]{"5", "今天的报名次数已用完"};
        }
        return new String[]{"0", "报名进行中"};
    }

    private static boolean limited(JsonObject s, String key, int used) {
        // A limit of 0, or a missing key, means no limit. Otherwise the limit is reached once used
        // equals it, so person_limit 2 with 2 records is limited.
        return integer(s, key) > 0 && used >= integer(s, key);
    }

    private static JsonObject signupReply(JsonObject s, String[] state) {
        return put(pick(s, "title", "content"), "code", 0, "message", "", "signup_code", Integer.parseInt(state[0]),
                "signup_msg", state[1], "field_list", s.getAsJsonArray("fields"));
    }

    private static int stock(JsonObject packet) {
        // The prizes left across the packet's awards; a total of 0 ends all drawing.
        int stock = 0;
        for (JsonElement w : packet.getAsJsonArray("awards")) {
            stock += integer(w.getAsJsonObject(), "stock");
        }
        return stock;
    }

    /**
     * The draw (id = packet id, user_id else imei): choujiang_code 0 nothing left (stock gone or the user's draws used
     * up), 1 no prize, 2 a prize (award_info), as ShakeResultListener reads them. Every win_every-th draw of the packet
     * wins while the stock lasts and the user has won fewer than award_limit.
     */
    private JsonObject draw(Map<String, String> p) {
        // The packet id is taken from id, or from packet_id when id is missing or not numeric.
        JsonObject k = packets.get(intParam(p, "id", intParam(p, "packet_id", 0)));
        if (k == null) {
            return fail("活动不存在");
        }
        String person = person(p);
        String key = integer(k, "id") + ":" + person;
        int used = draws.containsKey(key) ? draws.get(key) : 0;
        int won = 0;
        for (JsonObject a : awards) {
            won += string(a, "person").equals(person) && integer(a, "packet_id") == integer(k, "id") ? 1 : 0;
        }
        JsonObject r = success("");
        // When nothing is left, or this person's draws have reached user_sum_num, the reply is
        // code 0 and no draw is counted; a packet without user_sum_num allows no draws.
        if (stock(k) == 0 || used >= integer(k, "user_sum_num")) {
            put(r, "choujiang_code", 0, "choujiang_msg", stock(k) == 0 ? "奖品已经抽完了" : "您的抽奖次数已用完");
        } else {
            // Both counters rise before the outcome is known, so a losing draw still uses up a try
            // and moves the packet count on.
            draws.put(key, ++used);
            int n = integer(k, "draws") + 1;
            put(k, "draws", n);
            JsonObject award = null;
            for (JsonElement w : k.getAsJsonArray("awards")) {
                JsonObject a = w.getAsJsonObject();
                // Only packet-wide draws whose number is a multiple of win_every can win
                // (win_every 3 means draws 3, 6, 9), and only while this person has fewer than
                // award_limit wins. The in-stock award with the lowest sort is then picked.
                if (n % integer(k, "win_every") == 0 && won < integer(k, "award_limit") && integer(a, "stock") > 0
                        && (award == null || integer(a, "sort") < integer(award, "sort"))) {
                    award = a;
                }
            }
            if (award == null) {
                put(r, "choujiang_code", 1, "choujiang_msg", "很遗憾，这次没有中奖");
            } else {
                put(award, "stock", integer(award, "stock") - 1);
                // The award code has award_code_length digits. It is a number built from the
                // packet id, the draw number and the person's hash, reduced modulo 10^length and
                // zero-padded. The modulus is capped at 10^18 so it fits a long; for example,
                // length 6 keeps the last six digits.
                long mod = (long) Math.pow(10, Math.min(integer(k, "award_code_length"), 18));
                long number = Math.abs((integer(k, "id") * 7919L + n) * 104729L + person.hashCode()) % mod;
                String code = String.format("%0" + integer(k, "award_code_length") + "d", number);
                put(r, "choujiang_code", 2, "choujiang_msg", "恭喜您抽中了" + string(award, "award_name"),
                        "award_info", put(pick(award, "award_name"), "award_code", code));
                // The record keeps the packet's award_stop_time text and the formatted draw time,
                // newest first, for /choujiang/award_list.
                awards.add(0, put(pick(award, "award_name"), "packet_id", integer(k, "id"), "person", person,
                        "award_code", code, "award_stop_time", string(k, "award_stop_time"),
                        "create_time", time(now(), "yyyy-MM-dd HH:mm:ss")));
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- replies

    /** A list row's release_date, from its create_time (seconds, the order of the list), which the row drops. */
    private static JsonObject released(JsonObject row) {
        // release_date is added first, and create_time is then removed from the same row.
        put(row, "release_date", time(longValue(row, "create_time"), "yyyy-MM-dd")).remove("create_time");
        return row;
    }

    /** News.NewsInfo of an article, with is_favorite for the calling user. */
    private JsonObject newsInfo(JsonObject a, JsonObject user) {
        String cover = image(string(a, "cover"));
        // is_favorite looks up the article's own type:id; with no user it is 0.
        boolean kept = user != null && favorite(user, integer(a, "type") + ":" + integer(a, "id")) != null;
        // vote, signup and choujiang are 1 exactly when the article carries the matching id, which
        // pick also copies. content is a small HTML body made from the summary, cover and source.
        return put(pick(a, "title", "source", "vote_id", "signup_id", "choujiang_id"), "code", 0, "message", "",
                "cover_img", cover, "vote", a.has("vote_id") ? 1 : 0, "signup", a.has("signup_id") ? 1 : 0,
                "choujiang", a.has("choujiang_id") ? 1 : 0, "is_favorite", kept ? 1 : 0,
                "content", "<p>" + string(a, "summary") + "</p><p><img src=\"" + cover + "\"/></p><p>（"
                        + string(a, "source") + "）</p>",
                "release_date", time(longValue(a, "create_time"), "yyyy-MM-dd"),
                "release_datetime", time(longValue(a, "create_time"), "yyyy-MM-dd HH:mm"));
    }

    private static JsonObject userReply(JsonObject u, String message) {
        // The password is never copied into a reply.
        return put(pick(u, "id", "user_name", "nick_name", "head_img", "city"), "code", 0, "message", message);
    }

    /**
     * A page of list (1-based "page", "num" per page, default 15): list (copies), count (this page), sum_count,
     * now_page.
     */
    private static JsonObject page(List<JsonObject> list, Map<String, String> p) {
        // A missing or non-numeric page or num takes its default (1 and 15), and a value below 1
        // becomes 1. For example, 40 rows with page 3 and num 15 give rows 30–39, count 10 and
        // sum_count 40; a page past the end gives an empty list.
        int page = Math.max(1, intParam(p, "page", 1));
        int size = Math.max(1, intParam(p, "num", 15));
        JsonArray items = new JsonArray();
        for (int n = (page - 1) * size; n < Math.min(list.size(), page * size); n++) {
            // Copies, so callers may edit the rows freely.
            items.add(list.get(n).deepCopy());
        }
        return put(success(""), "count", items.size(), "sum_count", list.size(), "now_page", page, "list", items);
    }

    /** A web page: a news or subject item's share page, or one of the named addresses (e-paper, activity, link). */
    private String page(String host, String path) {
        // /123.html looks up news 1:123, and /subject/5203.html looks up subject item 2:5203.
        Matcher news = Pattern.compile("/(subject/)?(\\d+)\\.html").matcher(path);
        if (news.matches()) {
            JsonObject a = articles.get((news.group(1) == null ? 1 : 2) + ":" + news.group(2));
            return a == null ? null : html(string(a, "title"), string(newsInfo(a, null), "content"));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("urls").entrySet()) {
            URI u = URI.create(string(e.getValue().getAsJsonObject(), "url"));
            // Named addresses match on path, and on host too when the request named one.
            if (u.getPath().equals(path) && (host == null || u.getHost().equals(host))) {
                return html(string(e.getValue().getAsJsonObject(), "title"), "<p>" + u + "</p>");
            }
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /** The named image of the data ([width, height, colour]; unknown names get "default") as PNG bytes. */
    private byte[] png(String name) throws IOException {
        JsonObject images = seed.getAsJsonObject("images");
        // Any name not in the seed images, including an empty one, falls back to default.
        name = images.has(name) ? name : "default";
        if (!pngs.containsKey(name)) {
            JsonArray spec = images.getAsJsonArray(name);
            int w = spec.get(0).getAsInt();
            int h = spec.get(1).getAsInt();
            // The colour is written as "#rrggbb"; the first character is dropped before the hex is
            // parsed.
            int color = Integer.parseInt(spec.get(2).getAsString().substring(1), 16);
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // The middle rectangle (the middle third of the height and the middle half of
                    // the width) is drawn lighter. Masking each channel's low bit before the shift
                    // stops bits crossing between channels, so each channel c becomes c/2 + 127:
                    // 0x204080 gives 0x102040 + 0x7f7f7f = 0x8f9fbf.
                    boolean inner = y > h / 3 && y < h * 2 / 3 && x > w / 4 && x < w * 3 / 4;
                    img.setRGB(x, y, inner ? ((color & 0xfefefe) >> 1) + 0x7f7f7f : color);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            // Cached, so each name is drawn and encoded only once.
            pngs.put(name, out.toByteArray());
        }
        return pngs.get(name);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject findUser(String id) {
        for (JsonObject u : users) {
            // Compares as text, so user_id "1" matches id 1, and an absent user_id ("") matches no
            // user that has an id.
            if (string(u, "id").equals(id)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject findUserByName(String name) {
        for (JsonObject u : users) {
            if (string(u, "user_name").equals(name)) {
                return u;
            }
        }
        return null;
    }

    private boolean smsMatches(String mobile, String code) {
        // True only for a code that was sent to this mobile and not yet used by register or
        // reset_password.
        return smsCodes.containsKey(mobile) && smsCodes.get(mobile).equals(code);
    }

    private JsonObject favorite(JsonObject user, String key) {
        for (JsonObject f : favorites) {
            if (integer(f, "user_id") == integer(user, "id") && string(f, "key").equals(key)) {
                return f;
            }
        }
        return null;
    }

    /** Who is acting: the logged-in user's id, else the device's imei. */
    private static String person(Map<String, String> p) {
        // With neither param present both give "", so all such callers share one person for votes,
        // signups and draws.
        return param(p, "user_id").isEmpty() ? param(p, "imei") : param(p, "user_id");
    }

    private String image(String name) {
        // image_base from the seed plus the name and .png, with an empty name becoming default;
        // handle serves any such .png path by its base name.
        return string(seed, "image_base") + (name.isEmpty() ? "default" : name) + ".png";
    }

    /** Sets key, value, key, value... on o (values: JsonElement, String, Number, Boolean). */
    private static JsonObject put(JsonObject o, Object... kv) {
        for (int n = 0; n < kv.length; n += 2) {
            Object value = kv[n + 1];
            // JsonElement values are deep-copied, so stored objects and replies never share
            // subtrees. Anything else goes through Gson: 42 becomes a number, "x" a string and
            // null JSON null.
            o.add((String) kv[n], value instanceof JsonElement ? ((JsonElement) value).deepCopy()
                    : GSON.toJsonTree(value));
        }
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) {
                // Keys the source lacks are left out rather than set to null.
                r.add(k, src.get(k).deepCopy());
            }
        }
        return r;
    }

    private static JsonObject pick(Map<String, String> src, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            // Every key is set, with an absent param stored as an empty string.
            r.addProperty(k, param(src, k));
        }
        return r;
    }

    private static JsonObject success(String message) {
        // Replies carry code 0 for success and 1 for failure (fail), with the text in message.
        return put(new JsonObject(), "code", 0, "message", message);
    }

    private static JsonObject fail(String message) {
        return put(new JsonObject(), "code", 1, "message", message);
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // An absent key or JSON null gives ""; a number gives its text, so 12 gives "12".
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int integer(JsonObject o, String key) {
        // An absent key gives 0; a non-numeric value throws, and handle turns that into a 500.
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static long longValue(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0;
    }

    private static String param(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            // The value is trimmed first, so " 3 " reads as 3; an absent or non-numeric value
            // gives fallback.
            return Integer.parseInt(param(p, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long now() {
        // Real time in seconds, the unit of every stored time.
        return System.currentTimeMillis() / 1000;
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        // All dates are read and written in Asia/Shanghai; each call makes a new formatter, so no
        // formatter is shared between calls.
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f;
    }

    private static String time(long seconds, String pattern) {
        return format(pattern).format(new Date(seconds * 1000));
    }

    private static long parseTime(String text) {
        try {
            // A malformed base_time stops the constructor with IllegalArgumentException.
            return format("yyyy-MM-dd HH:mm:ss").parse(text).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] json(Object reply) {
        return GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        // "a=1&b" gives a "1" and b "". An empty key is dropped, + decodes to a space, and a
        // repeated key keeps its last value.
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!key.isEmpty()) {
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** multipart/form-data: text parts into params, file parts (with a filename) into files. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params,
            Map<String, byte[]> files) {
        // Everything after boundary=, with quotes removed, is taken as the boundary.
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        // ISO-8859-1 maps each byte to one char and back, so file bytes survive the split and
        // substring unchanged; text parts are decoded as UTF-8 afterwards.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            // A part's headers end at the first blank line; the preamble before the first boundary
            // and the closing "--" part have none and are skipped.
            int sep = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(sep < 0 ? "" : part.substring(0, sep));
            if (m.find()) {
                String value = part.substring(sep + 4);
                // The CRLF before the next boundary belongs to the delimiter and is cut off.
                String content = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, sep).contains("filename=")) {
                    files.put(m.group(1), bytes);
                } else {
                    params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // For HttpExchange a length of -1 means no body, whereas 0 would mean chunked, so an empty
        // reply is sent with -1.
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        // Closing the response body completes the exchange.
        out.close();
    }
}
