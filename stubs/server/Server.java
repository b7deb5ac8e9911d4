/*
 * Stand-in for the app's servers, for the tests and the start command.
 *
 * The app calls fixed hosts (api.dietplans.example, splash.dietplans.example, plans-api.example,
 * cookbook.example, imagecdn.example, recipehub.example, comments-host.example). The test JVM
 * maps them to 127.0.0.1 with stubs/server/hosts, and this program answers them there.
 * It answers from the data files in stubs/server/data/ by the request's parameters (query and
 * urlencoded or multipart form), and keeps what is posted (plan lists, shopping-list changes,
 * image uploads, comments) in memory until it stops.
 *
 * A single-file launch (plain Java 17, no dependencies), started by stubs/server/net-stub.sh with:
 *   NETSTUB_KEYSTORE    PKCS12 key store for HTTPS (password "changeit")
 *   NETSTUB_DATA        the data folder
 *   NETSTUB_READY_FILE  written once both ports (443 and 80 of 127.0.0.1) are bound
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {

    static final String DEFAULT_PLAN = "keto.weightloss.diet.plan";
    static final String CDN = "http://imagecdn.example";

    static Path data;

    // What was posted: plan lists by language, shopping-list changes by seed, uploads in order
    // (seeded from data/uploads.json) with their bytes by path, comments by recipe code.
    static final Map<String, Object> postedPlans = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, Object>>> shopping = new ConcurrentHashMap<>();
    static final List<Map<String, Object>> uploads = new CopyOnWriteArrayList<>();
    static final Map<String, byte[]> uploadBytes = new ConcurrentHashMap<>();
    static final Map<String, List<Map<String, Object>>> comments = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        data = Path.of(System.getenv("NETSTUB_DATA"));
        for (Object o : (List<?>) Json.parse(Files.readString(data.resolve("uploads.json")))) uploads.add(map(o));

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(System.getenv("NETSTUB_KEYSTORE"))));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer s : List.of(https, http)) {
            s.createContext("/", Server::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        Files.writeString(Path.of(System.getenv("NETSTUB_READY_FILE")), "ready\n");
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

    static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    static Reply file(Path p) throws IOException {
        return new Reply(200, "application/json; charset=utf-8", Files.readAllBytes(p));
    }

    static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** One request: host (no port), path, method, its parameters (query, then form) and file parts. */
    static final class Req {
        String method, host, path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        String p(String name, String def) {
            return params.getOrDefault(name, def);
        }

        void addEncoded(String raw) {
            if (raw == null) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // A pair with no '=' or with an empty name is dropped, whereas standard form
                // decoding keeps a bare name with an empty value. Because putIfAbsent keeps the
                // first value of a repeated name, a query value wins over a form field with the
                // same name.
                if (eq > 0) params.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        r.path = ex.getRequestURI().getPath();
        r.addEncoded(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            // ISO-8859-1 maps each byte to exactly one char, so raw bytes pass through unchanged
            // and only the percent escapes are read as UTF-8 by URLDecoder.
            r.addEncoded(new String(body, StandardCharsets.ISO_8859_1));
        } else if (ct.startsWith("multipart/form-data")) {
            multipart(body, headerParam(ct, "boundary"), r);
        }
        return r;
    }

    /** A parameter of a header value, e.g. boundary of "multipart/form-data; boundary=xyz". */
    static String headerParam(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + name + "\\s*=\\s*(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    /** Adds the text parts of a multipart/form-data body to r.params, and its file parts (with a filename) to r.files. */
    static void multipart(byte[] body, String boundary, Req r) {
        // The body is decoded as ISO-8859-1 so that file bytes survive the string split one char
        // per byte. The preamble before the first boundary and the closing "--" piece after the
        // last one contain no blank line, so the headEnd check skips them.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String headers = part.substring(0, headEnd);
            // The two chars cut from the end are the CRLF that the multipart format puts before
            // each boundary line. Part headers other than name and filename, such as a part's own
            // Content-Type, are not read.
            byte[] content = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (headerParam(headers, "filename") != null) r.files.put(headerParam(headers, "name"), content);
            else r.params.putIfAbsent(headerParam(headers, "name"), new String(content, StandardCharsets.UTF_8));
        }
    }

    static void handle(HttpExchange ex) {
        Reply reply;
        try {
            reply = route(read(ex));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.body().length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body());
            }
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI()
                    + " -> " + reply.status());
        } catch (IOException e) {
            System.out.println("netstub: could not answer " + ex.getRequestURI() + ": " + e);
        }
    }

    // ---------------------------------------------------------------- routes

    static Reply route(Req r) throws IOException {
        switch (r.host + r.path) {
            case "api.dietplans.example/story-console/get-stories-api.php": return stories(r);
            case "api.dietplans.example/walking-running-jogging-cycling/get-plans-combined-api.php": return file(byLang("workouts", r));
            case "api.dietplans.example/csv-to-api/data-api.php": return file(byPlan("supplementary", r));
            case "api.dietplans.example/diet-plan-console/get-diet-plans-api.php":
            case "plans-api.example/diet-plan-console/get-diet-plans-api.php": return plans(r);
            case "api.dietplans.example/articles/get-articles-api.php": return file(byLang("articles", r));
            case "api.dietplans.example/home/index.html": return html(Files.readString(data.resolve("home.html")));
            case "api.dietplans.example/shopping-list/sync.php": return shoppingSync(r);
            case "splash.dietplans.example/splash.php": return file(byLang("splash", r));
            case "cookbook.example/testing/image_processor_aws.php": return imageProcessor(r);
            case "comments-host.example/RIA/comments.php":
            case "recipehub.example/RIA/comments.php": return comments(r);
        }
        if (r.host.equals("imagecdn.example")) return image(r);
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** data/<kind>/<lang>.json for the lang parameter, else data/<kind>/en.json. */
    static Path byLang(String kind, Req r) {
        Path p = data.resolve(kind).resolve(r.p("lang", "en") + ".json");
        return Files.isRegularFile(p) ? p : data.resolve(kind).resolve("en.json");
    }

    /** data/<kind>/<appname>.json for the appname parameter, else the default plan's file. */
    static Path byPlan(String kind, Req r) {
        Path p = data.resolve(kind).resolve(r.p("appname", DEFAULT_PLAN) + ".json");
        return Files.isRegularFile(p) ? p : data.resolve(kind).resolve(DEFAULT_PLAN + ".json");
    }

    /** The plan's story tiles; type=story: only the story named by page. */
    static Reply stories(Req r) throws IOException {
        Map<String, Object> all = map(Json.parse(Files.readString(byPlan("stories", r))));
        if ("story".equals(r.p("type", ""))) {
            ((List<?>) map(all.get("home")).get("stories")).removeIf(s -> !map(s).get("name").equals(r.p("page", "")));
        }
        return json(all);
    }

    /**
     * {"home":{"diets":[...]}} for lang, or "[]" for an empty list. A list posted for a language
     * (POST diets=[...]) replaces its data file, and posted other JSON is the whole answer; a POST
     * without diets restores it.
     */
    static Reply plans(Req r) throws IOException {
        String lang = r.p("lang", "en");
        if (r.method.equals("POST")) {
            if (r.p("diets", null) == null) postedPlans.remove(lang);
            else postedPlans.put(lang, Json.parse(r.p("diets", null)));
            return json(Map.of("status", "ok"));
        }
        Object diets = postedPlans.get(lang);
        if (diets == null) return file(byLang("plans", r));
        return json(!(diets instanceof List<?> list) || list.isEmpty() ? diets : Map.of("home", Map.of("diets", diets)));
    }

    /** POST seed, code, ingredient ("1": all of the recipe's), added (1/0) keeps one change; GET lists the seed's. */
    static Reply shoppingSync(Req r) {
        String seed = r.p("seed", "");
        List<Map<String, Object>> changes = shopping.computeIfAbsent(seed, k -> new CopyOnWriteArrayList<>());
        if (r.method.equals("POST")) {
            Map<String, Object> change = new LinkedHashMap<>();
            for (String k : List.of("code", "ingredient", "added")) change.put(k, r.p(k, ""));
            changes.add(change);
        }
        return json(Map.of("seed", seed, "changes", changes));
    }

    // ---------------------------------------------------------------- image uploads

    /**
     * flag=getuserimages: the uploads of userid (an empty body for none, which the app reads as
     * "no uploads"); flag=uploadimage: keeps the image file part with userid and recipeid, and
     * serves its bytes at the img URL that it returns.
     */
    static Reply imageProcessor(Req r) {
        String userid = r.p("userid", "");
        if (r.p("flag", "").equals("uploadimage")) {
            String path = "/uploads/" + (uploads.size() + 1) + ".jpg";
            uploadBytes.put(path, r.files.get("image"));
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("userid", userid);
            u.put("username", "User " + userid);
            u.put("userimage", CDN + "/users/" + userid + ".png");
            u.put("recipecode", r.p("recipeid", ""));
            u.put("img", CDN + path);
            u.put("status", "approved");
            u.put("likes", "0");
            u.put("likeflag", "0");
            uploads.add(u);
            return json(Map.of("status", "ok", "img", CDN + path));
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> u : uploads) if (u.get("userid").equals(userid)) mine.add(u);
        return mine.isEmpty() ? new Reply(200, "text/plain", new byte[0]) : json(mine);
    }

    // ---------------------------------------------------------------- comments

    /** The comments of code (type=json: JSON, else an HTML page whose form posts name and value to add one). */
    static Reply comments(Req r) throws IOException {
        String code = r.p("code", "");
        List<Map<String, Object>> list = comments.computeIfAbsent(code, Server::seedComments);
        if (r.method.equals("POST")) list.add(Map.of("name", r.p("name", ""), "value", r.p("value", "")));
        if ("json".equals(r.p("type", ""))) {
            return json(Map.of("count", String.valueOf(list.size()), "comments", list));
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Comments</title></head>"
                + "<body>\n<h1>Comments</h1>\n<ul>\n");
        for (Map<String, Object> c : list) {
            page.append("<li><b>").append(esc(c.get("name"))).append("</b>: ").append(esc(c.get("value"))).append("</li>\n");
        }
        page.append("</ul>\n<form method=\"post\"><input name=\"name\" placeholder=\"Name\"> "
                + "<input name=\"value\" placeholder=\"Comment\"> <button type=\"submit\">Post</button></form>\n</body></html>\n");
        return html(page.toString());
    }

    /** The comments in data/comments/<code>.json, if any. */
    static List<Map<String, Object>> seedComments(String code) {
        List<Map<String, Object>> list = new CopyOnWriteArrayList<>();
        Path p = data.resolve("comments").resolve(code + ".json");
        try {
            if (Files.isRegularFile(p)) {
                for (Object c : (List<?>) Json.parse(Files.readString(p))) list.add(map(c));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- images

    /** An uploaded image at its own path; any other path gets a PNG coloured by the path. */
    static Reply image(Req r) {
        byte[] up = uploadBytes.get(r.path);
        if (up != null) return new Reply(200, "image/jpeg", up);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int h = r.path.hashCode();
        // Hue comes from the low 16 bits of the path's hash and saturation from the next 8 bits,
        // ranging from 0.35 up to 0.35 + 255/640 ≈ 0.75. So the same path always gets the same
        // flat colour, and real image bytes are served only for uploaded paths.
        Color c = Color.getHSBColor((h & 0xffff) / 65536f, 0.35f + ((h >>> 16) & 0xff) / 640f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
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
                } while (peek(','));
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
                } while (peek(','));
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
                    // Any other escaped char is kept as it is, where standard JSON allows only the
                    // quote, backslash, slash and the letters above.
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
            // Numbers go out as their Java text, so a Long 2 is written as "2" and a Double 2.0 as
            // "2.0". A number read back keeps the type parse gave it.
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
