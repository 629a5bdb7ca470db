// Stand-in for the SDK publisher's sign-in and billing backend (../shared/gaps/http.md §1, §2), which
// can't be had. Plain HTTP on 127.0.0.1 with the JDK server: POST form field rBody = Base64(3DES(JSON)),
// read and answered with the SDK's own CryptoHolder; answers are {code,msg,data}, encrypted the same
// way, success code 100. State lives in memory; verification and activation codes are printed on
// standard output. Orders stay unpaid unless a test calls markPaid. The config answer comes from
// stubs/backend/serviceSwitch.json. Start: Backend.start() in-process, or `main` alone. It also opens the
// red-dot socket (cimRedDotUrlPort of the config, 127.0.0.1): a client writes its userNo, then reads counts
// of new customer-service messages (postMessage) as plain decimal text.
package backend;

import com.calvira.sdk.constant.ConfigConstant;
import com.calvira.sdk.function.security.Crypto;
import com.calvira.sdk.function.security.CryptoHolder;
import com.calvira.sdk.util.security.DesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    /** The config answer's file; a person or test may edit it or point this at another file. */
    public static Path configFile = Paths.get(System.getProperty("backend.config", "stubs/backend/serviceSwitch.json"));
    /** Minutes a minor may play a day before onlineTimeRequest answers 1001886. */
    public static int minorMinutesPerDay = 60;

    private static final Gson GSON = new Gson();
    private static final SecureRandom RND = new SecureRandom();
    private static final String[][] GIFTS = {{"1", "新手礼包", "金币x1000"}, {"2", "每日礼包", "体力x50"}, {"3", "等级礼包", "钻石x20"}};
    private static HttpServer server;
    private static boolean corruptNext;
    private static long seq = 10000000L;

    static final class User {
        String userNo, loginName, pwd, phone = "", email = "", token, visitor = "", realName, idCode, lastDevice, shareCode;
        int age, onlineMinutes, coin, invited, heartbeats;
        LocalDate onlineDay;
        boolean certified;
        final List<JsonObject> logins = new ArrayList<>();
        final Map<String, JsonObject> roles = new LinkedHashMap<>();
        final Map<String, String> gifts = new LinkedHashMap<>(); // giftId -> giftCode
        final List<String> messages = new ArrayList<>(); // customer-service messages, unread
    }

    static final class Room {
        String roomId, roomName;
        int owner;
        long created = System.currentTimeMillis();
        final Map<Integer, Integer> mic = new LinkedHashMap<>(); // uid -> microphoneStatus
    }

    private static final Map<String, User> users = new LinkedHashMap<>();   // userNo -> user
    private static final Map<String, String> thirdParty = new HashMap<>();  // typeId:thirdpartyNo -> userNo
    private static String lastShareCode;
    private static final String TRACKING_PATH = "/tracking/event.jhtml";
    private static final List<String> trackedEvents = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();       // target -> verification code
    private static final Map<String, Boolean> activationCodes = new LinkedHashMap<>();
    private static final List<String> activatedNames = new ArrayList<>();
    private static final Map<String, Boolean> redeemed = new HashMap<>();   // gift codes used as CD keys
    private static final Map<String, JsonObject> orders = new LinkedHashMap<>(); // CompanyOrderNo -> order
    private static final Map<String, Room> rooms = new LinkedHashMap<>();
    private static final List<JsonObject> feedbacks = new ArrayList<>();
    private static java.net.ServerSocket redDot;
    private static final Map<String, List<java.net.Socket>> redDotClients = new HashMap<>(); // userNo -> connections

    private Backend() {
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : portFromManifest());
        System.out.println("[backend] listening on http://127.0.0.1:" + port + "/  (config " + configFile.toAbsolutePath() + ")");
    }

    /** Starts on the port of the base URL the SDK uses (the manifest setting). */
    public static synchronized int start() throws IOException {
        String base = ConfigConstant.getBaseUrl();
        return start(base != null && URI.create(base).getPort() > 0 ? URI.create(base).getPort() : portFromManifest());
    }

    public static synchronized int start(int port) throws IOException {
        if (server != null) return server.getAddress().getPort();
        CryptoHolder.getInstance().init(null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Backend::serve);
        server.start();
        startRedDot();
        for (int i = 0; i < 3; i++) {
            String code = random(8, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
            activationCodes.put(code, false);
            System.out.println("[backend] 激活码 " + code);
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        try {
            if (redDot != null) redDot.close();
        } catch (IOException ignored) {
        }
        redDot = null;
    }

    private static void startRedDot() throws IOException {
        String port = s(config(""), "cimRedDotUrlPort");
        if (port.isEmpty()) return;
        java.net.ServerSocket listener = redDot = new java.net.ServerSocket(Integer.parseInt(port), 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    java.net.Socket client = listener.accept();
                    Thread reader = new Thread(() -> redDotClient(client), "backend-reddot");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "backend-reddot");
        accept.setDaemon(true);
        accept.start();
    }

    /** A red-dot client: its userNo first, then it hears how many messages are unread and one more per new message. */
    private static void redDotClient(java.net.Socket client) {
        try {
            byte[] buf = new byte[64];
            int n = client.getInputStream().read(buf);
            if (n <= 0) {
                client.close();
                return;
            }
            String userNo = new String(buf, 0, n, StandardCharsets.UTF_8).replaceAll("\\W", "");
            System.out.println("[backend] 红点连接 " + userNo);
            synchronized (Backend.class) {
                redDotClients.computeIfAbsent(userNo, k -> new ArrayList<>()).add(client);
                User u = users.get(userNo);
                if (u != null && !u.messages.isEmpty()) client.getOutputStream().write(String.valueOf(u.messages.size()).getBytes());
            }
        } catch (IOException e) {
            System.out.println("[backend] 红点连接断开 " + e);
        }
    }

    /** A customer-service message to a player: unread, and counted on the player's red-dot connections. */
    public static synchronized boolean postMessage(String userNo, String text) {
        User u = users.get(userNo);
        if (u == null) return false;
        u.messages.add(text);
        System.out.println("[backend] 客服消息 " + userNo + ": " + text);
        List<java.net.Socket> clients = redDotClients.getOrDefault(userNo, new ArrayList<>());
        clients.removeIf(c -> {
            try {
                c.getOutputStream().write("1".getBytes());
                return false;
            } catch (IOException e) {
                return true;
            }
        });
        return true;
    }

    /** Billing answers unpaid; only this call, a test's own (not public: out of the start's reach), marks an order paid. */
    static synchronized boolean markPaid(String companyOrderNo) {
        JsonObject order = orders.get(companyOrderNo);
        if (order == null) return false;
        order.addProperty("paid", true);
        return true;
    }

    /** The next answer goes out with its ciphertext cut short, as from a server with a broken cipher. */
    public static synchronized void corruptNextAnswer() {
        corruptNext = true;
    }

    private static int portFromManifest() throws IOException {
        Matcher m = Pattern.compile(ConfigConstant.META_BASE_URL + "\"\\s+android:value=\"http://127\\.0\\.0\\.1:(\\d+)/")
                .matcher(new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8));
        if (!m.find()) throw new IOException("no " + ConfigConstant.META_BASE_URL + " in the manifest");
        return Integer.parseInt(m.group(1));
    }

    // ---------------------------------------------------------------- transport

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("/page/") || path.equals("/gateway/pay.jhtml")) {
                send(ex, 200, "text/html;charset=utf-8", page(path, ex.getRequestURI().getRawQuery(), base));
                return;
            }
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals(TRACKING_PATH)) { // the in-house tracking cloud: plain form events, plain JSON answer
                String event = "";
                for (String kv : form.split("&")) {
                    if (kv.startsWith("event=")) event = URLDecoder.decode(kv.substring(6), "UTF-8");
                }
                synchronized (Backend.class) {
                    trackedEvents.add(event);
                }
                System.out.println("[backend] 埋点 " + event);
                send(ex, 200, "application/json;charset=utf-8", event.isEmpty() ? "{\"code\":101}" : "{\"code\":100}");
                return;
            }
            String rBody = "";
            for (String kv : form.split("&")) {
                if (kv.startsWith("rBody=")) rBody = URLDecoder.decode(kv.substring(6), "UTF-8");
            }
            Crypto crypto = CryptoHolder.getInstance();
            String json = rBody.isEmpty() ? null : crypto.decrypt(rBody);
            JsonObject answer;
            if (json == null || json.isEmpty()) {
                answer = envelope(103, "rBody 无法解密", null);
            } else {
                JsonObject req = JsonParser.parseString(json).getAsJsonObject();
                req.addProperty("ip", ex.getRemoteAddress().getAddress().getHostAddress());
                synchronized (Backend.class) {
                    answer = handle(path, req, base);
                }
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "no such endpoint: " + path);
                return;
            }
            String out = crypto.encrypt(GSON.toJson(answer));
            synchronized (Backend.class) {
                if (corruptNext) out = out.substring(0, out.length() - 4);
                corruptNext = false;
            }
            send(ex, 200, "application/json;charset=utf-8", out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject ok(Object data) {
        return envelope(100, "成功", data);
    }

    private static JsonObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    // ---------------------------------------------------------------- endpoints

    private static JsonObject handle(String path, JsonObject r, String base) throws IOException {
        User u = users.get(s(r, "userNo"));
        switch (path) {
            case "/public/serviceSwitch.jhtml":
                return ok(config(base));
            case "/public/deviceActive.jhtml":
                System.out.println("[backend] 设备激活 " + s(r, "gameName") + " " + device(r));
                return ok(null);
            case "/public/getAreaCode.jhtml": {
                JsonArray list = new JsonArray();
                for (String[] a : new String[][]{{"86", "中国大陆"}, {"852", "中国香港"}, {"853", "中国澳门"}, {"886", "中国台湾"}}) {
                    list.add(obj("areaCode", a[0], "areaName", a[1]));
                }
                return ok(list);
            }
            case "/public/checkGameActivationCode": {
                String name = s(r, "loginName");
                if ("100".equals(s(r, "checkType"))) {
                    return activatedNames.contains(name) ? ok(null) : fail(101, "请输入激活码");
                }
                String code = s(r, "activationCode").trim().toUpperCase();
                if (!Boolean.FALSE.equals(activationCodes.get(code))) return fail(201, "激活码无效或已使用");
                activationCodes.put(code, true);
                activatedNames.add(name);
                return envelope(100, "激活成功", null);
            }
            case "/web/remoteLogin.jhtml": {
                User x = byLoginId(s(r, "loginId"));
                boolean remote = x != null && x.lastDevice != null && !x.lastDevice.equals(device(r));
                if (remote) sendCode("remote:" + x.userNo, x.phone.isEmpty() ? x.loginName : x.phone);
                return envelope(100, remote ? "检测到异地登录，验证码已发送" : "成功", obj("isRemoteLogin", remote ? "100" : "101"));
            }
            case "/web/login.jhtml":
                return login(r);
            case "/web/smsLogin.jhtml": {
                String phone = first(s(r, "phone"), s(r, "loginId"));
                if (!checkCode(phone, s(r, "verificationCode"))) return fail(102, "验证码错误");
                User x = byLoginId(phone);
                if (x == null) x = newUser(first(s(r, "loginName"), "p" + phone), "", phone, "", "");
                return loggedIn(x, r);
            }
            case "/web/oneClickLogin.jhtml": {
                String phone = "1" + digits(s(r, "accessToken"), 10);
                User x = byLoginId(phone);
                if (x == null) x = newUser("p" + phone, "", phone, "", "");
                return loggedIn(x, r);
            }
            case "/web/checkRegisterLimit.jhtml":
            case "/web/reg.jhtml": {
                String name = s(r, "loginName"), phone = first(s(r, "bindMobileNo"), s(r, "inputMobileNo")),
                        email = first(s(r, "bindEmail"), s(r, "inputBindEmail"));
                if (name.isEmpty()) return fail(101, "账号不能为空");
                if (byLoginId(name) != null || byLoginId(phone) != null || byLoginId(email) != null) return fail(102, "账号已被注册");
                if (path.startsWith("/web/check")) return ok(null);
                User x = newUser(name, decrypt(s(r, "loginPwd")), phone, email, s(r, "visitor"));
                return loggedIn(x, r);
            }
            case "/web/getThirdUserInfo.jhtml":
                return ok(obj("thirdpartyNo", "T" + digits(s(r, "typeId") + ":" + s(r, "code"), 16)));
            case "/web/getVerifyCode.jhtml":
            case "/web/newGetVerifyCode.jhtml": {
                String target = first(s(r, "phone"), s(r, "bindEmail"), u == null ? "" : u.phone);
                if (target.isEmpty()) return fail(101, "请输入手机号或邮箱");
                sendCode(target, target);
                return envelope(100, "验证码已发送", obj());
            }
            case "/web/getRemoteVerifyCode.jhtml": {
                User x = byLoginId(s(r, "loginId"));
                if (x == null) return fail(101, "账号不存在");
                sendCode("remote:" + x.userNo, x.phone.isEmpty() ? x.loginName : x.phone);
                return envelope(100, "验证码已发送", obj());
            }
            case "/web/validVerCode.jhtml":
            case "/web/validVerCodeNew.jhtml": {
                String target = first(s(r, "phone"), s(r, "bindEmail"), u == null ? "" : u.phone);
                return checkCode(target, s(r, "code")) ? ok(obj()) : fail(102, "验证码错误");
            }
            case "/web/validRemoteVerCode.jhtml": {
                User x = byLoginId(s(r, "loginId"));
                if (x == null || !checkCode("remote:" + x.userNo, s(r, "code"))) return fail(102, "验证码错误");
                x.lastDevice = device(r);
                return ok(obj());
            }
            case "/web/updatePwdByName.jhtml": {
                User x = u != null && u.token.equals(s(r, "token")) ? u : byLoginId(first(s(r, "phone"), s(r, "bindEmail")));
                if (x == null) return fail(101, "账号不存在");
                x.pwd = s(r, "newLoginPwd");
                return envelope(100, "密码修改成功", obj());
            }
            default:
                break;
        }
        if (path.equals("/public/userFeedBackLog.jhtml")) {
            System.out.println("[backend] 反馈 " + r.get("feedbackTitle") + ": " + r.get("feedbackQuestion"));
            feedbacks.add(r);
            return ok(null);
        }
        if (path.equals("/overseas/androidPayOrder.jhtml") || path.equals("/gateway/googlePaymentCallback.jhtml")) {
            return order(path, r);
        }
        if (path.equals("/gateway/getOrderPayStatusV2.jhtml")) {
            JsonObject order = orders.get(s(r, "companyOrderNo"));
            if (order == null) return fail(102, "订单不存在");
            return order.get("paid").getAsBoolean() ? ok(null) : fail(101, "订单未支付");
        }
        if (!path.startsWith("/web/") && !path.startsWith("/public/online")) return null;
        // Everything below needs the session the SDK adds to each request (userNo, token).
        if (u == null || !u.token.equals(s(r, "token"))) return fail(1011, "登录已失效，请重新登录");
        return session(path, r, u, base);
    }

    private static JsonObject login(JsonObject r) {
        String type = s(r, "typeId"), third = first(s(r, "thirdpartyNo"), s(r, "accessToken"));
        if (!third.isEmpty()) {
            String key = type + ":" + third;
            User x = users.get(thirdParty.get(key));
            if (x == null) {
                x = newUser(first(s(r, "loginId"), "t" + digits(key, 9)), decrypt(s(r, "loginPwd")), s(r, "phone"), "", "");
                thirdParty.put(key, x.userNo);
            }
            return loggedIn(x, r);
        }
        User x = byLoginId(s(r, "loginId"));
        if (x != null && !x.pwd.isEmpty() && x.pwd.equals(decrypt(s(r, "loginPwd")))) return loggedIn(x, r);
        // the BT-box app hands over the token of the account signed in there (no userNo)
        if (x != null && !x.token.isEmpty() && x.token.equals(s(r, "token"))) return loggedIn(x, r);
        User auto = users.get(s(r, "userNo"));
        if (auto != null && auto.token.equals(s(r, "token")) && (x == null || x == auto)) return loggedIn(auto, r);
        return fail(x == null ? 103 : 104, x == null ? "账号不存在" : "账号或密码错误");
    }

    private static JsonObject session(String path, JsonObject r, User u, String base) throws IOException {
        switch (path) {
            case "/public/onlineTimeHeartRequest.jhtml":
                u.heartbeats++;
                return ok(null);
            case "/public/onlineTimeRequest.jhtml": {
                if (!LocalDate.now().equals(u.onlineDay)) {
                    u.onlineDay = LocalDate.now();
                    u.onlineMinutes = 0;
                }
                u.onlineMinutes += Math.max(1, (int) Double.parseDouble(first(s(config(base), "onlinetimeLimitStatusStep"), "1")));
                boolean minor = u.certified && u.age < 18;
                return minor && u.onlineMinutes >= minorMinutesPerDay
                        ? fail(1001886, "根据防沉迷规定，您今日游戏时长已用完") : ok(null);
            }
            case "/web/bindingPhone.jhtml": {
                String phone = "100".equals(s(r, "unbind")) ? "" : s(r, "phone");
                User other = byLoginId(phone);
                if (other != null && other != u) return fail(102, "该手机号已绑定其他账号");
                u.phone = phone;
                return ok(null);
            }
            case "/web/validRealNameAuth.jhtml":
            case "/web/desIdCardUpdate.jhtml": {
                int age = age(s(r, "idCode"));
                if (s(r, "realName").length() < 2 || age < 0) return fail(201, "姓名或身份证号码不正确");
                if (path.contains("valid")) return ok(null);
                u.realName = s(r, "realName");
                u.idCode = s(r, "idCode");
                u.age = age;
                u.certified = true;
                return envelope(age < 18 ? 105 : 100, age < 18 ? "您是未成年人，游戏时间将受到限制" : "认证成功", obj("age", age));
            }
            case "/web/appHCancel":
                users.remove(u.userNo);
                thirdParty.values().remove(u.userNo);
                return envelope(100, "账号已注销", null);
            case "/web/getUserDevice.jhtml": { // remark "1" marks the logins from the device that asks
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject login : u.logins) {
                    JsonObject row = login.deepCopy();
                    row.addProperty("remark", row.remove("device").getAsString().equals(device(r)) ? "1" : "0");
                    rows.add(row);
                }
                return ok(rows);
            }
            case "/web/submitUserGameRole.jhtml": {
                JsonObject role = obj();
                for (String k : new String[]{"gamersRoleId", "gamersRole", "gamersGrade", "serverNum", "serverName"}) role.addProperty(k, s(r, k));
                u.roles.put(s(r, "gamersRoleId"), role);
                return ok(null);
            }
            case "/web/getServerGameRoleInfo.jhtml": {
                JsonObject data = obj("tips", u.roles.isEmpty() ? "暂无角色，请先进入游戏创建角色" : "");
                data.add("list", GSON.toJsonTree(u.roles.values()));
                return ok(data);
            }
            case "/web/giftList.jhtml":
            case "/web/myGiftList.jhtml": {
                JsonArray list = new JsonArray();
                for (String[] g : GIFTS) {
                    if (path.contains("my") && !u.gifts.containsKey(g[0])) continue;
                    JsonObject gift = obj("id", g[0], "giftName", g[1], "giftContent", g[2], "gameName", s(r, "gameVersion"));
                    if (u.gifts.containsKey(g[0])) gift.addProperty("giftCode", u.gifts.get(g[0]));
                    list.add(gift);
                }
                return ok(list);
            }
            case "/web/receiveGift.jhtml": {
                String id = s(r, "giftId");
                if (u.gifts.containsKey(id)) return fail(101, "礼包已领取");
                if (u.roles.get(s(r, "gamersRoleId")) == null) return fail(102, "请先选择角色");
                String code = random(12, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
                u.gifts.put(id, code);
                redeemed.put(code, false);
                return envelope(100, "领取成功，礼包码：" + code, obj("giftCode", code));
            }
            case "/web/confirmActCode.jhtml": {
                String code = s(r, "actCode").trim().toUpperCase();
                if (!Boolean.FALSE.equals(redeemed.get(code))) return fail(101, "兑换码无效或已使用");
                redeemed.put(code, true);
                return envelope(100, "兑换成功，奖励将发放到角色 " + s(r, "gamersRoleId"), null);
            }
            case "/web/getUserCoin.jhtml":
                return ok(String.valueOf(u.coin));
            case "/web/gameShareCfg.jhtml": {
                if (u.shareCode == null) u.shareCode = "shareCode" + random(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"); // the SDK keeps copied text that starts so
                JsonObject info = obj("shareUrl", URLEncoder.encode(base + "page/share?code=" + u.shareCode, "UTF-8"), "title", "邀请你一起玩");
                info.addProperty("shareType", 1);
                return ok(info);
            }
            case "/web/shareUsers.jhtml":
                lastShareCode = s(r, "shareCode");
                System.out.println("[backend] 分享码 " + u.loginName + " : " + lastShareCode);
                for (User inviter : users.values()) {
                    if (s(r, "shareCode").equals(inviter.shareCode) && inviter != u) {
                        inviter.invited++;
                        return ok(null);
                    }
                }
                return fail(101, "分享码无效");
            case "/web/callbackShareCfg.jhtml":
                System.out.println("[backend] 分享结果 " + u.loginName + " shareType=" + s(r, "shareType"));
                return ok(null);
            default:
                return path.startsWith("/web/teamRoom") ? room(path, r, u) : null;
        }
    }

    private static JsonObject order(String path, JsonObject r) {
        String key = first(s(r, "CompanyOrderNo"), s(r, "order"));
        if (key.isEmpty()) return fail(101, "缺少订单号");
        JsonObject order = orders.get(key);
        if (order == null) {
            order = obj("orderNo", "XJ" + (++seq), "amount", s(r, "amount"), "productId", s(r, "productId"), "userNo", s(r, "userNo"));
            order.addProperty("paid", false);
            orders.put(key, order);
        }
        if (path.contains("google")) {
            order.addProperty("purchaseToken", s(r, "purchaseToken"));
            return ok(obj("consumptionState", order.get("paid").getAsBoolean() ? 100 : 101));
        }
        return ok(obj("orderNo", order.get("orderNo").getAsString(), "id", order.get("orderNo").getAsString()));
    }

    private static JsonObject room(String path, JsonObject r, User u) {
        int uid = Integer.parseInt(u.userNo);
        Room room = rooms.get(s(r, "roomId"));
        String action = path.substring("/web/teamRoom".length(), path.indexOf('.'));
        if (action.equals("Create")) {
            room = new Room();
            room.roomId = String.valueOf(++seq);
            room.roomName = u.loginName + "的房间";
            room.owner = uid;
            room.mic.put(uid, 100);
            rooms.put(room.roomId, room);
            return ok(voice(room, uid));
        }
        if (action.equals("Select")) {
            JsonArray list = new JsonArray();
            for (Room x : rooms.values()) if (x.mic.containsKey(uid)) list.add(voice(x, uid));
            return ok(list);
        }
        if (room == null) return fail(1011, "房间已关闭");
        if (action.equals("Join")) room.mic.putIfAbsent(uid, 101);
        if (!room.mic.containsKey(uid)) return fail(1011, "你已不在房间中");
        switch (action) {
            case "Join":
            case "NumByRoomId":
                return ok(members(room, uid));
            case "ClosedWheat":
                room.mic.put(uid, "100".equals(s(r, "microphoneStatus")) ? 100 : 101);
                return ok(voice(room, uid));
            case "Out":
                room.mic.remove(uid);
                if (uid == room.owner) rooms.remove(room.roomId);
                return ok(voice(room, uid));
            case "KickOut":
                if (uid != room.owner) return fail(101, "只有房主可以踢人");
                room.mic.remove((int) Double.parseDouble(first(s(r, "uid"), "0")));
                return ok(voice(room, uid));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject config(String base) throws IOException {
        JsonObject c = JsonParser.parseString(new String(Files.readAllBytes(configFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : c.entrySet()) {
            if (e.getKey().contains("Url") && e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("/")) {
                e.setValue(GSON.toJsonTree(base + e.getValue().getAsString().substring(1)));
            }
        }
        return c;
    }

    private static String page(String path, String query, String base) throws IOException {
        String title = path.substring(path.lastIndexOf('/') + 1), body;
        if (path.equals("/gateway/pay.jhtml")) {
            String rBody = query != null && query.startsWith("rBody=") ? URLDecoder.decode(query.substring(6), "UTF-8") : "";
            String json = DesUtil.decrypt(rBody);
            JsonObject o = json == null || json.isEmpty() ? obj() : JsonParser.parseString(json).getAsJsonObject();
            title = "收银台";
            boolean paid = false;
            if (!s(o, "CompanyOrderNo").isEmpty()) synchronized (Backend.class) { // the cashier creates the order, unpaid
                order(path, o);
                paid = orders.get(s(o, "CompanyOrderNo")).get("paid").getAsBoolean();
            }
            body = "<p>商品：" + esc(s(o, "productName")) + "</p><p>金额：" + esc(s(o, "amount")) + "</p><p>订单：" + esc(s(o, "CompanyOrderNo"))
                    + (paid ? "</p><p>已支付。</p><button onclick=\"window.calviraSdk&&calviraSdk.onPaySuc('" + esc(s(o, "payType").replaceAll("\\W", "")) + "')\">完成</button>"
                    : "</p><p>本地测试环境不能付款，订单保持未支付。</p>" + payLinks(base, s(o, "CompanyOrderNo"))
                    + "<button onclick=\"window.calviraSdk&&calviraSdk.onPayCancel()\">返回游戏</button>");
        } else if (title.equals("share")) {
            body = "<p>邀请码：" + esc(query == null ? "" : query.replace("code=", "")) + "</p>";
        } else {
            body = "<p>" + esc(title) + "（本地测试页面）</p>" + (title.equals("coinpay") ? payLinks(base, "coin")
                    : title.equals("privacy") || title.equals("licensing") ? "<a href=\"" + base + "page/thirdparty\">第三方信息共享清单</a>"
                    : title.equals("usercenter") ? "<a href=\"mqqwpa://im/chat?chat_type=wpa&amp;uin=800000000\">联系客服QQ</a>" : "");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    /** The pay methods a cashier offers as links, as the app tells them apart (WeChat, Alipay, an http PayPal page). */
    private static String payLinks(String base, String orderNo) throws IOException {
        String order = URLEncoder.encode(orderNo, "UTF-8");
        return "<a href=\"weixin://wap/pay?order=" + order + "\">微信支付</a><a href=\"alipays://platformapi/startapp?order=" + order
                + "\">支付宝</a><a href=\"" + base + "page/paypal?order=" + order + "\">PayPal</a>";
    }

    private static JsonObject loggedIn(User u, JsonObject r) {
        u.token = random(32, "0123456789abcdef");
        u.lastDevice = device(r);
        u.logins.add(0, obj("createTimeStr", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "loginIp", s(r, "ip"), "devicemodel", s(r, "devicemodel"), "phone", u.phone, "device", u.lastDevice));
        JsonObject info = obj("userNo", u.userNo, "loginName", u.loginName, "token", u.token, "visitor", u.visitor,
                "newBindMobileNo", u.phone, "newBindEmail", u.email, "isCertification", u.certified ? "1" : "0");
        info.addProperty("isRegister", u.logins.size() == 1 ? 100 : 101); // the account's first sign-in registers it
        if (u.certified) {
            info.addProperty("age", u.age);
            info.addProperty("whetherAdult", u.age >= 18 ? "100" : "101");
        }
        return ok(info);
    }

    private static User newUser(String name, String pwd, String phone, String email, String visitor) {
        User u = new User();
        u.userNo = String.valueOf(++seq);
        u.loginName = name;
        u.pwd = pwd == null ? "" : pwd;
        u.phone = phone;
        u.email = email;
        u.visitor = visitor;
        u.token = "";
        users.put(u.userNo, u);
        return u;
    }

    private static User byLoginId(String id) {
        if (id == null || id.isEmpty()) return null;
        for (User u : users.values()) {
            if (id.equals(u.loginName) || id.equals(u.phone) || id.equals(u.email)) return u;
        }
        return null;
    }

    private static String device(JsonObject r) {
        return s(r, "imei") + "|" + s(r, "oaid") + "|" + s(r, "ip");
    }

    /** An activation code not used yet, as the publisher hands one to a player; null when all are used. */
    public static synchronized String unusedActivationCode() {
        for (Map.Entry<String, Boolean> e : activationCodes.entrySet()) if (!e.getValue()) return e.getKey();
        return null;
    }

    /** Another player (a new account) joins a voice room, as from another phone; false when the room is closed. */
    public static synchronized boolean joinRoom(String roomId, String loginName) {
        Room room = rooms.get(roomId);
        if (room == null) return false;
        room.mic.putIfAbsent(Integer.parseInt(newUser(loginName, "", "", "", "").userNo), 101);
        return true;
    }

    /** An account's login name, current token and bound phone (as the BT-box app signed in with it has them); null for none. */
    public static synchronized String[] account(String loginId) {
        User u = byLoginId(loginId);
        return u == null ? null : new String[]{u.loginName, u.token, u.phone};
    }

    /** How many login heartbeats (onlineTimeHeartRequest) a player's sessions have sent. */
    public static synchronized int heartbeatsOf(String userNo) {
        User u = users.get(userNo);
        return u == null ? 0 : u.heartbeats;
    }

    /** The events the tracking cloud received, in order. */
    public static synchronized List<String> trackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    /** The feedback players submitted, in order. */
    public static synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The share code a newly registered player last reported (copied from an inviter's share page). */
    public static synchronized String lastShareCode() {
        return lastShareCode;
    }

    /** The code last sent to a phone, an email or "remote:<userNo>", as the player reads it there; null once used. */
    public static synchronized String codeSentTo(String key) {
        return codes.get(key);
    }

    private static void sendCode(String key, String shownTo) {
        String code = random(6, "0123456789");
        codes.put(key, code);
        System.out.println("[backend] 验证码 " + shownTo + " : " + code);
    }

    private static boolean checkCode(String key, String code) {
        boolean ok = !code.isEmpty() && code.equals(codes.get(key));
        if (ok) codes.remove(key);
        return ok;
    }

    /** Age from an 18-digit ID number (birth date at 6..14), or -1 when it isn't one. */
    private static int age(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return -1;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : (int) ChronoUnit.YEARS.between(birth, LocalDate.now());
        } catch (Exception e) {
            return -1;
        }
    }

    private static JsonObject voice(Room room, int uid) {
        Integer mic = room.mic.get(uid);
        JsonObject v = obj("roomId", room.roomId, "roomName", room.roomName, "token", digits(room.roomId + ":" + uid, 24));
        v.addProperty("uid", uid);
        v.addProperty("microphoneStatus", mic == null ? 101 : mic);
        v.addProperty("joinRoomStatus", mic == null ? 101 : 100);
        v.addProperty("roomDurationStatus", rooms.containsKey(room.roomId) ? 100 : 101);
        v.addProperty("roomCreateTime", room.created);
        return v;
    }

    private static JsonArray members(Room room, int me) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> m : room.mic.entrySet()) {
            User x = users.get(String.valueOf(m.getKey()));
            JsonObject o = obj("loginName", x == null ? "" : x.loginName);
            o.addProperty("uid", m.getKey());
            o.addProperty("roomRole", m.getKey() == room.owner ? 100 : 101);
            list.add(o);
        }
        return list;
    }

    private static String decrypt(String value) {
        String plain = value.isEmpty() ? null : CryptoHolder.getInstance().decrypt(value);
        return plain == null ? "" : plain;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String first(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return "";
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String random(int n, String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(alphabet.charAt(RND.nextInt(alphabet.length())));
        return b.toString();
    }

    /** n decimal digits derived from the text, the same for the same text. */
    private static String digits(String text, int n) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (int i = 0; b.length() < n; i++) b.append((h[i % h.length] & 0xff) % 10);
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
