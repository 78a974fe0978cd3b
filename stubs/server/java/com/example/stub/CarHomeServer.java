/*
 * Stands in for the app's CarHome server (/CarHome/public/index.php/app/...) on 127.0.0.1:8080, for
 * the tests and the launch. Every answer is computed from stubs/server/carhome-data.json and the
 * request; images under the data's image paths are stubs/server/placeholder.png. Users, tokens,
 * bindings, comments, unlocked issues and devices shown the pop-up advert live in memory until stop().
 */
package com.example.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarHomeServer {

    public static final String DATA_FILE = "stubs/server/carhome-data.json";
    public static final String IMAGE_FILE = "stubs/server/placeholder.png";
    /** Host that user head images are given on, as full URLs (the comment list loads them as they are). */
    private static final String IMAGE_HOST = "http://images.example:8080";
    private static final String PREFIX = "/carhome/public/index.php/app/";
    private static final Pattern PAGE = Pattern.compile("(magazine/getmagazinelist|magazine/getsharemagazinelist|advertdetail/getadevertdetail|home/newsdetail)(?:/id/(\\d+))?/?");
    private static final Object LOCK = new Object();

    private static HttpServer server;
    private static JsonObject data;
    private static byte[] png;
    private static final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>();
    private static final Set<String> devices = new HashSet<String>();
    private static int nextUserId;

    public static void main(String[] args) {
        start();
        System.out.println("CarHome server stand-in on http://127.0.0.1:8080");
    }

    /** Loads the data and listens on 127.0.0.1:8080; does nothing when already running. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            synchronized (LOCK) {
                data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
                png = Files.readAllBytes(Paths.get(IMAGE_FILE));
                tokens.clear();
                devices.clear();
                nextUserId = 1;
                for (JsonElement u : data.getAsJsonArray("users")) {
                    nextUserId = Math.max(nextUserId, num(u.getAsJsonObject(), "user_id") + 1);
                }
            }
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
            s.createContext("/", CarHomeServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "carhome-stub");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String lower = path.toLowerCase(Locale.ROOT);
            Map<String, String> p = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                parseMultipart(body, type, p);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            synchronized (LOCK) {
                for (JsonElement prefix : data.getAsJsonArray("image_paths")) {
                    if (lower.startsWith(prefix.getAsString().toLowerCase(Locale.ROOT))) {
                        send(ex, 200, "image/png", png);
                        return;
                    }
                }
                String route = lower.startsWith(PREFIX) ? lower.substring(PREFIX.length()) : null;
                Matcher m = route == null ? null : PAGE.matcher(route);
                if (m != null && m.matches()) {
                    String id = m.group(2) != null ? m.group(2) : p.get("id");
                    String html = page(m.group(1), (int) toLong(id, -1));
                    send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                            (html == null ? html("内容不存在", "", "<p>没有找到该内容。</p>") : html).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject answer = route == null ? null : api(route.replaceAll("/$", ""), p);
                send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
                        (answer == null ? answer(404, "接口不存在", JsonNull.INSTANCE) : answer).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", answer(500, String.valueOf(e), JsonNull.INSTANCE).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        if (!head) {
            out.write(bytes);
        }
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Query strings and x-www-form-urlencoded bodies. */
    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                // an undecodable pair is left out
            }
        }
    }

    /** Text parts become parameters; a file part gives "<name>.filename" and "<name>.size". */
    private static void parseMultipart(byte[] body, String type, Map<String, String> p) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) {
            return;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                p.put(name.group(1) + ".filename", new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                p.put(name.group(1) + ".size", String.valueOf(value.length()));
            } else {
                p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---- the API ----

    private static JsonObject api(String route, Map<String, String> p) {
        JsonObject user = tokens.get(str(p, "token"));
        if (route.equals("home/advertisement")) {
            JsonArray list = new JsonArray();
            for (JsonObject a : sorted(select(data.getAsJsonArray("adverts"), "position", p, str(p, "province")), "framenum")) {
                list.add(advert(a));
            }
            return answer(200, "获取成功", obj("cycle_array", list));
        } else if (route.equals("home/getprojectileadvert")) {
            List<JsonObject> popups = select(data.getAsJsonArray("popups"), null, p, str(p, "province"));
            String device = str(p, "device_id");
            if (!popups.isEmpty() && devices.add(device)) {
                JsonObject d = obj("isData", 1);
                d.add("advertArr", advert(popups.get(0)));
                return answer(200, "有弹窗广告", d);
            }
            return answer(200, "没有弹窗广告", obj("isData", 0));
        } else if (route.equals("home/news")) {
            return newsPage(select(data.getAsJsonArray("news"), "position", p, null), p);
        } else if (route.equals("home/newssearch")) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement n : data.getAsJsonArray("news")) {
                if (text(n.getAsJsonObject(), "news_title").contains(str(p, "search_title"))) {
                    found.add(n.getAsJsonObject());
                }
            }
            return newsPage(found, p);
        } else if (route.equals("home/getversion")) {
            JsonObject newest = null;
            for (JsonObject v : select(data.getAsJsonArray("versions"), null, p, null)) {
                if (num(v, "phone_sel") == num(p, "phone_sel", 1) && (newest == null || num(v, "version_code") > num(newest, "version_code"))) {
                    newest = v;
                }
            }
            return newest == null ? answer(404, "没有版本信息", JsonNull.INSTANCE)
                    : answer(200, "获取成功", copy(newest, "version_code", "version_name", "content", "download_url"));
        } else if (route.equals("user/otherlogin")) {
            return otherLogin(p);
        } else if (route.equals("user/otherphonelogin")) {
            return otherPhoneLogin(p);
        } else if (route.equals("user/updatemsg")) {
            return updateMsg(user, p);
        } else if (route.startsWith("magazine/")) {
            return magazine(route.substring(9), user, p);
        }
        return null;
    }

    private static JsonObject newsPage(List<JsonObject> news, Map<String, String> p) {
        int number = num(p, "number", 10) > 0 ? num(p, "number", 10) : 10;
        int from = (Math.max(num(p, "page", 1), 1) - 1) * number;
        JsonArray list = new JsonArray();
        for (int i = from; i < news.size() && i < from + number; i++) {
            JsonObject n = news.get(i).deepCopy();
            n.remove("position");
            list.add(n);
        }
        JsonObject d = obj("total", news.size());
        d.add("news_array", list);
        return answer(200, "获取成功", d);
    }

    private static JsonObject otherLogin(Map<String, String> p) {
        if (str(p, "register_id").isEmpty()) {
            return answer(400, "缺少register_id", JsonNull.INSTANCE);
        }
        JsonObject u = userBy("register_id", str(p, "register_id"), num(p, "type", 1));
        if (u == null) {
            JsonObject d = obj("is_bind", 0);
            d.addProperty("is_perfect", 0);
            return answer(200, "未绑定手机号", d);
        }
        JsonObject d = obj("is_bind", 1);
        d.addProperty("token", issueToken(u));
        d.addProperty("name", text(u, "name"));
        d.addProperty("is_perfect", perfect(u) ? 1 : 0);
        return answer(200, "登录成功", d);
    }

    /** Binds the third-party user to the phone; is_cover 1 replaces an earlier binding of either. */
    private static JsonObject otherPhoneLogin(Map<String, String> p) {
        String phone = str(p, "phone_num");
        String reg = str(p, "register_id");
        int type = num(p, "type", 1);
        if (!phone.matches("1[3-9]\\d{9}")) {
            return answer(400, "手机号格式不正确", JsonNull.INSTANCE);
        }
        if (reg.isEmpty()) {
            return answer(400, "缺少register_id", JsonNull.INSTANCE);
        }
        JsonObject owner = userBy("phone_num", phone, -1);
        JsonObject bound = userBy("register_id", reg, type);
        boolean phoneTaken = owner != null && !text(owner, "register_id").isEmpty() && owner != bound;
        boolean regTaken = bound != null && bound != owner;
        if ((phoneTaken || regTaken) && num(p, "is_cover", 0) != 1) {
            return answer(409, phoneTaken ? "该手机号已绑定其他账号" : "该账号已绑定其他手机号", JsonNull.INSTANCE);
        }
        if (regTaken) {
            bound.addProperty("register_id", "");
        }
        if (owner == null) {
            owner = obj("user_id", nextUserId++);
            owner.addProperty("phone_num", phone);
            data.getAsJsonArray("users").add(owner);
        }
        owner.addProperty("type", type);
        owner.addProperty("register_id", reg);
        String img = "";
        try {
            JsonElement e = JsonParser.parseString(str(p, "imgStr"));
            img = e.isJsonObject() ? text(e.getAsJsonObject(), "img_url") : "";
        } catch (RuntimeException e) {
            // no head image given
        }
        fill(owner, "name", str(p, "name").isEmpty() ? "用户" + phone.substring(7) : str(p, "name"));
        fill(owner, "sex", str(p, "sex"));
        fill(owner, "img_url", img);
        JsonObject d = obj("token", issueToken(owner));
        d.addProperty("name", text(owner, "name"));
        return answer(200, "绑定成功", d);
    }

    private static JsonObject updateMsg(JsonObject user, Map<String, String> p) {
        if (user == null) {
            return answer(401, "token无效，请重新登录", JsonNull.INSTANCE);
        }
        for (String k : new String[]{"name", "sex", "models", "price", "class"}) {
            if (!str(p, k).isEmpty()) {
                user.addProperty(k, str(p, k));
            }
        }
        if (p.containsKey("img_url.filename")) {
            String f = str(p, "img_url.filename");
            user.addProperty("img_url", IMAGE_HOST + "/CarHome/public/uploads/head/" + num(user, "user_id")
                    + (f.contains(".") ? f.substring(f.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".png"));
            user.addProperty("img_size", num(p, "img_url.size", 0));
        }
        JsonObject d = copy(user, "name", "sex", "img_url", "models", "price", "class");
        d.addProperty("is_perfect", perfect(user) ? 1 : 0);
        return answer(200, "修改成功", d);
    }

    private static JsonObject magazine(String route, JsonObject user, Map<String, String> p) {
        if (route.equals("getmagazine")) {
            JsonArray years = new JsonArray();
            for (JsonElement y : data.getAsJsonArray("magazines")) {
                JsonArray issues = new JsonArray();
                for (JsonElement i : y.getAsJsonObject().getAsJsonArray("issues")) {
                    JsonObject issue = copy(i.getAsJsonObject(), "issue_id", "img_url", "issue_time");
                    issue.addProperty("is_lock", lock(i.getAsJsonObject(), user));
                    issues.add(issue);
                }
                JsonObject year = copy(y.getAsJsonObject(), "year");
                year.add("issue_array", issues);
                years.add(year);
            }
            return answer(200, "获取成功", obj("magazine_array", years));
        }
        JsonObject issue = null;
        for (JsonElement y : data.getAsJsonArray("magazines")) {
            for (JsonElement i : y.getAsJsonObject().getAsJsonArray("issues")) {
                if (num(i.getAsJsonObject(), "issue_id") == num(p, "issue_id", -1)) {
                    issue = i.getAsJsonObject();
                }
            }
        }
        boolean comment = route.equals("comment");
        if (issue == null && (comment || route.equals("introduce") || route.equals("isshare")
                || route.equals("getmagazinepage") || route.equals("getmagazineadvert"))) {
            return comment ? answer(404, null, JsonNull.INSTANCE) : answer(404, "期刊不存在", JsonNull.INSTANCE);
        }
        if (route.equals("introduce")) {
            JsonObject d = obj("is_lock", lock(issue, user));
            d.add("comment_array", issue.getAsJsonArray("comments").deepCopy());
            return answer(200, "获取成功", d);
        } else if (comment) {
            if (user == null || str(p, "comment_content").trim().isEmpty()) {
                return answer(user == null ? 401 : 400, null, JsonNull.INSTANCE);
            }
            JsonObject c = obj("user_name", text(user, "name"));
            String img = text(user, "img_url");
            c.addProperty("user_img", img.startsWith("/") ? IMAGE_HOST + img : img);
            c.addProperty("comment_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            c.addProperty("comment_content", str(p, "comment_content"));
            JsonArray comments = new JsonArray();
            comments.add(c);
            comments.addAll(issue.getAsJsonArray("comments"));
            issue.add("comments", comments);
            return answer(200, "评论成功", c);
        } else if (route.equals("isshare")) {
            if (user == null) {
                return answer(401, "token无效，请重新登录", JsonNull.INSTANCE);
            }
            if (!user.has("unlocked")) {
                user.add("unlocked", new JsonArray());
            }
            if (lock(issue, user) == 1) {
                user.getAsJsonArray("unlocked").add(num(issue, "issue_id"));
            }
            JsonObject d = obj("issue_id", num(issue, "issue_id"));
            d.addProperty("is_lock", lock(issue, user));
            return answer(200, "解锁成功", d);
        } else if (route.equals("getmagazinepage")) {
            JsonArray pages = new JsonArray();
            for (JsonElement e : issue.getAsJsonArray("pages")) {
                JsonObject page = copy(e.getAsJsonObject(), "page");
                for (String a : new String[]{"article1", "article2"}) {
                    if (e.getAsJsonObject().has(a)) {
                        page.add(a, copy(e.getAsJsonObject().getAsJsonObject(a), "content_id", "content_img", "magazine_title", "article_type"));
                    }
                }
                pages.add(page);
            }
            return answer(200, "获取成功", pages);
        } else if (route.equals("getmagazineadvert")) {
            return answer(200, "获取成功", issue.getAsJsonArray("adverts").deepCopy());
        }
        return null;
    }

    /** 1 while the issue is locked for this user (null: not logged in). */
    private static int lock(JsonObject issue, JsonObject user) {
        if (num(issue, "is_lock") != 1) {
            return 0;
        }
        return user != null && user.has("unlocked") && user.getAsJsonArray("unlocked").contains(issue.get("issue_id")) ? 0 : 1;
    }

    // ---- HTML pages ----

    private static String page(String kind, int id) {
        if (kind.equals("home/newsdetail")) {
            JsonObject n = find(data.getAsJsonArray("news"), "news_id", id);
            if (n == null) {
                return null;
            }
            String video = text(n, "video_url").isEmpty() ? "" : "<video controls width=\"100%\" poster=\"" + text(n, "img_array")
                    + "\" src=\"" + text(n, "video_url") + "\"></video>";
            return html(text(n, "news_title"), text(n, "news_address"), video + text(n, "news_content"));
        }
        if (kind.equals("advertdetail/getadevertdetail")) {
            JsonObject a = find(data.getAsJsonArray("adverts"), "advertisement_id", id);
            a = a != null ? a : find(data.getAsJsonArray("popups"), "advertisement_id", id);
            return a == null ? null : html(text(a, "title"), text(a, "subtitle"), text(a, "advert_content"));
        }
        for (JsonElement y : data.getAsJsonArray("magazines")) {
            for (JsonElement i : y.getAsJsonObject().getAsJsonArray("issues")) {
                for (JsonElement pg : i.getAsJsonObject().getAsJsonArray("pages")) {
                    for (String k : new String[]{"article1", "article2"}) {
                        JsonObject a = pg.getAsJsonObject().getAsJsonObject(k);
                        if (a != null && num(a, "content_id") == id) {
                            String[] t = text(i.getAsJsonObject(), "issue_time").split("-");
                            String body = "<img src=\"" + text(a, "content_img") + "\" width=\"100%\"/>" + text(a, "content");
                            if (kind.equals("magazine/getsharemagazinelist")) {
                                body += "<p><b>分享自《汽车画报》，下载汽车画报App阅读全部内容。</b></p>";
                            }
                            return html(text(a, "magazine_title"), "汽车画报 " + t[0] + "年" + (t.length > 1 ? t[1] : "") + "期 第"
                                    + num(pg.getAsJsonObject(), "page") + "页", body);
                        }
                    }
                }
            }
        }
        return null;
    }

    private static String html(String title, String meta, String body) {
        String t = title.replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + t + "</title></head><body><h2>" + t + "</h2><p style=\"color:#888\">"
                + meta.replace("&", "&amp;").replace("<", "&lt;") + "</p>" + body + "</body></html>";
    }

    // ---- helpers ----

    private static JsonObject answer(int status, String msg, JsonElement d) {
        JsonObject o = obj("status", status);
        o.add("msg", msg == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(msg));
        o.add("data", d);
        return o;
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    /** Rows whose key equals the request's number (no key: all) and that apply to the province. */
    private static List<JsonObject> select(JsonArray rows, String key, Map<String, String> p, String province) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            if (key != null && num(r, key) != num(p, key, Integer.MIN_VALUE)) {
                continue;
            }
            JsonArray provinces = r.getAsJsonArray("provinces");
            boolean everywhere = provinces == null || provinces.size() == 0;
            boolean here = false;
            for (int i = 0; !everywhere && i < provinces.size(); i++) {
                here |= region(provinces.get(i).getAsString()).equals(region(province == null ? "" : province));
            }
            if (everywhere || here) {
                out.add(r);
            }
        }
        return out;
    }

    private static String region(String name) {
        return name.trim().replaceAll("(省|市|自治区|特别行政区)$", "");
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, final String key) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(num(a, key), num(b, key));
            }
        });
        return rows;
    }

    /** An advert as CycleArrayBean reads it: every key present, blank strings and 0 for missing ones. */
    private static JsonObject advert(JsonObject a) {
        JsonObject o = copy(a, "advertisement_id", "framenum", "show_type", "advertisement_type", "is_call");
        for (String k : new String[]{"title", "subtitle", "img_url", "link_url", "advert_content", "video_url", "call_code", "call_android_code", "strnote"}) {
            o.addProperty(k, text(a, k));
        }
        return o;
    }

    /** The named keys of a row; a missing number is 0. */
    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.has(k) ? from.get(k).deepCopy() : new com.google.gson.JsonPrimitive(0));
        }
        return o;
    }

    private static JsonObject find(JsonArray rows, String key, int id) {
        for (JsonElement e : rows) {
            if (num(e.getAsJsonObject(), key) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user whose key has this value (and this login type when type >= 0). */
    private static JsonObject userBy(String key, String value, int type) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (text(u, key).equals(value) && (type < 0 || num(u, "type") == type)) {
                return u;
            }
        }
        return null;
    }

    private static String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** The profile is complete when the car preferences have been saved. */
    private static boolean perfect(JsonObject u) {
        return !text(u, "models").isEmpty() && !text(u, "price").isEmpty() && !text(u, "class").isEmpty();
    }

    private static void fill(JsonObject o, String key, String value) {
        if (text(o, key).isEmpty() && value != null && !value.isEmpty()) {
            o.addProperty(key, value);
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return (int) toLong(text(o, key), 0);
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> p, String key, int dflt) {
        return (int) toLong(p.get(key), dflt);
    }

    private static long toLong(String s, long dflt) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }
}
