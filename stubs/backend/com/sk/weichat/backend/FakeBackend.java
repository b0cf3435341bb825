// Stand-in for the app's servers (backend/points/sign/redpacket/api .example, the server config and upload URLs and the
// third-party HTTPS host api.api861861.com), for tests and the start runner. Two MockWebServers on 127.0.0.1 become the
// JVM's HTTP proxy and HTTPS (CONNECT tunnel) proxy; a temporary trust store holds the root of the certificate shown for
// api.api861861.com. Answers are computed from seed.json and from the state the requests build up.
package com.sk.weichat.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class FakeBackend extends Dispatcher implements AutoCloseable {
    private static final String[] PROPS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
            "http.nonProxyHosts", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    private static final int PAGE_SIZE = 20;

    private final MockWebServer http = new MockWebServer();
    private final MockWebServer tls = new MockWebServer();
    private final JsonObject seed;
    private final Map<String, JsonObject> members = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonArray> signs = new HashMap<>();
    private final List<JsonObject> coinlist = new ArrayList<>();
    private final Map<String, String> redlists = new HashMap<>();
    private final Map<String, JsonObject> ranks = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<String> dropped = new ArrayList<>();
    private int ids;

    public FakeBackend() throws IOException {
        byte[] data = Files.readAllBytes(Paths.get(System.getProperty("user.dir"), "stubs/backend/com/sk/weichat/backend/seed.json"));
        seed = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("members").entrySet()) {
            members.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("ranks")) {
            ranks.put(e.getAsJsonObject().get("userid").getAsString(), e.getAsJsonObject());
        }
    }

    public FakeBackend start() throws Exception {
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("api.api861861.com").signedBy(root).build();
        tls.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), true);
        tls.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        tls.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "CONNECT".equals(request.getMethod()) ? peek() : FakeBackend.this.dispatch(request);
            }
        });
        http.setDispatcher(this);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http.start(loopback, 0);
        tls.start(loopback, 0);

        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("fakebackend-root", root.certificate());
        File file = File.createTempFile("fakebackend", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        String[] values = {"127.0.0.1", "" + http.getPort(), "127.0.0.1", "" + tls.getPort(), "", file.getPath(), "changeit", "PKCS12"};
        for (int i = 0; i < PROPS.length; i++) {
            System.setProperty(PROPS[i], values[i]);
        }
        return this;
    }

    @Override
    public void close() throws IOException {
        for (String p : PROPS) {
            System.clearProperty(p);
        }
        http.shutdown();
        tls.shutdown();
    }

    // Test hooks.
    public synchronized void setPrivacyPolicyUrl(String url) {
        seed.getAsJsonObject("config").addProperty("privacyPolicyUrl", url);
    }

    public synchronized void setAndroidDisable(String version) {
        seed.getAsJsonObject("config").addProperty("androidDisable", version);
    }

    public synchronized void setRedPacketTimes(String optimes, String endtimes) {
        JsonArray times = new JsonArray();
        times.add(obj("optimes", optimes, "endtimes", endtimes));
        seed.add("redtimes", times);
    }

    // Requests to this path lose their connection, as on a network failure.
    public synchronized void dropConnections(String path) {
        dropped.add(path);
    }

    public synchronized String tokenFor(String userId) {
        String token = "t" + userId + "-" + (++ids);
        tokens.put(token, userId);
        return token;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String target = request.getRequestLine().split(" ")[1];
        HttpUrl url = HttpUrl.parse(target.startsWith("/") ? "https://" + request.getHeader("Host") + target : target);
        if (url == null) {
            return new MockResponse().setResponseCode(400);
        }
        if (dropped.contains(url.encodedPath())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        }
        Map<String, String> p = new HashMap<>();
        readParams(url, p);
        String type = String.valueOf(request.getHeader("Content-Type"));
        String body = request.getBody().clone().readString(StandardCharsets.ISO_8859_1);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            readParams(HttpUrl.get("http://form/?" + body), p);
        }
        try {
            return route(url.encodedPath(), p, type, body);
        } catch (IOException | RuntimeException e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private static void readParams(HttpUrl url, Map<String, String> p) {
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
    }

    private MockResponse route(String path, Map<String, String> p, String type, String body) throws IOException {
        String userId = String.valueOf(p.get("userid"));
        switch (path) {
            case "/config":
                return result(1, "", seed.get("config"));
            case "/api/Appgn/view":
                return ok(seed.get("appgn"));
            case "/api/Appurls/toapp":
                return ok(seed.get("appurls"));
            case "/api/Hotlinks/index":
                return list(seed.get("hotlinks"));
            case "/api/Mymamager/index":
                return list(seed.get("meitems"));
            case "/api/Ydpic/index":
                return list(seed.get("ydpics"));
            case "/api/Gcpic/index":
                return list(seed.get("ads"));
            case "/api/Members/view":
                return members.containsKey(userId) ? ok(members.get(userId)) : status(0, "会员不存在", null);
            case "/api/Conversion/view":
                return ok(obj("jifentormb", seed.get("jifentormb")));
            case "/api/Getcoinlist/add":
                return exchange(userId, p.get("nickname"), p.get("getfen"));
            case "/api/Getcoinlist/index":
                return list(rows(coinlist, userId));
            case "/api/Withdraw/alipay":
                return withdraw(userId, p.containsKey("amount") ? p.get("amount") : p.get("money"), p.get("payPassword"));
            case "/api/Recharge/scan":
                return positive(p.get("money")) == null ? result(0, "金额错误", null)
                        : result(1, "", obj("money", p.get("money"), "type", p.get("type")));
            case "/api/Signlist/apptosign":
                return sign(userId);
            case "/api/Signlist/records":
                return list(signs.containsKey(userId) ? signs.get(userId) : new JsonArray());
            case "/api/Redlists/add":
                return redPacket(userId, p.get("inptag"));
            case "/api/Redlists/update":
                return redScore(userId, p.get("nickname"), p.get("redlists_id"), p.get("getmoneys"));
            case "/api/Redlists/redranks":
                return status(200, "", redRanks());
            case "/api/Postlists/index":
                return posts(p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1);
            case "/user/login":
                return login(p.get("telephone"), p.get("password"));
            case "/user/update":
                return updateUser(p.get("access_token"), p.get("msgBackGroundUrl"));
            case "/comment/add":
                if (!tokens.containsKey(p.get("access_token"))) {
                    return result(0, "请先登录", null);
                }
                return p.getOrDefault("body", "").isEmpty() ? result(0, "内容不能为空", null) : result(1, "", new JsonPrimitive("c" + (++ids)));
            case "/expertsRecommend/list.do":
                return experts();
            case "/expertsRecommend/detail.do":
                return expertDetail(p.get("userId"));
            default:
                break;
        }
        if (type.startsWith("multipart/form-data")) {
            return upload(type, body);
        }
        if (uploads.containsKey(path)) {
            return new MockResponse().setBody(new Buffer().write(uploads.get(path)));
        }
        if (path.matches(".*\\.(png|jpe?g|gif|webp)")) {
            return png(path);
        }
        if (path.endsWith(".html")) {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>";
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse exchange(String userId, String nickname, String getfen) {
        JsonObject member = members.get(userId);
        BigDecimal points = positive(getfen);
        if (member == null || points == null) {
            return status(0, "参数错误", null);
        }
        if (!lower(member, points)) {
            return status(0, "积分不足", null);
        }
        coinlist.add(obj("userid", userId, "nickname", nickname, "getfen", points.toPlainString(), "gettimes", now("yyyy-MM-dd HH:mm")));
        return status(200, "兑换成功", null);
    }

    private MockResponse withdraw(String userId, String amount, String payPassword) {
        JsonObject member = members.get(userId);
        BigDecimal money = positive(amount);
        if (member == null || money == null) {
            return status(0, "参数错误", null);
        }
        if (!seed.getAsJsonObject("paypasswords").get(userId).getAsString().equals(payPassword)) {
            return status(0, "支付密码错误", null);
        }
        return lower(member, money) ? status(200, "提现成功", obj("amount", member.get("amount"))) : status(0, "余额不足", null);
    }

    private static boolean lower(JsonObject member, BigDecimal by) {
        BigDecimal amount = member.get("amount").getAsBigDecimal();
        if (amount.compareTo(by) < 0) {
            return false;
        }
        member.addProperty("amount", amount.subtract(by));
        return true;
    }

    private static BigDecimal positive(String s) {
        try {
            BigDecimal d = new BigDecimal(s);
            return d.signum() > 0 ? d : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private MockResponse sign(String userId) {
        JsonObject member = members.get(userId);
        if (member == null || member.get("isstop").getAsInt() != 0) {
            return status(0, "会员不可用", null);
        }
        String today = LocalDate.now().toString();
        if (today.equals(member.get("last_dates").getAsString())) {
            return status(0, "今天已签到", null);
        }
        int days = member.get("sign_count").getAsInt();
        int coins = seed.get("signcoins").getAsInt() * (1 + days / 5);
        member.addProperty("sign_count", days + 1);
        member.addProperty("last_dates", today);
        member.addProperty("amount", member.get("amount").getAsBigDecimal().add(BigDecimal.valueOf(coins)));
        signs.computeIfAbsent(userId, k -> new JsonArray()).add(obj("signtime", now("yyyy-MM-dd HH:mm:ss"), "coins", "" + coins));
        return status(200, "", new JsonPrimitive("" + coins));
    }

    private MockResponse redPacket(String userId, String inptag) {
        JsonArray times = seed.getAsJsonArray("redtimes");
        String now = LocalTime.now().toString().substring(0, 5);
        boolean open = false;
        for (JsonElement e : times) {
            JsonObject t = e.getAsJsonObject();
            open |= now.compareTo(t.get("optimes").getAsString()) >= 0 && now.compareTo(t.get("endtimes").getAsString()) <= 0;
        }
        JsonObject data = new JsonObject();
        data.add("optime", times);
        if (!open || !members.containsKey(userId)) {
            return status(0, open ? "会员不存在" : "红包雨未开放，请在开放时间再来", data);
        }
        String id = "" + (++ids);
        redlists.put(id, userId);
        data.addProperty("inptag", inptag);
        data.addProperty("getdates", now("yyyy-MM-dd HH:mm:ss"));
        data.addProperty("res", id);
        data.addProperty("inzone", "");
        data.add("getmoneys", seed.get("redbudget"));
        data.addProperty("userid", userId);
        return status(200, "", data);
    }

    private MockResponse redScore(String userId, String nickname, String id, String score) {
        if (!userId.equals(redlists.get(id))) {
            return status(0, "红包不存在", null);
        }
        redlists.remove(id);
        JsonObject row = ranks.computeIfAbsent(userId, k -> obj("userid", userId, "getmoneys", 0));
        row.addProperty("nickname", nickname);
        row.addProperty("getmoneys", row.get("getmoneys").getAsInt() + Integer.parseInt(score));
        return status(200, "", null);
    }

    private JsonArray redRanks() {
        List<JsonObject> rows = new ArrayList<>(ranks.values());
        rows.sort((a, b) -> b.get("getmoneys").getAsInt() - a.get("getmoneys").getAsInt());
        return rows(rows, null);
    }

    private MockResponse posts(int page) {
        JsonObject template = seed.getAsJsonObject("posts");
        int count = template.get("count").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE + 1; i <= Math.min(count, page * PAGE_SIZE); i++) {
            JsonObject post = obj("postlists_id", "" + i, "ptitle", String.format(template.get("ptitle").getAsString(), i),
                    "pcontact", String.format(template.get("pcontact").getAsString(), i), "ppic", i % 3 == 0 ? "img/post" + i + ".png" : "",
                    "gtype", 0, "gtimes", String.format("2024-01-%02d 10:00", 1 + i % 28), "ghtimes", "", "tzsort", "" + i,
                    "titlecolor", "#333333", "tznickname", String.format(template.get("tznickname").getAsString(), i),
                    "skuserid", "" + (20000 + i), "zzavater", "img/avatar" + i + ".png", "zzlevel", "" + (1 + i % 5), "zztongxh", "",
                    "jumpurl", "http://backend.example/post" + i + ".html", "likes", "" + i % 7, "istop", i == 1 ? "1" : "0");
            list.add(post);
        }
        return ok(obj("count", count, "list", list));
    }

    private MockResponse login(String telephone, String password) {
        String phone = String.valueOf(telephone).replaceFirst("^\\+?86(?=\\d{11}$)", "");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("telephone").getAsString().equals(phone) && user.get("password").getAsString().equals(password)) {
                String userId = user.get("userId").getAsString();
                return result(1, "", obj("userId", userId, "nickName", user.get("nickName"), "telephone", phone,
                        "access_token", tokenFor(userId), "msgBackGroundUrl", user.get("msgBackGroundUrl")));
            }
        }
        return result(0, "账号或密码错误", null);
    }

    private MockResponse updateUser(String token, String backgroundUrl) {
        String userId = tokens.get(token);
        if (userId == null) {
            return result(0, "请先登录", null);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                e.getAsJsonObject().addProperty("msgBackGroundUrl", backgroundUrl);
            }
        }
        return result(1, "", null);
    }

    // Keeps the file part's bytes (the body is read one char a byte) and serves exactly them at the URL it returns.
    private MockResponse upload(String type, String body) {
        Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(body);
        if (!m.find() || m.group(1).isEmpty()) {
            return result(0, "没有文件", null);
        }
        String name = m.group(1).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        int start = body.indexOf("\r\n\r\n", m.end()) + 4;
        int end = body.indexOf("\r\n--" + MediaType.get(type).parameter("boundary"), start);
        uploads.put("/upload/" + name, body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        return result(1, "", obj("url", "http://api.example/upload/" + name));
    }

    private static MockResponse png(String path) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int colour = Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.6f, 0.8f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, (x - 24) * (x - 24) + (y - 24) * (y - 24) < 400 ? colour : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }

    // Expert plans over the seeded draws: a plan bets that the first number of a draw is one of the expert's numbers and
    // runs for up to 3 draws; it is won ("中") at the draw that hits, lost ("错") after 3 misses, else still running ("").
    private JsonObject plan(JsonObject expert) {
        String code = expert.get("recommendCode").getAsString();
        List<String> numbers = Arrays.asList(code.split(","));
        JsonArray draws = seed.getAsJsonArray("draws");
        JsonArray list = new JsonArray();
        int wins = 0, errors = 0, run = 0, maxWin = 0, maxError = 0, start = 0, checked;
        int[] byPeriod = new int[4];
        String result;
        do {
            checked = 0;
            result = "";
            while (result.isEmpty() && checked < 3 && start + checked < draws.size()) {
                String drawn = draws.get(start + checked).getAsJsonObject().get("code").getAsString();
                checked++;
                result = numbers.contains(drawn.split(",")[0]) ? "中" : checked == 3 ? "错" : "";
            }
            long first = start < draws.size() ? Long.parseLong(issue(draws, start)) : Long.parseLong(issue(draws, start - 1)) + 1;
            JsonObject row = obj("startDrawIssue", "" + first, "endDrawIssue", "" + (first + 2), "recommendCode", code,
                    "result", result, "rank", result.isEmpty() ? checked + 1 : checked,
                    "preDrawCode", checked == 0 ? "" : draws.get(start + checked - 1).getAsJsonObject().get("code").getAsString());
            if (result.equals("中")) {
                wins++;
                byPeriod[checked]++;
                run = run > 0 ? run + 1 : 1;
                maxWin = Math.max(maxWin, run);
            } else if (result.equals("错")) {
                errors++;
                run = run < 0 ? run - 1 : -1;
                maxError = Math.max(maxError, -run);
            }
            list.add(row);
            start += checked;
        } while (!result.isEmpty());
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        JsonObject head = obj("recommendCode", code, "preDrawIssue", issue(draws, draws.size() - 1), "recommendCount", numbers.size(),
                "rank", list.get(list.size() - 1).getAsJsonObject().get("rank"),
                "winningProbability", (wins + errors == 0 ? 0 : Math.round(100.0 * wins / (wins + errors))) + "%",
                "errorNum", errors, "continuousError", Math.max(0, -run), "maxContinuousError", maxError,
                "continuousWin", Math.max(0, run), "maxContinuousWin", maxWin,
                "firstNum", byPeriod[1], "secondNum", byPeriod[2], "thirdNum", byPeriod[3]);
        return obj("head", head, "list", newestFirst);
    }

    private static String issue(JsonArray draws, int i) {
        return draws.get(i).getAsJsonObject().get("issue").getAsString();
    }

    private MockResponse experts() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("experts")) {
            JsonObject expert = e.getAsJsonObject();
            JsonObject head = plan(expert).getAsJsonObject("head");
            rows.add(obj("userId", expert.get("userId"), "userName", expert.get("userName"), "recommendCode", head.get("recommendCode"),
                    "recommendCount", head.get("recommendCount"), "winningProbability", head.get("winningProbability"),
                    "continuousWin", head.get("continuousWin")));
        }
        rows.sort((a, b) -> percent(b) - percent(a));
        return expertResult(rows(rows, null));
    }

    private static int percent(JsonObject row) {
        return Integer.parseInt(row.get("winningProbability").getAsString().replace("%", ""));
    }

    private MockResponse expertDetail(String userId) {
        for (JsonElement e : seed.getAsJsonArray("experts")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return expertResult(plan(e.getAsJsonObject()));
            }
        }
        return expertResult(null);
    }

    private static MockResponse expertResult(JsonElement data) {
        JsonObject result = obj("businessCode", data == null ? 1 : 0, "message", data == null ? "专家不存在" : "", "data", data);
        return json(obj("errorCode", 0, "message", "", "result", result));
    }

    // Helpers: the two envelopes ({status,msg,data} of the *.example APIs, {resultCode,resultMsg,currentTime,data} of the
    // app-server calls) and small JSON builders.
    private static MockResponse status(int status, String msg, JsonElement data) {
        return json(obj("status", status, "msg", msg, "data", data));
    }

    private static MockResponse ok(JsonElement data) {
        return status(200, "", data);
    }

    private static MockResponse list(JsonElement list) {
        return ok(obj("list", list));
    }

    private static MockResponse result(int code, String msg, JsonElement data) {
        return json(obj("resultCode", code, "resultMsg", msg, "currentTime", System.currentTimeMillis(), "data", data));
    }

    private static MockResponse json(JsonObject o) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(o.toString());
    }

    private static JsonArray rows(List<JsonObject> rows, String userId) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            if (userId == null || userId.equals(row.get("userid").getAsString())) {
                array.add(row);
            }
        }
        return array;
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v == null ? null : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
