/*
 * Stand-in for the app's servers, for the tests and the start command.
 *
 * The app calls fixed hosts (api.dietplans.example, splash.dietplans.example, plans-api.example,
 * cookbook.example, imagecdn.example, recipehub.example, comments-host.example). The test JVM
 * maps them to 127.0.0.1 with stubs/server/hosts, and this program answers them there.
 * It answers from the data files in stubs/server/data/ by the request's parameters (query and
 * urlencoded or multipart form), and keeps what is posted (comments, image uploads, likes,
 * shopping-list changes) in memory until it stops.
 *
 * Run:  java stubs/server/Server.java      (single-file launch, plain Java 17, no dependencies)
 * Usually started by stubs/server/net-stub.sh. Environment:
 *   NETSTUB_KEYSTORE    PKCS12 key store for HTTPS (password "changeit"); required
 *   NETSTUB_HTTPS_PORT  default 443      NETSTUB_HTTP_PORT  default 80   (both on 127.0.0.1 only)
 *   NETSTUB_READY_FILE  written once both ports are bound
 *   NETSTUB_MAX_SECONDS stops by itself after this many seconds, default 3600
 *   NETSTUB_DATA        data folder, default: data/ beside this file
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {

    static final String DEFAULT_PLAN = "keto.weightloss.diet.plan";
    static final String CDN = "http://imagecdn.example";

    static Path data;

    // What was posted. Comments by recipe code (seeded from data/comments/<code>.json on first use);
    // uploads in order (seeded from data/uploads.json); likes as image URL -> user ids.
    static final Map<String, List<Map<String, Object>>> comments = new ConcurrentHashMap<>();
    static final List<Map<String, Object>> uploads = new ArrayList<>();
    static final Map<String, byte[]> uploadBytes = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> likes = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        data = dataDir();
        String keystore = env("NETSTUB_KEYSTORE", null);
        if (keystore == null) {
            throw new IllegalStateException("NETSTUB_KEYSTORE is not set (PKCS12, password changeit)");
        }
        int httpsPort = Integer.parseInt(env("NETSTUB_HTTPS_PORT", "443"));
        int httpPort = Integer.parseInt(env("NETSTUB_HTTP_PORT", "80"));
        long maxSeconds = Long.parseLong(env("NETSTUB_MAX_SECONDS", "3600"));

        synchronized (uploads) {
            for (Object o : (List<?>) Json.parse(Files.readString(data.resolve("uploads.json")))) {
                uploads.add(map(o));
            }
        }

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        for (HttpServer s : List.of(https, http)) {
            s.createContext("/", Server::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("netstub: https 127.0.0.1:" + httpsPort + ", http 127.0.0.1:" + httpPort + ", data " + data);
        String ready = env("NETSTUB_READY_FILE", null);
        if (ready != null) {
            Files.writeString(Path.of(ready), "ready\n");
        }
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "netstub-max-time");
            t.setDaemon(true);
            return t;
        }).schedule(() -> {
            System.out.println("netstub: NETSTUB_MAX_SECONDS reached, stopping");
            System.exit(0);
        }, maxSeconds, TimeUnit.SECONDS);
    }

    static String env(String name, String def) {
        String v = System.getenv(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** NETSTUB_DATA, else data/ beside this source file (the launcher names it in sun.java.command). */
    static Path dataDir() {
        String d = env("NETSTUB_DATA", null);
        if (d != null) return Path.of(d);
        for (String part : System.getProperty("sun.java.command", "").split(" ")) {
            if (part.endsWith("Server.java")) {
                Path p = Path.of(part).toAbsolutePath().getParent();
                return p.resolve("data");
            }
        }
        return Path.of("data");
    }

    static SSLContext sslContext(String keystore) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- request / reply

    record Reply(int status, String type, byte[] body) {}

    static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Reply error(int status, String message, Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", message);
        m.put("host", r.host);
        m.put("path", r.path);
        return json(status, m);
    }

    /** One request: host (no port), path, method, and all parameters (query, then form). */
    static final class Req {
        String method, host, path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        boolean multipart;

        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String p(String name, String def) {
            String v = p(name);
            return v == null || v.isBlank() ? def : v.trim();
        }

        List<String> all(String name) {
            return params.getOrDefault(name, List.of());
        }

        void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        void addEncoded(String raw, Charset cs) {
            if (raw == null) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                add(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
            }
        }
    }

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.toLowerCase();
        r.host = host.startsWith("[") || host.indexOf(':') < 0 ? host : host.substring(0, host.indexOf(':'));
        r.path = ex.getRequestURI().getPath();
        r.addEncoded(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        String lower = ct.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            r.addEncoded(new String(body, StandardCharsets.ISO_8859_1), charset(ct));
        } else if (lower.startsWith("multipart/form-data")) {
            r.multipart = true;
            Multipart.parse(body, headerParam(ct, "boundary"), r);
        }
        return r;
    }

    static Charset charset(String contentType) {
        String cs = headerParam(contentType, "charset");
        try {
            return cs == null ? StandardCharsets.UTF_8 : Charset.forName(cs);
        } catch (Exception e) {
            return StandardCharsets.UTF_8;
        }
    }

    /** A parameter of a header value, e.g. boundary of "multipart/form-data; boundary=xyz". */
    static String headerParam(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + name + "\\s*=\\s*(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    static void handle(HttpExchange ex) {
        Reply reply;
        Req r = null;
        try {
            r = read(ex);
            reply = route(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, Map.of("error", String.valueOf(e)));
        }
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", reply.type());
            boolean head = r != null && r.method.equals("HEAD");
            ex.sendResponseHeaders(reply.status(), head ? -1 : reply.body().length);
            if (!head) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body());
                }
            }
            System.out.println(ex.getRequestMethod() + " " + (r == null ? "?" : r.host) + " "
                    + ex.getRequestURI() + " -> " + reply.status());
        } catch (IOException e) {
            System.out.println("netstub: could not answer " + ex.getRequestURI() + ": " + e);
        }
    }

    // ---------------------------------------------------------------- routes

    static Reply route(Req r) throws IOException {
        if (r.path.equals("/__ready")) {
            return new Reply(200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
        }
        switch (r.host) {
            case "api.dietplans.example":
                switch (r.path) {
                    case "/story-console/get-stories-api.php": return stories(r);
                    case "/walking-running-jogging-cycling/get-plans-combined-api.php":
                        return json(200, Json.parse(Files.readString(byLang("workouts", r))));
                    case "/csv-to-api/data-api.php":
                        return json(200, Json.parse(Files.readString(byPlan("supplementary", r))));
                    case "/diet-plan-console/get-diet-plans-api.php": return plans(r);
                    case "/articles/get-articles-api.php": return articles(r);
                    case "/home/index.html": return html(Files.readString(data.resolve("home.html")));
                    case "/shopping-list/sync.php": return shoppingSync(r);
                }
                break;
            case "plans-api.example":
                if (r.path.equals("/diet-plan-console/get-diet-plans-api.php")) return plans(r);
                break;
            case "splash.dietplans.example":
                if (r.path.equals("/splash.php")) return json(200, Json.parse(Files.readString(byLang("splash", r))));
                break;
            case "cookbook.example":
                if (r.path.equals("/testing/image_processor_aws.php")) return imageProcessor(r);
                break;
            case "comments-host.example":
            case "recipehub.example":
                if (r.path.equals("/RIA/comments.php")) return comments(r);
                break;
            case "imagecdn.example":
                return image(r);
        }
        return error(404, "not found", r);
    }

    static final Pattern LANG = Pattern.compile("[a-z]{2,3}([-_][a-z0-9]{2,8})?");
    static final Pattern PLAN = Pattern.compile("[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)*");
    static final Pattern CODE = Pattern.compile("[A-Za-z0-9_-]{1,80}");

    /** data/<kind>/<lang>.json for the lang parameter, else its base language, else en. */
    static Path byLang(String kind, Req r) {
        String lang = r.p("lang", "en").toLowerCase();
        if (LANG.matcher(lang).matches()) {
            for (String l : List.of(lang, lang.split("[-_]")[0])) {
                Path p = data.resolve(kind).resolve(l + ".json");
                if (Files.isRegularFile(p)) return p;
            }
        }
        return data.resolve(kind).resolve("en.json");
    }

    /** data/<kind>/<appname>.json for the appname parameter, else the default plan's file. */
    static Path byPlan(String kind, Req r) {
        String app = r.p("appname", DEFAULT_PLAN);
        if (PLAN.matcher(app).matches()) {
            Path p = data.resolve(kind).resolve(app + ".json");
            if (Files.isRegularFile(p)) return p;
        }
        return data.resolve(kind).resolve(DEFAULT_PLAN + ".json");
    }

    /** type=home: the plan's story tiles; type=story: only the story named by page. */
    static Reply stories(Req r) throws IOException {
        Map<String, Object> all = map(Json.parse(Files.readString(byPlan("stories", r))));
        if (!"story".equals(r.p("type", "home"))) return json(200, all);
        String name = r.p("page", "");
        List<Object> picked = new ArrayList<>();
        for (Object s : (List<?>) map(all.get("home")).get("stories")) {
            if (name.equals(map(s).get("name"))) picked.add(s);
        }
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("stories", picked);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("version", all.getOrDefault("version", 1L));
        out.put("home", home);
        return json(200, out);
    }

    /** Plan lists posted for a language (POST diets=[...]) replace its data file; a POST without diets restores it. */
    static final Map<String, Object> postedPlans = new ConcurrentHashMap<>();

    /** {"home":{"diets":[...]}} for lang; a language without plans gives "[]". */
    static Reply plans(Req r) throws IOException {
        String lang = r.p("lang", "en");
        if (r.method.equals("POST")) {
            if (r.p("diets") == null) postedPlans.remove(lang);
            else postedPlans.put(lang, Json.parse(r.p("diets")));
            return json(200, Map.of("status", "ok"));
        }
        Object diets = postedPlans.get(lang);
        if (diets == null) return json(200, Json.parse(Files.readString(byLang("plans", r))));
        if (((List<?>) diets).isEmpty()) return json(200, List.of());
        return json(200, Map.of("home", Map.of("diets", diets)));
    }

    /** One page (1-based, num per page) of data/articles/<lang>.json. */
    static Reply articles(Req r) throws IOException {
        List<?> all = (List<?>) Json.parse(Files.readString(byLang("articles", r)));
        int page = Math.max(1, intParam(r, "page", 1));
        int num = Math.min(100, Math.max(1, intParam(r, "num", 10)));
        long from = (long) (page - 1) * num;
        if (from >= all.size()) return json(200, List.of());
        return json(200, all.subList((int) from, (int) Math.min(all.size(), from + num)));
    }

    static int intParam(Req r, String name, int def) {
        try {
            return Integer.parseInt(r.p(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Shopping-list changes by seed, in the order posted. */
    static final Map<String, List<Map<String, Object>>> shopping = new ConcurrentHashMap<>();

    /** POST seed, code, ingredient ("1": all of the recipe's), added (1/0) keeps one change; GET lists the seed's. */
    static Reply shoppingSync(Req r) {
        String seed = r.p("seed", "");
        List<Map<String, Object>> changes = shopping.computeIfAbsent(seed, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        if (r.method.equals("POST")) {
            Map<String, Object> change = new LinkedHashMap<>();
            for (String k : List.of("code", "ingredient", "added")) change.put(k, r.p(k, ""));
            changes.add(change);
        }
        return json(200, Map.of("seed", seed, "changes", changes));
    }

    // ---------------------------------------------------------------- image uploads

    /** POST only. flag = getuserimages | getrecipeimages | uploadimage | likeaction. */
    static Reply imageProcessor(Req r) {
        if (!r.method.equals("POST")) return error(405, "POST only", r);
        String flag = r.p("flag", r.multipart ? "uploadimage" : "");
        String userid = r.p("userid", "");
        switch (flag) {
            case "getuserimages": {
                // A user with no uploads gets an empty body, which the app reads as "no uploads".
                List<Map<String, Object>> mine = listUploads("userid", userid, userid);
                return mine.isEmpty() ? new Reply(200, "text/plain", new byte[0]) : json(200, mine);
            }
            case "getrecipeimages":
                return json(200, listUploads("recipecode", r.p("recipeid", r.p("shortCode", "")), userid));
            case "uploadimage":
                return upload(r, userid);
            case "likeaction":
                for (String img : r.all("img")) {
                    if (userid.isEmpty()) break;
                    Set<String> who = likes.computeIfAbsent(img, k -> ConcurrentHashMap.newKeySet());
                    if (!who.remove(userid)) who.add(userid);   // the app sends likeaction to like and to unlike
                }
                return json(200, Map.of("status", "ok"));
            default:
                return error(400, "unknown flag '" + flag + "'", r);
        }
    }

    /** Uploads whose field equals value (none for an empty value), as seen by user viewer. */
    static List<Map<String, Object>> listUploads(String field, String value, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (uploads) {
            for (Map<String, Object> u : uploads) {
                if (value.isEmpty() || !value.equals(u.get(field))) continue;
                Set<String> who = likes.getOrDefault((String) u.get("img"), Set.of());
                Map<String, Object> item = new LinkedHashMap<>();
                for (String k : List.of("img", "status", "userimage", "username")) item.put(k, u.get(k));
                item.put("likes", String.valueOf(who.size()));
                item.put("recipecode", u.get("recipecode"));
                item.put("likeflag", who.contains(viewer) ? "1" : "0");
                out.add(item);
            }
        }
        return out;
    }

    /**
     * Stores an upload: userid, recipe code (recipeid, shortCode or recipecode), the image as a
     * multipart file part (named image, else the first file) or as Base64 in an image field. With no
     * image a placeholder picture is stored. The bytes are then served at the returned img URL.
     */
    static Reply upload(Req r, String userid) {
        if (userid.isEmpty()) return error(400, "userid missing", r);
        String code = r.p("recipeid", r.p("shortCode", r.p("recipecode", "")));
        byte[] bytes = r.files.get("image");
        if (bytes == null && !r.files.isEmpty()) bytes = r.files.values().iterator().next();
        if (bytes == null && r.p("image") != null) {
            try {
                bytes = Base64.getMimeDecoder().decode(r.p("image").replace('-', '+').replace('_', '/'));
            } catch (IllegalArgumentException e) {
                return error(400, "image is neither a file part nor Base64", r);
            }
        }
        String img;
        synchronized (uploads) {
            String path = "/uploads/" + (uploads.size() + 1) + ".jpg";
            img = CDN + path;
            uploadBytes.put(path, bytes != null ? bytes : placeholderPng(path));
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("userid", userid);
            u.put("username", r.p("username", "User " + userid));
            u.put("userimage", r.p("userimage", CDN + "/users/" + userid + ".png"));
            u.put("recipecode", code);
            u.put("img", img);
            u.put("status", "approved");
            uploads.add(u);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", "ok");
        out.put("img", img);
        return json(200, out);
    }

    // ---------------------------------------------------------------- comments

    /** GET lists the comments of code (type=json: JSON, else an HTML page); POST code, name, value adds one. */
    static Reply comments(Req r) throws IOException {
        String code = r.p("code", "");
        boolean valid = CODE.matcher(code).matches();
        if (r.method.equals("POST")) {
            String name = r.p("name", ""), value = r.p("value", "");
            if (!valid || name.isEmpty() || value.isEmpty()) return error(400, "code, name and value are required", r);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("name", name);
            c.put("value", value);
            commentsOf(code).add(c);
        }
        List<Map<String, Object>> list = valid ? List.copyOf(commentsOf(code)) : List.of();
        if ("json".equals(r.p("type"))) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("count", String.valueOf(list.size()));
            out.put("comments", list);
            return json(200, out);
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Comments</title></head><body>\n<h1>Comments</h1>\n<p>" + list.size() + " comments</p>\n<ul>\n");
        for (Map<String, Object> c : list) {
            page.append("<li><b>").append(esc(c.get("name"))).append("</b>: ").append(esc(c.get("value"))).append("</li>\n");
        }
        page.append("</ul>\n<form method=\"post\" action=\"/RIA/comments.php\">"
                + "<input type=\"hidden\" name=\"type\" value=\"get\"><input type=\"hidden\" name=\"code\" value=\"")
                .append(esc(code)).append("\"><input name=\"name\" placeholder=\"Name\"> "
                + "<input name=\"value\" placeholder=\"Comment\"> <button type=\"submit\">Post</button></form>\n</body></html>\n");
        return html(page.toString());
    }

    /** The live list for a valid code, seeded from data/comments/<code>.json (if any) on first use. */
    static List<Map<String, Object>> commentsOf(String code) {
        return comments.computeIfAbsent(code, k -> {
            List<Map<String, Object>> list = new java.util.concurrent.CopyOnWriteArrayList<>();
            Path p = data.resolve("comments").resolve(k + ".json");
            if (Files.isRegularFile(p)) {
                try {
                    for (Object c : (List<?>) map(Json.parse(Files.readString(p))).get("comments")) list.add(map(c));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            return list;
        });
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- images

    /** An uploaded image at its own path; any other path gets a PNG coloured by the path. */
    static Reply image(Req r) {
        byte[] up = uploadBytes.get(r.path);
        if (up != null) return new Reply(200, imageType(up), up);
        return new Reply(200, "image/png", placeholderPng(r.path));
    }

    static byte[] placeholderPng(String key) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int h = key.hashCode();
        Color c = Color.getHSBColor((h & 0xffff) / 65536f, 0.35f + ((h >>> 16) & 0xff) / 640f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "image/webp";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- multipart/form-data

    static final class Multipart {
        /** Adds text parts to r.params and file parts (those with a filename) to r.files. */
        static void parse(byte[] body, String boundary, Req r) {
            if (boundary == null) return;
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') return;   // closing delimiter
                int next = indexOf(body, delim, start);
                if (next < 0) return;
                if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
                int end = next;
                if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd >= 0 && headEnd <= end) {
                    String headers = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
                    byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
                    String disposition = "";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-disposition:")) disposition = line.substring(20);
                    }
                    String name = headerParam(disposition, "name");
                    if (name != null) {
                        if (headerParam(disposition, "filename") != null) r.files.put(name, content);
                        else r.add(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }

        static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    // ---------------------------------------------------------------- minimal JSON

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    /** Reads JSON into Map / List / String / Long / Double / Boolean / null, and writes it back. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw j.fail("trailing text");
            return v;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw fail("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (peek('}')) return m;
                do {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                } while (accept(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (peek(']')) return l;
                do {
                    l.add(value());
                    ws();
                } while (accept(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            for (String word : List.of("true", "false", "null")) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            if (num.isEmpty()) throw fail("unexpected '" + c + "'");
            return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw fail("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);   // \" \\ \/
                }
            }
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private boolean peek(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private boolean accept(char c) {
            return peek(c);
        }

        private void expect(char c) {
            if (!peek(c)) throw fail("expected '" + c + "'");
        }

        private IllegalArgumentException fail(String what) {
            return new IllegalArgumentException("JSON: " + what + " at offset " + i);
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null || v instanceof Boolean || v instanceof Number) {
                b.append(v);
            } else if (v instanceof Map<?, ?> m) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    b.append(sep);
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List<?> l) {
                b.append('[');
                String sep = "";
                for (Object o : l) {
                    b.append(sep);
                    write(b, o);
                    sep = ",";
                }
                b.append(']');
            } else {
                b.append('"');
                for (char c : v.toString().toCharArray()) {
                    switch (c) {
                        case '"': b.append("\\\""); break;
                        case '\\': b.append("\\\\"); break;
                        case '\n': b.append("\\n"); break;
                        case '\r': b.append("\\r"); break;
                        case '\t': b.append("\\t"); break;
                        default:
                            if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                            else b.append(c);
                    }
                }
                b.append('"');
            }
        }
    }
}
