/*
 * Stand-in for the SDK's account/pay server: on 127.0.0.1, all state in memory, signed requests
 * answered in JSON {"code","msg","result"}. Alone: java -cp target/classes egserver.EGServer [port]
 */
package egserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class EGServer {
    static final String APP_KEY = "eg-app-key-1001";

    private HttpServer http;
    private KeyPair keys;
    private int seq;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> fbIds = new HashMap<>();
    private final Map<String, String[]> orders = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final Map<String, Integer> prices = new HashMap<>();
    private final Map<String, String> currencies = new HashMap<>();
    private final Map<String, List<String>> thirdWays = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> advs = new HashMap<>();
    private final Map<String, Integer> audits = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<String> events = new ArrayList<>();
    private List<Map<String, Object>> ads = new ArrayList<>();
    private boolean thirdPay;

    static class User {
        String uid, account, pwd, token, nickname, email;
        int points;
        final Map<String, String[]> binds = new HashMap<>();
    }

    public static EGServer start(int port) {
        EGServer s = new EGServer();
        try {
            // A new RSA key pair is made at each start, so a purchase signed by signPurchase only
            // verifies against the same running server, unlike Google Play, where an app's
            // licensing key stays the same.
            s.keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws InterruptedException {
        EGServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("EGServer on " + s.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public synchronized void reset() {
        users.clear(); fbIds.clear(); orders.clear(); paid.clear(); prices.clear(); events.clear();
        currencies.clear(); thirdWays.clear(); advs.clear(); audits.clear(); images.clear();
        ads = new ArrayList<>();
        thirdPay = false;
    }

    public synchronized void addAccount(String name, String pwdMd5) { newUser(name, pwdMd5, name); }

    public synchronized void bindEmail(String name, String email) { named(name).email = email; }

    public synchronized void setThirdPay(boolean on) { thirdPay = on; }

    public synchronized void setEgPoints(String accountName, int n) { named(accountName).points = n; }

    public synchronized void setGoodsPrice(String goodsId, int price, String currency) {
        prices.put(goodsId, price);
        currencies.put(goodsId, currency);
    }

    public synchronized void setThirdPayWays(String goodsId, List<String> ways) { thirdWays.put(goodsId, ways); }

    public synchronized void setAdv(String appId, String channel, List<Map<String, Object>> list) { advs.put(appId + "/" + channel, list); }

    public synchronized void setAudit(String appId, int audit) { audits.put(appId, audit); }

    public synchronized void setImage(String name, byte[] png) { images.put(name, png); }

    public synchronized void setAds(List<Map<String, Object>> list) { ads = list; }

    /** The billing side of a test: signs a purchase's JSON as Google Play would. */
    public String signPurchase(String originalJson) { return rsa(originalJson, null); }

    public synchronized List<String> events() { return new ArrayList<>(events); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        boolean page = path.matches("page/(?!activity$).+|pay/third_page"), image = path.startsWith("image/");
        byte[] body;
        synchronized (this) {
            body = image ? images.get(path.substring(6))
                    : (page ? "<html><body><h1>" + path + "</h1></body></html>" : answer(path, p)).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", image ? "image/png" : page ? "text/html" : "application/json");
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private String answer(String path, Map<String, String> p) {
        try {
            return json(m("code", 0, "msg", "ok", "result", result(path, p)));
        } catch (Fail f) {
            return json(m("code", f.code, "msg", f.getMessage()));
        }
    }

    private Object result(String path, Map<String, String> p) {
        need(Objects.equals(p.remove("sign"), sign(p)), 1001, "bad sign");
        User u = users.get(p.get("uid"));
        need(!path.matches("user/bind_register|pay/(egpoint_price|order|egpoint_pay)")
                || u != null && u.token.equals(p.get("access_token")), 1005, "bad token");
        need(u != null || !path.matches("user/(get_email|bind_email|bind_info|bind_third|remove_bind)|pay/third_user"),
                1004, "no such account");
        String name = p.get("username");
        User named = named(path.equals("user/login") ? p.get("login_name") : name);
        need(!path.matches("user/(bind_)?register") || !empty(name) && named == null, 1002, "account exists");
        Integer price = prices.get(p.get("good_id"));
        String id = p.get("order_id");
        String[] order = orders.get(id);
        switch (path) {
            case "user/register":
                return user(newUser(name, p.get("password"), name), false, true);
            case "user/login":
                need(named != null, 1004, "no such account");
                need(Objects.equals(named.pwd, p.get("password")), 1003, "wrong password");
                return user(named, false, false);
            case "user/device_login":
                id = p.get("old_device_id");
                return third("1", empty(id) ? p.get("new_device_id") : id, null, true);
            case "user/gene_id":
                return UUID.randomUUID().toString();
            case "user/third_login":
                return third(p.get("third_type"), p.get("third_id"), p.get("third_name"), false);
            case "user/fb_login":
                Object user = third("2", p.get("third_id"), p.get("third_name"), false);
                fbIds.put(p.get("fb_id"), bound("2", p.get("third_id")).uid);
                return user;
            case "user/find_pwd":
                need(named != null, 1004, "no such account");
                need(named.email != null, 2016, "no email bound");
                need(named.email.equalsIgnoreCase(p.get("email")), 1006, "email mismatch");
                return null;
            case "user/bind_register":
                u.account = name;
                u.pwd = p.get("password");
                return user(u, u.binds.containsKey("1"), false);
            case "user/get_email":
                need(u.email != null, 2016, "no email bound");
                return u.email;
            case "user/bind_email":
                need(String.valueOf(p.get("email")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), 1006, "bad email");
                u.email = p.get("email");
                return null;
            case "user/bind_info":
                Map<String, Object> info = new TreeMap<>(m("0", u.account));
                u.binds.forEach((t, b) -> info.put(t, b[1]));
                info.values().remove(null);
                return info;
            case "user/bind_third":
                need(Objects.requireNonNullElse(bound(p.get("third_type"), p.get("third_id")), u) == u, 1002, "bound elsewhere");
                u.binds.put(p.get("third_type"), new String[]{p.get("third_id"), p.get("third_name")});
                return null;
            case "user/remove_bind":
                need(u.binds.remove(p.get("third_type")) != null, 1004, "no such bind");
                return null;
            case "user/fb_uid":
                return Arrays.stream(String.valueOf(p.get("fb_ids")).split(",")).filter(fbIds::containsKey).distinct()
                        .collect(Collectors.toMap(f -> f, f -> "cp" + fbIds.get(f)));
            case "pay/egpoint_price":
                need(price != null, 3003, "no such goods");
                return m("price", price, "egpoint", u.points);
            case "pay/order":
                id = "EG" + System.currentTimeMillis() + (++seq);
                orders.put(id, new String[]{u.uid, p.get("goods_id")});
                return id;
            case "pay/egpoint_pay":
                price = order == null || !order[0].equals(u.uid) ? null : prices.get(order[1]);
                need(price != null && !paid.contains(id), 3003, "no such order");
                need(u.pwd != null && u.pwd.equals(p.get("password")), 3002, "wrong pay password");
                need(u.points >= price, 3001, "not enough EG points");
                u.points -= price;
                paid.add(id);
                return m("egpoint", u.points);
            case "pay/google_notify":
                id = find(p.get("signed_data"), "developerPayload");
                need(orders.containsKey(id) && "true".equals(rsa(p.get("signed_data"), p.get("google_signature"))) && paid.add(id),
                        3004, "purchase rejected");
                return null;
            case "pay/google_key":
                return m("key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
            case "pay/third_user":
                return m("pay_list", thirdWays.getOrDefault(p.get("goods_id"), List.of()).stream().map(way -> m("name", way, "url", baseUrl()
                        + "pay/third_page?way=" + way + "&uid=" + u.uid + "&goods_id=" + enc(p.get("goods_id")))).toList());
            case "pay/goods":
                need(price != null, 3003, "no such goods");
                return m("goods_id", p.get("good_id"), "name", "goods " + p.get("good_id"), "price", price, "currency", currencies.get(p.get("good_id")));
            case "cfg/sync":
                return m("third_pay", thirdPay ? "yes" : "no");
            case "event/put":
                events.add(p.get("event_name") + (p.containsKey("event_value") ? "=" + p.get("event_value") : ""));
                return null;
            case "ad/config":
                List<?> list = ads.stream().filter(ad -> (ad.get("app_id") + "/" + ad.get("phone_type"))
                        .equals(p.get("app_id") + "/" + p.get("phone_type"))).toList();
                need(!list.isEmpty(), 1122, "no ad config");
                return m("ads", list);
            case "adv/list":
                return advs.getOrDefault(p.get("app_id") + "/" + p.get("app_channel"), List.of());
            case "page/activity":
                String page = find(p.get("params"), "page");
                need(!empty(page), 1004, "no such page");
                return m("url", baseUrl() + "page/" + page + (p.containsKey("token") ? "?token=" + enc(p.get("token")) : ""));
            case "cfg/audit":
                return m("audit", audits.getOrDefault(p.get("app_id"), 0));
            default:
                throw new Fail(1004, "no such call: " + path);
        }
    }

    private static void need(boolean ok, int code, String msg) {
        if (!ok) {
            throw new Fail(code, msg);
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private User named(String account) {
        return users.values().stream().filter(u -> u.account != null && u.account.equals(account)).findFirst().orElse(null);
    }

    private User newUser(String account, String pwd, String nickname) {
        User u = new User();
        u.uid = String.valueOf(100000 + (++seq));
        u.account = account;
        u.pwd = pwd;
        u.nickname = nickname;
        u.token = UUID.randomUUID().toString().replace("-", "");
        users.put(u.uid, u);
        return u;
    }

    /** The user bound to that third account ("1" device, "2" Facebook, "4" Google), or null. */
    private User bound(String type, String id) {
        return users.values().stream().filter(u -> u.binds.containsKey(type) && u.binds.get(type)[0].equals(id))
                .findFirst().orElse(null);
    }

    private Object third(String type, String id, String name, boolean visitor) {
        need(!empty(id), 1004, "no third id");
        User u = bound(type, id);
        if (u == null) {
            newUser(null, null, name).binds.put(type, new String[]{id, name == null ? id : name});
        }
        return user(bound(type, id), visitor, u == null);
    }

    private Map<String, Object> user(User u, boolean visitor, boolean isNew) {
        return m("uid", "cp" + u.uid, "long_uid", u.uid, "token", u.token, "account", u.account, "nickname", u.nickname,
                "is_bind", u.account != null ? 1 : 0, "is_visitor", visitor ? 1 : 0, "is_new", isNew ? 1 : 0);
    }

    /** SHA1withRSA in base64: signs data when sig is null, else answers "true" if sig verifies. */
    private String rsa(String data, String sig) {
        try {
            Signature s = Signature.getInstance("SHA1withRSA");
            if (sig == null) {
                s.initSign(keys.getPrivate());
            } else {
                s.initVerify(keys.getPublic());
            }
            s.update(data.getBytes(UTF_8));
            return sig == null ? Base64.getEncoder().encodeToString(s.sign()) : "" + s.verify(Base64.getDecoder().decode(sig));
        } catch (Exception e) {
            return null;
        }
    }

    /** md5 of the params sorted by key as k=v joined with '&', then "&key=" + the app key. */
    static String sign(Map<String, String> params) {
        StringJoiner sj = new StringJoiner("&");
        new TreeMap<>(params).forEach((k, v) -> sj.add(k + "=" + v));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((sj + "&key=" + APP_KEY).getBytes(UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void form(String text, Map<String, String> into) {
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int i = pair.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    private static String find(String json, String field) {
        Matcher m = Pattern.compile("\"" + field + "\"\\s*:\\s*\"([^\"]*)\"").matcher(String.valueOf(json));
        return m.find() ? m.group(1) : null;
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static String enc(String s) { return URLEncoder.encode(s == null ? "" : s, UTF_8); }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String json(Object o) {
        if (o instanceof Map) {
            return ((Map<?, ?>) o).entrySet().stream().map(e -> json("" + e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (o instanceof List) {
            return ((List<?>) o).stream().map(EGServer::json).collect(Collectors.joining(",", "[", "]"));
        }
        return o instanceof String ? "\"" + ((String) o).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\""
                : String.valueOf(o);
    }
}
