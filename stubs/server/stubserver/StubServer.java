/*
 * StubServer: a stand-in for the app's servers, used by the tests and by the start command.
 *
 * The app's URLs are left as they are. The JVM that runs the app gets
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, so every plain-http request reaches this
 * server in absolute form ("GET http://api.newsapp.example/newsapp/api/v1.0/website?... HTTP/1.1").
 * It routes by host (from the absolute URI, else the Host header) and path, and answers from the
 * JSON files in ../data, computing each answer from the request: filters by source/topic, paging
 * by last/length, lookups by id, likes and views kept in memory, reading reports kept (reports()),
 * lottery results by day, and so on; the ad config is the same for every device. Requests sent
 * straight to 127.0.0.1 are routed by path alone. The "db24h" (OTP) query parameter is ignored.
 * Plain JDK (com.sun.net.httpserver, javax.imageio), no other library.
 *
 * Hosts: api.newsapp.example (/newsapp/api/v1.0/..., /img/...), api.newsreader.example
 * (/reader/api/v1.0/articles/...), app-config.example (/config/app.json), ads-config.example
 * (/apps/app.php), media.newsapp.example and thumb.newsapp.example (/img/<name>.png: solid-colour
 * PNGs made on the fly), news.brasaria.example (share links), each site's domain (original pages),
 * ads.newsapp.example (landing pages). Anything else answers 404.
 *
 * Data folder: -Dstubserver.data=<dir>, else ./stubs/server/data, else found by walking up from
 * this class's location. Use: StubServer.start(0) in a test; "java stubs/server/stubserver/StubServer.java [port]"
 * (default 8089) to serve until killed.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public final class StubServer {

    static final String API = "/newsapp/api/v1.0/";
    static final String READER_API = "/reader/api/v1.0/";
    static final String TEAM_KEY = "YOUR_TEAM_KEY";       // SplashActivity.TEAMKEY
    static final String SHARE_HOST = "news.brasaria.example"; // deep-link host in the manifest
    static final int SITE_COMBINED = 666666, SITE_VIDEO = 222222;

    /** One article of articles.json, with what the server derives from it. */
    static final class Art {
        String key, id, slug, title, desc, url, docbao, thumb, videoMode;
        int source, topic, subVideo;
        long pubdate;
        boolean push;
        final AtomicInteger views = new AtomicInteger(), likes = new AtomicInteger();
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final boolean verbose;

    private final Map<String, Object> websites, videoCategories, texts, lottery, appConfig, adConfig;
    private final List<Object> events, sponsored, cities;
    private final Map<Integer, Map<String, Object>> siteById = new HashMap<>();
    private final List<Art> articles = new ArrayList<>();      // newest first
    private final Map<String, Art> byId = new HashMap<>(), byKey = new HashMap<>();
    private final Map<String, String[]> pages = new HashMap<>(); // "host/path" -> {title, text}
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    // ------------------------------------------------------------------ lifecycle

    public static StubServer start(int port) {
        return start(port, false);
    }

    static StubServer start(int port, boolean verbose) {
        try {
            return new StubServer(port, verbose);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = start(port, true);
        System.out.println("StubServer: serving the app's hosts on 127.0.0.1:" + s.port()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
        new CountDownLatch(1).await();
    }

    @SuppressWarnings("unchecked")
    private StubServer(int port, boolean verbose) throws IOException {
        this.verbose = verbose;
        File dir = dataDir();
        websites = (Map<String, Object>) load(dir, "websites.json");
        videoCategories = (Map<String, Object>) load(dir, "video_categories.json");
        texts = (Map<String, Object>) ((Map<String, Object>) load(dir, "texts.json")).get("topics");
        lottery = (Map<String, Object>) load(dir, "lottery.json");
        appConfig = (Map<String, Object>) load(dir, "app.json");
        adConfig = (Map<String, Object>) load(dir, "ads.json");
        events = list(((Map<String, Object>) load(dir, "events.json")).get("events"));
        sponsored = list(((Map<String, Object>) load(dir, "sponsored.json")).get("items"));
        cities = list(((Map<String, Object>) load(dir, "weather.json")).get("cities"));
        for (Object o : list(websites.get("websites"))) {
            Map<String, Object> w = (Map<String, Object>) o;
            siteById.put(num(w.get("id")), w);
        }
        loadArticles(list(((Map<String, Object>) load(dir, "articles.json")).get("articles")));
        for (Object o : sponsored) {
            Map<String, Object> s = (Map<String, Object>) o;
            addPage((String) s.get("url"), (String) s.get("title"), (String) s.get("description"));
        }
        for (Object o : list(((Map<String, Object>) appConfig.get("data")).get("system_ads"))) {
            Map<String, Object> s = (Map<String, Object>) o;
            addPage((String) s.get("link_android"), (String) s.get("title"), (String) s.get("body"));
        }

        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    private void loadArticles(List<Object> raw) {
        long base = System.currentTimeMillis() / 60000L * 60000L;
        java.util.Set<Long> used = new java.util.HashSet<>();
        for (Object o : raw) {
            Map<?, ?> m = (Map<?, ?>) o;
            Art a = new Art();
            a.key = (String) m.get("key");
            a.source = num(m.get("source"));
            a.topic = num(m.get("topic"));
            a.subVideo = m.get("video") == null ? 0 : num(m.get("video"));
            a.videoMode = (String) m.get("videoMode");
            a.title = (String) m.get("title");
            a.desc = (String) m.get("desc");
            a.push = Boolean.TRUE.equals(m.get("push"));
            a.views.set(m.get("views") == null ? 0 : num(m.get("views")));
            a.likes.set(m.get("likes") == null ? 0 : num(m.get("likes")));
            long t = base - num(m.get("ago")) * 60000L;
            while (!used.add(t)) t -= 1000; // pubdates are unique (the app keys scores by them)
            a.pubdate = t;
            a.slug = slug(a.title);
            a.id = a.source + ":" + a.topic + ":" + md5(TEAM_KEY + a.slug);
            a.docbao = "http://" + SHARE_HOST + "/" + a.slug + "-" + (14 * a.source + 5) + "-" + (5 * a.topic + 2);
            Map<String, Object> site = siteById.get(a.source);
            String domain = site == null ? "news.example" : (String) site.get("domain");
            a.url = "http://" + domain + "/" + slug(categoryName(a.source, a.topic)) + "/" + a.slug + ".html";
            a.thumb = "http://media.newsapp.example/img/" + a.slug + ".png";
            articles.add(a);
            byId.put(a.id, a);
            byKey.put(a.key, a);
            addPage(a.url, a.title, a.desc);
            addPage(a.docbao, a.title, a.desc);
        }
        Collections.sort(articles, NEWEST_FIRST);
    }

    private void addPage(String url, String title, String text) {
        if (url == null || !url.startsWith("http://")) return;
        URI u = URI.create(url);
        pages.put(u.getHost() + u.getPath(), new String[]{title, text});
    }

    // ------------------------------------------------------------------ HTTP

    /** A response: status, content type, body. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp r;
        URI u = ex.getRequestURI();
        String host = u.getHost();
        if (host == null) host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        try {
            String m = ex.getRequestMethod();
            if (!"GET".equals(m) && !"HEAD".equals(m)) {
                r = text(405, "method not allowed");
            } else {
                r = route(host, u.getPath() == null ? "/" : u.getPath(), query(u.getRawQuery()));
            }
        } catch (RuntimeException e) {
            r = json(500, error(500, String.valueOf(e)));
        }
        if (verbose) System.out.println(r.status + " " + ex.getRequestMethod() + " " + host + u.getRawPath()
                + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery()));
        ex.getResponseHeaders().set("Content-Type", r.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(r.status, head ? -1 : (r.body.length == 0 ? -1 : r.body.length));
        if (!head && r.body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(r.body);
        }
        ex.close();
    }

    Resp route(String host, String path, Map<String, String> q) {
        if (host.isEmpty() || host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]")) {
            host = path.startsWith(READER_API) ? "api.newsreader.example"
                    : path.equals("/config/app.json") ? "app-config.example"
                    : path.equals("/apps/app.php") ? "ads-config.example" : "api.newsapp.example";
        }
        switch (host) {
            case "api.newsapp.example":
                if (path.startsWith(API)) return api(path.substring(API.length()), q);
                if (path.startsWith("/img/")) return image(host, path);
                return notFound(path);
            case "api.newsreader.example":
                if (path.startsWith(READER_API + "articles/")) return api(path.substring(READER_API.length()), q);
                return notFound(path);
            case "media.newsapp.example":
            case "thumb.newsapp.example":
                return path.startsWith("/img/") ? image(host, path) : notFound(path);
            case "app-config.example":
                return path.equals("/config/app.json") ? json(200, appConfig) : notFound(path);
            case "ads-config.example":
                return path.equals("/apps/app.php") ? json(200, adConfig) : notFound(path);
            default:
                String[] page = pages.get(host + path);
                return page == null ? notFound(path) : html(page[0], page[1]);
        }
    }

    private Resp api(String route, Map<String, String> q) {
        switch (route) {
            case "website": return ok(websitesJson());
            case "website/videocat": return ok(obj("topic", videoCategories.get("topic")));
            case "articlev2": return feed(q);
            case "articlev2/personal": return personal(q);
            case "articlev2/brasaria/log": return report(q);
            case "articles/info": return info(q);
            case "articles/relative": return relative(q, false);
            case "articles/relative_video": return relative(q, true);
            case "articles/tintaitro": return ok(sponsored);
            case "articles/like": return like(q);
            case "articles/mostread": return trending(q, false);
            case "articles/mostlike": return trending(q, true);
            case "articles/getAllPush": return pushed(q);
            case "admin/events": return eventList();
            case "admin/eventinfo": return eventInfo(q);
            case "kqxs": return kqxs(q);
            case "weather": return weather(q);
            case "video/link": return videoLink(q);
            default: return notFound(API + route);
        }
    }

    // ------------------------------------------------------------------ endpoints

    /** GET website: data.websites[] {id, name, iconUrl, categories[] {id, name}}. */
    private Map<String, Object> websitesJson() {
        List<Object> out = new ArrayList<>();
        for (Object o : list(websites.get("websites"))) {
            Map<?, ?> w = (Map<?, ?>) o;
            out.add(obj("id", w.get("id"), "name", w.get("name"), "iconUrl", w.get("iconUrl"),
                    "categories", w.get("categories")));
        }
        return obj("websites", out);
    }

    /** GET articlev2?source&topic&length&last: one site's category (666666 = all sites, 222222 = video tab). */
    private Resp feed(Map<String, String> q) {
        int source = intParam(q, "source", SITE_COMBINED), topic = intParam(q, "topic", -1);
        List<Art> match = new ArrayList<>();
        for (Art a : articles) {
            boolean ok;
            if (source == SITE_VIDEO) ok = a.subVideo > 0 && (topic <= 0 || a.subVideo == topic);
            else ok = (source == SITE_COMBINED || a.source == source) && (topic <= 0 || a.topic == topic);
            if (ok) match.add(a);
        }
        return ok(page(match, longParam(q, "last", -1), intParam(q, "length", 20)));
    }

    /** GET articlev2/personal?sources=a,b&topics=x,y: articles of any (sources[i], topics[i]) pair. */
    private Resp personal(Map<String, String> q) {
        List<Integer> sources = ints(q.get("sources")), topics = ints(q.get("topics"));
        List<Art> match = new ArrayList<>();
        for (Art a : articles) {
            for (int i = 0; i < Math.min(sources.size(), topics.size()); i++) {
                int s = sources.get(i);
                if ((s == a.source || s == SITE_COMBINED) && topics.get(i) == a.topic) {
                    match.add(a);
                    break;
                }
            }
        }
        return ok(page(match, longParam(q, "last", -1), intParam(q, "length", 40)));
    }

    /** GET articles/info?articleId: the article with its HTML content; counts a view. */
    private Resp info(Map<String, String> q) {
        Art a = byId.get(q.get("articleId"));
        if (a == null) return json(404, error(404, "article not found"));
        a.views.incrementAndGet();
        Map<String, Object> m = articleJson(a);
        m.put("content", content(a));
        return ok(m);
    }

    /**
     * GET articles/relative[_video]?articleId&topicId&last: same category (video: same sub_video
     * = topicId), older than last first, then newer; at most 10, no further page.
     */
    private Resp relative(Map<String, String> q, boolean video) {
        Art a = byId.get(q.get("articleId"));
        if (a == null) return json(404, error(404, "article not found"));
        int vid = intParam(q, "topicId", a.subVideo);
        if (vid <= 0) vid = a.subVideo;
        long last = longParam(q, "last", a.pubdate);
        if (last <= 0) last = a.pubdate;
        List<Art> older = new ArrayList<>(), newer = new ArrayList<>();
        for (Art b : articles) {
            if (b == a || (video ? b.subVideo != vid || vid <= 0 : b.topic != a.topic)) continue;
            (b.pubdate < last ? older : newer).add(b);
        }
        Collections.reverse(newer); // nearest in time first
        older.addAll(newer);
        return ok(articleList(older.subList(0, Math.min(10, older.size())), -1));
    }

    /** GET articlev2/brasaria/log?clickid&userid&total_read&total_time: the reading report, kept. */
    private Resp report(Map<String, String> q) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : new String[] {"clickid", "userid", "total_read", "total_time"}) r.put(k, q.get(k));
        reports.add(r);
        return json(200, ok200(null));
    }

    /** The reading reports received so far, oldest first. */
    public List<Map<String, String>> reports() {
        return reports;
    }

    /** GET articles/like?articleId&pubdate: one more like (kept in memory). */
    private Resp like(Map<String, String> q) {
        Art a = byId.get(q.get("articleId"));
        if (a == null) return json(404, error(404, "article not found"));
        int n = a.likes.incrementAndGet();
        return json(200, ok200(obj("articleId", a.id, "likes", n)));
    }

    /** GET articles/mostread|mostlike?last&length: by views / likes; last is an offset cursor. */
    private Resp trending(Map<String, String> q, final boolean byLikes) {
        List<Art> sorted = new ArrayList<>(articles);
        Collections.sort(sorted, new Comparator<Art>() {
            public int compare(Art x, Art y) {
                int vx = byLikes ? x.likes.get() : x.views.get(), vy = byLikes ? y.likes.get() : y.views.get();
                return vx != vy ? Integer.compare(vy, vx) : Long.compare(y.pubdate, x.pubdate);
            }
        });
        int from = (int) Math.max(0, Math.min(longParam(q, "last", -1), sorted.size()));
        int to = Math.min(sorted.size(), from + clampLength(intParam(q, "length", 20)));
        return ok(articleList(sorted.subList(from, to), to < sorted.size() ? to : -1));
    }

    /** GET articles/getAllPush?last&length: pushed articles, newest first. */
    private Resp pushed(Map<String, String> q) {
        List<Art> match = new ArrayList<>();
        for (Art a : articles) if (a.push) match.add(a);
        return ok(page(match, longParam(q, "last", -1), intParam(q, "length", 50)));
    }

    /** GET admin/events: data[] {eventId, eventName, urlImage, listArticles[ids], contentArticle[first 3]}. */
    private Resp eventList() {
        List<Object> out = new ArrayList<>();
        for (Object e : events) out.add(eventJson((Map<?, ?>) e, 3));
        return ok(out);
    }

    /** GET admin/eventinfo?eventId: data = the event with all its articles. */
    private Resp eventInfo(Map<String, String> q) {
        int id = intParam(q, "eventId", -1);
        for (Object e : events) {
            if (num(((Map<?, ?>) e).get("eventId")) == id) return ok(eventJson((Map<?, ?>) e, Integer.MAX_VALUE));
        }
        return json(404, error(404, "event not found"));
    }

    private Map<String, Object> eventJson(Map<?, ?> e, int max) {
        List<Art> arts = new ArrayList<>();
        for (Object k : list(e.get("articles"))) {
            Art a = byKey.get(k);
            if (a != null) arts.add(a);
        }
        Collections.sort(arts, NEWEST_FIRST);
        List<Object> ids = new ArrayList<>(), content = new ArrayList<>();
        for (Art a : arts) {
            ids.add(a.id);
            if (content.size() < max) content.add(articleJson(a));
        }
        return obj("eventId", e.get("eventId"), "eventName", e.get("eventName"), "urlImage", e.get("urlImage"),
                "listArticles", ids, "contentArticle", content);
    }

    /** GET kqxs?day=dd-MM-yyyy: data.kqxsLists = [North, Central, South] {name, day, data: HTML}; [] after today. */
    private Resp kqxs(Map<String, String> q) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT);
        LocalDate day;
        try {
            day = q.get("day") == null ? LocalDate.now() : LocalDate.parse(q.get("day"), f);
        } catch (RuntimeException e) {
            return json(400, error(400, "day must be dd-MM-yyyy"));
        }
        List<Object> out = new ArrayList<>();
        if (!day.isAfter(LocalDate.now())) {
            String[] keys = {"north", "central", "south"};
            List<Object> names = list(lottery.get("regions"));
            for (int r = 0; r < 3; r++) {
                List<Object> provinces = list(((Map<?, ?>) lottery.get(keys[r])).get(String.valueOf(day.getDayOfWeek().getValue())));
                out.add(obj("name", names.get(r), "day", f.format(day), "data", lotteryHtml(day, r, provinces)));
            }
        }
        return ok(obj("kqxsLists", out));
    }

    /** GET weather?city: data {city, temp, description, humidity}. */
    private Resp weather(Map<String, String> q) {
        String want = norm(q.get("city") == null || q.get("city").trim().isEmpty() ? "Hanoi" : q.get("city"));
        for (Object o : cities) {
            Map<?, ?> c = (Map<?, ?>) o;
            List<Object> names = new ArrayList<>(list(c.get("aliases")));
            names.add(c.get("name"));
            names.add(c.get("city"));
            for (Object n : names) {
                if (n != null && norm((String) n).equals(want)) {
                    return ok(obj("city", c.get("city"), "temp", c.get("temp"),
                            "description", c.get("description"), "humidity", c.get("humidity")));
                }
            }
        }
        return json(404, error(404, "unknown city"));
    }

    /** GET video/link?articleId (the db24h_api of a video): the playable URL as plain text. */
    private Resp videoLink(Map<String, String> q) {
        Art a = byId.get(q.get("articleId"));
        if (a == null || a.subVideo <= 0) return text(404, "no video");
        return text(200, videoUrl(a));
    }

    /** GET /img/<name>.png: a solid-colour PNG; thumb host 200x120, "logo-*" 96x96, else 640x360. */
    private Resp image(String host, String path) {
        String name = path.substring("/img/".length());
        if (!name.matches("[A-Za-z0-9._-]+\\.png")) return notFound(path);
        boolean thumb = host.startsWith("thumb."), logo = name.startsWith("logo");
        final int w = logo ? 96 : thumb ? 200 : 640, h = logo ? 96 : thumb ? 120 : 360;
        byte[] png = images.computeIfAbsent(w + "x" + h + "/" + name, k -> png(w, h, name));
        return new Resp(200, "image/png", png);
    }

    // ------------------------------------------------------------------ article JSON and HTML

    static final Comparator<Art> NEWEST_FIRST = new Comparator<Art>() {
        public int compare(Art x, Art y) {
            return Long.compare(y.pubdate, x.pubdate);
        }
    };

    /** Keys as model/Article.java reads them (its @SerializedName values). */
    private Map<String, Object> articleJson(Art a) {
        return obj("articleId", a.id, "source", a.source, "topic", a.topic, "type", a.topic,
                "title", a.title, "desc", a.desc, "thumb", a.thumb, "url", a.url, "docbao24h", a.docbao,
                "pubdate", a.pubdate, "icoVid", a.subVideo > 0, "sub_video", a.subVideo);
    }

    /** data {articles[], last}. */
    private Map<String, Object> articleList(List<Art> arts, long last) {
        List<Object> out = new ArrayList<>();
        for (Art a : arts) out.add(articleJson(a));
        return obj("articles", out, "last", last);
    }

    /**
     * Paging by time: articles older than last (-1 = from the newest), at most length; the next
     * last is the pubdate of the page's final article, or -1 when nothing older remains.
     */
    private Map<String, Object> page(List<Art> newestFirst, long last, int length) {
        List<Art> out = new ArrayList<>();
        int i = 0;
        while (i < newestFirst.size() && last > 0 && newestFirst.get(i).pubdate >= last) i++;
        length = clampLength(length);
        while (i < newestFirst.size() && out.size() < length) out.add(newestFirst.get(i++));
        return articleList(out, i < newestFirst.size() && !out.isEmpty() ? out.get(out.size() - 1).pubdate : -1);
    }

    private static int clampLength(int n) {
        return n <= 0 ? 20 : Math.min(n, 200);
    }

    private String videoUrl(Art a) {
        return "http://media.newsapp.example/video/" + a.slug + ".mp4";
    }

    /** The article body in the shape ViewArticleActivity.parseNativeContent reads. */
    private String content(Art a) {
        Map<?, ?> t = (Map<?, ?>) texts.get(String.valueOf(a.topic));
        if (t == null) t = (Map<?, ?>) texts.values().iterator().next();
        List<Object> p = list(t.get("paragraphs")), cap = list(t.get("captions"));
        String img = "http://media.newsapp.example/img/" + a.slug;
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(esc(a.desc)).append(' ').append(esc(p.get(0))).append("</p>\n");
        if (a.subVideo > 0) {
            String attr = "api".equals(a.videoMode)
                    ? "db24h_api=\"http://api.newsapp.example" + API + "video/link?articleId=" + enc(a.id) + "\""
                    : "db24h_src=\"" + videoUrl(a) + "\"";
            b.append("<div class=\"video\"><video id=\"db247_vid_1\" ").append(attr)
                    .append(" poster=\"").append(img).append("-video.png\" controls></video></div>\n")
                    .append("<em>Video: ").append(esc(a.title)).append("</em>\n");
        }
        b.append("<p>").append(esc(p.get(1))).append("</p>\n");
        b.append("<div class=\"photo\"><img src=\"").append(img).append("-1.png\" alt=\"\"></div>\n");
        b.append("<em>").append(esc(cap.get(0))).append("</em>\n");
        b.append("<b>").append(esc(t.get("heading"))).append("</b>\n");
        b.append("<p>").append(esc(p.get(2))).append("</p>\n");
        Map<?, ?> table = (Map<?, ?>) t.get("table");
        if (table != null) {
            // The app's table row is the tag tn: one boxed text (ViewArticleActivity, view type 6).
            b.append("<tn>").append(esc(table.get("title")));
            List<Object> rows = new ArrayList<>(list(table.get("rows")));
            rows.add(0, table.get("head"));
            for (Object row : rows) {
                String sep = "<br>";
                for (Object c : list(row)) {
                    b.append(sep).append(esc(c));
                    sep = " | ";
                }
            }
            b.append("</tn>\n");
        }
        b.append("<p>").append(esc(p.get(3))).append("</p>\n");
        b.append("<img src=\"").append(img).append("-2.png\" alt=\"\">\n");
        b.append("<em>").append(esc(cap.get(1))).append("</em>\n");
        b.append("<i>").append(esc(t.get("quote"))).append("</i>\n");
        Map<String, Object> site = siteById.get(a.source);
        b.append("<p>Theo ").append(esc(site == null ? "" : site.get("name"))).append("</p>");
        return b.toString();
    }

    private String categoryName(int source, int topic) {
        Map<String, Object> site = siteById.get(source);
        if (site != null) {
            for (Object c : list(site.get("categories"))) {
                if (num(((Map<?, ?>) c).get("id")) == topic) return (String) ((Map<?, ?>) c).get("name");
            }
        }
        return "tin-tuc";
    }

    // ------------------------------------------------------------------ lottery

    // North: giaidb..giai7, counts and digits per prize. Central/South: giai8..giaidb per province.
    private static final String[] MB_CLASS = {"giaidb", "giai1", "giai2", "giai3", "giai4", "giai5", "giai6", "giai7"};
    private static final String[] MB_LABEL = {"\u0110B", "G1", "G2", "G3", "G4", "G5", "G6", "G7"};
    private static final int[] MB_COUNT = {1, 1, 2, 6, 4, 6, 3, 4}, MB_DIGITS = {5, 5, 5, 5, 4, 4, 3, 2};
    private static final String[] MN_CLASS = {"giai8", "giai7", "giai6", "giai5", "giai4", "giai3", "giai2", "giai1", "giaidb"};
    private static final String[] MN_LABEL = {"G8", "G7", "G6", "G5", "G4", "G3", "G2", "G1", "\u0110B"};
    private static final int[] MN_COUNT = {1, 1, 3, 1, 7, 2, 1, 1, 1}, MN_DIGITS = {2, 3, 4, 4, 5, 5, 5, 5, 6};

    /**
     * A results table in the shape FragmentCardKQXS reads: class "tinh" on each province name,
     * class giaidb/giai1..giai8 on each number, rows by prize and, within a row, province by
     * province (the order the app fills its TextViews in).
     */
    private String lotteryHtml(LocalDate day, int region, List<Object> provinces) {
        Random rnd = new Random(day.toEpochDay() * 31L + region);
        boolean north = region == 0;
        String[] cls = north ? MB_CLASS : MN_CLASS, label = north ? MB_LABEL : MN_LABEL;
        int[] count = north ? MB_COUNT : MN_COUNT, digits = north ? MB_DIGITS : MN_DIGITS;
        String weekday = (String) list(lottery.get("weekdays")).get(day.getDayOfWeek().getValue() - 1);
        StringBuilder b = new StringBuilder("<table class=\"kqxs\"><caption>")
                .append(esc(list(lottery.get("regions")).get(region))).append(' ').append(esc(weekday))
                .append(' ').append(day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))).append("</caption>");
        b.append("<tr><th>Gi\u1ea3i</th>");
        for (Object p : provinces) b.append("<th class=\"tinh\">").append(esc(p)).append("</th>");
        b.append("</tr>");
        for (int i = 0; i < cls.length; i++) {
            b.append("<tr><td>").append(label[i]).append("</td>");
            for (int p = 0; p < provinces.size(); p++) {
                b.append("<td>");
                for (int k = 0; k < count[i]; k++) {
                    String n = String.valueOf(rnd.nextInt((int) Math.pow(10, digits[i])));
                    while (n.length() < digits[i]) n = "0" + n;
                    b.append("<div class=\"").append(cls[i]).append("\">").append(n).append("</div>");
                }
                b.append("</td>");
            }
            b.append("</tr>");
        }
        return b.append("</table>").toString();
    }

    // ------------------------------------------------------------------ responses

    private static Map<String, Object> ok200(Object data) {
        Map<String, Object> m = obj("code", 200, "message", "success");
        if (data != null) m.put("data", data);
        return m;
    }

    private static Map<String, Object> error(int code, String message) {
        return obj("code", code, "message", message);
    }

    private static Resp ok(Object data) {
        return json(200, ok200(data));
    }

    private static Resp json(int status, Object body) {
        return new Resp(status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Resp text(int status, String s) {
        return new Resp(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Resp html(String title, String text) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>"
                + "<body><h1>" + esc(title) + "</h1><p>" + esc(text) + "</p></body></html>";
        return new Resp(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Resp notFound(String path) {
        return path.startsWith(API) || path.startsWith(READER_API)
                ? json(404, error(404, "no such endpoint: " + path)) : text(404, "not found: " + path);
    }

    private static byte[] png(int w, int h, String name) {
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] row = new int[w];
        java.util.Arrays.fill(row, rgb);
        for (int y = 0; y < h; y++) img.setRGB(0, y, w, 1, row, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ small helpers

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // a malformed pair is skipped
            }
        }
        return q;
    }

    private static long longParam(Map<String, String> q, String k, long def) {
        try {
            return q.get(k) == null ? def : Long.parseLong(q.get(k).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int intParam(Map<String, String> q, String k, int def) {
        return (int) longParam(q, k, def);
    }

    private static List<Integer> ints(String csv) {
        List<Integer> out = new ArrayList<>();
        if (csv == null) return out;
        for (String s : csv.split(",")) {
            try {
                out.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException ignored) {
                out.add(Integer.MIN_VALUE); // keeps sources[i] paired with topics[i]
            }
        }
        return out;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o == null ? Collections.emptyList() : (List<Object>) o;
    }

    static int num(Object o) {
        return ((Number) o).intValue();
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Lower-case ASCII words joined by '-', accents dropped ("Ha Noi mo ..." -> "ha-noi-mo-..."). */
    static String slug(String s) {
        return norm0(s).replaceAll("[^a-z0-9]+", "-").replaceAll("^-+|-+$", "");
    }

    /** Lower-case ASCII letters and digits only, for matching city names. */
    static String norm(String s) {
        return norm0(s).replaceAll("[^a-z0-9]", "");
    }

    private static String norm0(String s) {
        String d = Normalizer.normalize(s.replace('\u0111', 'd').replace('\u0110', 'D'), Normalizer.Form.NFD);
        return d.replaceAll("\\p{M}+", "").toLowerCase(Locale.ROOT);
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object load(File dir, String name) throws IOException {
        return Json.parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    private static File dataDir() {
        List<File> tried = new ArrayList<>();
        String prop = System.getProperty("stubserver.data");
        if (prop != null) tried.add(new File(prop));
        tried.add(new File("stubs/server/data"));
        try {
            File f = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; f != null; f = f.getParentFile()) {
                tried.add(new File(f, "data"));
                tried.add(new File(f, "stubs/server/data"));
            }
        } catch (Exception ignored) {
            // no code source (e.g. run from source): only the paths above
        }
        for (File d : tried) if (new File(d, "websites.json").isFile()) return d;
        throw new IllegalStateException("StubServer: data folder not found; set -Dstubserver.data=<dir>. Tried " + tried);
    }

    // ------------------------------------------------------------------ JSON

    /** A minimal JSON reader/writer: objects are LinkedHashMaps, arrays Lists, numbers Long or Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) throw p.fail("trailing text");
            return v;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw fail("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (peek('}')) return m;
                do {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                } while (peek(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (peek(']')) return l;
                do {
                    l.add(value());
                    ws();
                } while (peek(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw fail("unexpected character '" + c + "'");
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw fail("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) throw fail("expected '" + c + "'");
        }

        private IllegalArgumentException fail(String why) {
            return new IllegalArgumentException("JSON: " + why + " at " + i);
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof String) {
                b.append('"');
                String s = (String) v;
                for (int k = 0; k < s.length(); k++) {
                    char c = s.charAt(k);
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c == '\n') b.append("\\n");
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else {
                b.append(v); // Number or Boolean
            }
        }
    }
}
