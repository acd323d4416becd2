// Stand-in for the channel's log server and the fusion server: one small in-memory HTTP server on 127.0.0.1:18090.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class StandInServer {

    private static final String LOG_KEY = "dyb_local_key";
    private static final String LOG_SECRET = "dyb_local_secret";
    private static final String ADV_CHANNEL = "dybgw";
    private static final String FUSE_APP_ID = "YOUR_APP_ID";
    private static final String FUSE_APP_KEY = "YOUR_APP_KEY";
    private static final String FUSE_SECRET = "fuse_local_secret";
    /** The fusion product list: id → amount, subject, the channel's product id. */
    private static final Map<String, String[]> PRODUCTS = Map.of(
            "goods_60", new String[]{"6.00", "60元宝", "dyb_60"},
            "goods_300", new String[]{"30.00", "300元宝", "dyb_300"});

    /** Role reports in order: "channel:<submitType>" or "fuse:<scene_Id>". */
    private static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());

    private static final Map<String, User> ACCOUNTS = new HashMap<>();
    private static final Map<String, User> USERS = new HashMap<>();
    private static HttpServer server;
    private static int fuseUsers;
    private static int orderSeq;

    private static final class User {
        String id;
        String account;
        String token;
        int type;
        String day = "";
        int minutes;
        String userCode;
    }

    private StandInServer() {
    }

    /** Starts serving; a second call, or the port taken by an earlier class loader's server, is fine. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 18090), 0);
            s.createContext("/", StandInServer::handle);
            s.start();
            server = s;
        } catch (BindException e) {
            // already served in this JVM
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The role reports so far, in order: "channel:&lt;submitType&gt;" or "fuse:&lt;scene_Id&gt;". */
    public static List<String> roleReports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject answer;
        try {
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (StandInServer.class) {
                if (path.startsWith("/fuse/")) {
                    Map<String, String> d = new TreeMap<>();
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(p.get("data")).getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        d.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                    answer = fuse(path.substring(6), d);
                } else {
                    answer = channel(path.substring(1), p);
                }
            }
        } catch (RuntimeException e) {
            answer = reply(path.startsWith("/fuse/"), 500, String.valueOf(e), null);
        }
        System.out.println("standin " + path + " → " + answer.get("code"));
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject channel(String path, Map<String, String> p) {
        if (path.equals("api/login")) {
            String token = p.get("token");
            if (!LOG_KEY.equals(p.get("appKey")) || !ADV_CHANNEL.equals(p.get("advChannel"))
                    || !md5(token + ADV_CHANNEL + LOG_KEY).equals(p.get("sign"))) {
                return reply(false, 1003, "签名错误", null);
            }
            String account = account(token);
            if (account == null) {
                return reply(false, 1032, "登录验证失败", null);
            }
            User u = ACCOUNTS.get(account);
            if (u == null) {
                u = new User();
                u.account = account;
                u.id = "10000" + (ACCOUNTS.size() + 1);
                ACCOUNTS.put(account, u);
                USERS.put(u.id, u);
            }
            u.token = UUID.randomUUID().toString().replace("-", "");
            return reply(false, 200, "登录成功", obj("userId", u.id, "token", u.token, "thirdId", u.account,
                    "isRegister", u.type != 0, "extension", obj("thirdId", u.account, "userType", u.type).toString()));
        }
        if (!LOG_KEY.equals(p.get("appKey")) || !md5(link(p) + LOG_SECRET).equals(p.get("sign"))) {
            return reply(false, 1003, "签名错误", null);
        }
        User u = USERS.get(p.get("userId"));
        if (u == null) {
            return reply(false, 1002, "用户不存在", null);
        }
        switch (path) {
            case "antiIndulgence/getLoginTime": {
                String type = p.getOrDefault("userType", "");
                if (!type.isEmpty()) {
                    u.type = Integer.parseInt(type);
                }
                int left = u.type == 1 ? -1 : Math.max(0, (u.type == 0 ? 60 : 90) - played(u));
                String msg = left == -1 ? "已实名认证的成年用户，游戏时长不受限制"
                        : left == 0 ? "今日游戏时长已用完"
                        : (u.type == 0 ? "您未实名认证" : "您是未成年用户") + "，今日还可游戏" + left + "分钟";
                return reply(false, 200, msg, obj("userType", u.type, "onlineTime", left, "msg", msg));
            }
            case "antiIndulgence/verified": {
                String name = p.get("name");
                LocalDate birth = birth(p.get("idCard"));
                if (name == null || name.isEmpty()) {
                    return reply(false, 1001, "请输入真实姓名", null);
                }
                if (birth == null) {
                    return reply(false, 1001, "身份证号无效", null);
                }
                int age = Period.between(birth, LocalDate.now()).getYears();
                u.type = age >= 18 ? 1 : age < 8 ? 2 : age < 16 ? 3 : 4;
                return reply(false, 200, "认证成功", obj("userType", u.type));
            }
            case "antiIndulgence/reportOnline":
                played(u);
                u.minutes += Integer.parseInt(p.get("minute"));
                return reply(false, 200, "成功", null);
            case "antiIndulgence/changeUserType":
                return reply(false, 200, "成功", null);
            case "api/role":
                REPORTS.add("channel:" + p.get("submitType"));
                return reply(false, 200, "成功", null);
            default:
                return reply(false, 404, "接口不存在", null);
        }
    }

    private static JsonObject fuse(String path, Map<String, String> p) {
        if (!FUSE_APP_ID.equals(p.get("appId")) || !md5(link(p) + FUSE_SECRET + FUSE_APP_KEY).equals(p.get("sign"))) {
            return reply(true, 2003, "签名错误", null);
        }
        switch (path) {
            case "login": {
                User u = USERS.get(p.get("uid"));
                if (u == null || u.token == null || !u.token.equals(p.get("token"))) {
                    return reply(true, 2001, "登录校验失败", null);
                }
                if (u.userCode == null) {
                    u.userCode = "20000" + (++fuseUsers);
                }
                return reply(true, 0, "登录成功", obj("userCode", u.userCode, "userName", u.account,
                        "token", UUID.randomUUID().toString().replace("-", "")));
            }
            case "order": {
                String[] goods = PRODUCTS.get(p.get("productId"));
                if (goods == null) {
                    return reply(true, 2002, "商品不存在", null);
                }
                String orderId = "FO" + System.currentTimeMillis() + (++orderSeq);
                JsonObject order = obj("orderId", orderId, "amount", goods[0], "subject", goods[1],
                        "fusePay", obj("productId", goods[2]));
                for (String k : new String[]{"serverId", "serverName", "roleId", "level", "roleName", "balance", "vip", "partyName"}) {
                    order.add(k, p.containsKey(k) ? new JsonPrimitive(p.get(k)) : JsonNull.INSTANCE);
                }
                return reply(true, 0, "下单成功", order);
            }
            case "role":
                REPORTS.add("fuse:" + p.get("scene_Id"));
                return reply(true, 0, "成功", null);
            default:
                return reply(true, 404, "接口不存在", null);
        }
    }

    /** The account of a sign-in token (account + "." + md5(account + SignIn.KEY)), or null. */
    private static String account(String token) {
        int dot = token == null ? -1 : token.lastIndexOf('.');
        if (dot <= 0) {
            return null;
        }
        String account = token.substring(0, dot);
        return md5(account + SignIn.KEY).equals(token.substring(dot + 1)) ? account : null;
    }

    /** Minutes played today, counted afresh on a new day. */
    private static int played(User u) {
        String today = LocalDate.now().toString();
        if (!today.equals(u.day)) {
            u.day = today;
            u.minutes = 0;
        }
        return u.minutes;
    }

    /** The birth date of a valid 18-character ID number (ISO 7064 MOD 11-2 check), or null. */
    private static LocalDate birth(String id) {
        if (id == null || !id.toUpperCase().matches("\\d{17}[\\dX]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return null;
        }
        try {
            return LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The sorted k=v pairs, joined by '&', of all parameters but "sign". */
    private static String link(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static JsonObject reply(boolean fuse, int code, String msg, JsonObject data) {
        return obj("code", code, fuse ? "msg" : "error_msg", msg, "data", data == null ? new JsonObject() : data);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** Lowercase hex MD5 of the UTF-8 bytes. */
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
