package localserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static localserver.Json.map;

/**
 * Part of the local replacement of the app's server: the table of its endpoints, one line (or a
 * small block) each, computed from the data files in stubs/server-data and from what the app
 * posted while the server runs. Paths are those the app's requests carry, without the leading
 * "/"; the pay module's (ApiUrls) sit under pay/. A later endpoint is one more s.on(...) line.
 * Every VIP and payment check answers "not VIP" / "not paid".
 */
final class Endpoints {

    private final LocalServer s;

    /** What the app posted, by kind (feedback, evaluation ...), readable at local/posts?kind=. */
    private final Map<String, List<Map<String, Object>>> posts = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> favourites = new ConcurrentHashMap<>();
    private final Map<String, Integer> shareCounts = new ConcurrentHashMap<>();
    private final Map<String, String> boundWeixin = new ConcurrentHashMap<>();
    /** Invite code → user, for each user who asked for their invite info. */
    private final Map<String, String> inviteCodes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger orderNo = new AtomicInteger(1000);
    /** Each user's earnings, newest first: the rows of earnings.tsv, then their withdrawals. */
    private final Map<String, List<Map<String, Object>>> earnings = new ConcurrentHashMap<>();
    /** Device (uuid) of each user's latest login. */
    private final Map<String, String> loginDevices = new ConcurrentHashMap<>();

    private Endpoints(LocalServer s) {
        this.s = s;
    }

    static void register(LocalServer s) {
        Endpoints e = new Endpoints(s);
        // start-up: certificate list, server config, update
        s.on("wnbsq/api/1049", r -> ok(map("dataList", e.certificates())));
        s.on("demoapp/api/1031", r -> ok(e.nested(s.table("config.tsv"))));
        s.on("demoapp/api/1011", r -> ok(map("detail", s.table("update.tsv").get(0))));
        // voice-pack catalogue, paged by pageNo/pageSize (an empty page past the last one)
        s.on("demoapp/api/1023", r -> ok(map("dataList", page(s.table("categories.tsv"), r),
                "keywordList", Table.lines(s.dataFile("keywords.txt")))));
        s.on("demoapp/api/1013", r -> ok(map("dataList",
                page(where(e.packs(), "categoryId", r.intParam("categoryId", 0)), r))));
        s.on("demoapp/api/1024", r -> ok(map("list", page(where(e.cells(), "typeId", r.intParam("typeId", 0)), r))));
        s.on("demoapp/api/1012", r -> ok(map("keywordList", Table.lines(s.dataFile("keywords.txt")),
                "list", page(e.packs(), r))));
        s.on("demoapp/api/1014", r -> ok(map("voiceTypeList", containing(e.packs(), "name", r.param("keyword", "")),
                "voiceList", containing(e.cells(), "title", r.param("keyword", "")))));
        s.on("demoapp/api/1015", r -> ok(map("dataList", s.table("banners.tsv"))));
        s.on("demoapp/api/1028", r -> ok(map("dataList", s.table("problems.tsv"))));
        s.on("demoapp/api/1030", r -> ok(map("dataList", s.table("versions.tsv"))));
        s.on("topicVideoProduct/list", r -> ok(map("dataList", s.table("topics.tsv"))));
        s.on("demoapp/api/1017", r -> ok(map("dataList", s.table("evaluations.tsv"))));
        // effects: each mm string carries the effect's JSON as the engine stand-in reads it
        s.on("wnbsq/api/1039", r -> ok(map("dataList", e.effects("effects.tsv", "1"))));
        s.on("wnbsq/api/1040", r -> ok(map("dataList", e.effects("effects.tsv", "2"))));
        s.on("wnbsq/api/1038", r -> ok(map("dataList", e.effects("cartoons.tsv", "cartoon"))));
        s.on("wnbsq/api/1035", r -> ok(map("dataList", e.convertEffects(r.param("content", "")))));
        // posts kept and given back
        s.on("demoapp/api/1010", r -> e.keep("feedback", r, "content", "contact"));
        s.on("demoapp/api/1029", r -> e.keep("videoFeedback", r, "content"));
        s.on("demoapp/api/1018", r -> e.keep("evaluation", r, "r", "evalOptionId"));
        s.on("pay/feedback", r -> e.keep("payFeedback", r, "content", "contact"));
        s.on("local/posts", r -> ok(map("dataList", e.posts.getOrDefault(r.param("kind", ""), Collections.emptyList()))));
        s.on("demoapp/api/1041", r -> {
            e.favourites.put(r.user(), map("hadData", true, "content", r.param("content", ""), "md5", r.param("md5", "")));
            return ok(map());
        });
        s.on("demoapp/api/1042", r -> ok(e.favourites.getOrDefault(r.user(), map("hadData", false))));
        // shares
        s.on("demoapp/api/1020", r -> ok(map("shareCount", e.shareCounts.getOrDefault(r.user(), 0))));
        s.on("demoapp/api/1021", r -> {
            e.shareCounts.merge(r.user(), 1, Integer::sum);
            return ok(map());
        });
        s.on("demoapp/api/1022", r -> ok(map()));
        // sign-in: login keys the user by the openid it sends and gives a token; the status check
        // tells whether the user has since logged in on another device (kick-out)
        s.on("wnbsq/user/login", r -> e.login(r));
        s.on("wnbsq/user/status", r -> ok(map("otherDeviceLogin", e.otherDevice(r),
                "net_timestamp", System.currentTimeMillis() / 1000)));
        s.on("wnbsq/user/logout", r -> ok(map()));
        s.on("wnbsq/user/authError", r -> e.keep("authError", r, "platform", "code", "errMsg"));
        // wallet and invites: each user starts with the earnings of earnings.tsv (no order is ever
        // paid, so none are added); a withdrawal takes the whole balance
        s.on("wnbsq/api/1043", r -> {
            e.inviteCodes.put(inviteCode(r.user()), r.user());
            List<Map<String, Object>> rows = e.earnings(r.user());
            return ok(map("userInfo", map("inviteCode", inviteCode(r.user()), "inviteTotal", where(rows, "type", 1).size(),
                    "money", String.format(Locale.ROOT, "%.2f", balance(rows)),
                    "parentInviteCode", "", "isBindWeixinOpenid", e.boundWeixin.containsValue(r.user()))));
        });
        s.on("wnbsq/api/1044", r -> {
            String owner = e.boundWeixin.putIfAbsent(r.param("weixinOpenid", ""), r.user());
            return owner == null || owner.equals(r.user()) ? ok(map()) : fail(-3, "该账号已被其他账号绑定过");
        });
        s.on("wnbsq/api/1046", r -> ok(map("dataList", page(e.earnings(r.user()), r))));
        s.on("wnbsq/api/1047", r -> e.withdraw(r.user()));
        // VIP and pay: never VIP, never paid
        s.on("pay/fetch", r -> fail(1, "not vip"));
        s.on("demoapp/api/1016", r -> ok(map("isPay", false)));
        s.on("pay/collect", r -> ok(map("dataList", s.table("prices.tsv"), "paymentList", s.table("payments.tsv"),
                "historyBuyed", false)));
        s.on("pay/share", r -> ok(map("priceInfos", s.table("share_prices.tsv"))));
        s.on("pay/submitOrder", r -> ok(map("data", e.order(r, "wechat"))));
        s.on("pay/priceList", r -> ok(map("data", e.order(r, "wechat"))));
        s.on("pay/createOrder", r -> ok(map("data", e.order(r, "qq"))));
        s.on("pay/priceListByRefer", r -> ok(map("data", e.order(r, "qq"))));
        s.on("pay/prepareOrder", r -> ok(map("data", e.order(r, "alipay"))));
        s.on("pay/priceListAlt", r -> ok(map("data", e.order(r, "alipay"))));
        s.on("pay/queryPrepay", r -> ok(map("data", map("trade_state", "NOTPAY"))));
        s.on("pay/confirmPrepay", r -> ok(map("data", map("trade_state", "NOTPAY"))));
        s.on("pay/checkOrder", r -> fail(1, "未支付"));
        s.on("pay/coupon", r -> e.coupon(r.param("code", "")));
        s.on("pay/inviteCode", r -> e.invite(r));
        s.on("pay/typeAndKey", r -> ok(map()));
        // web pages the screens open (tutorials, agreement, hot chat), with the app's query params
        for (Map<String, Object> row : s.table("pages.tsv")) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\""
                    + " content=\"width=device-width\"><title>" + row.get("title") + "</title></head><body><h3>"
                    + row.get("title") + "</h3>" + row.get("body") + "</body></html>";
            s.on(String.valueOf(row.get("path")), r -> new LocalServer.Html(html));
        }
    }

    static Map<String, Object> ok(Object result) {
        return map("ret", 0, "msg", "", "result", result);
    }

    static Map<String, Object> fail(int ret, String msg) {
        return map("ret", ret, "msg", msg, "result", map());
    }

    /**
     * Page pageNo (from 1) of pageSize rows; every row when pageSize is missing.
     */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, LocalServer.Request r) {
        int size = r.intParam("pageSize", rows.size());
        int from = (Math.max(r.intParam("pageNo", 1), 1) - 1) * size;
        if (size <= 0 || from >= rows.size()) return new ArrayList<>();
        return rows.subList(from, Math.min(from + size, rows.size()));
    }

    static List<Map<String, Object>> where(List<Map<String, Object>> rows, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) out.add(row);
        }
        return out;
    }

    static List<Map<String, Object>> containing(List<Map<String, Object>> rows, String field, String text) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (!text.isEmpty() && String.valueOf(row.get(field)).toLowerCase().contains(text.toLowerCase())) out.add(row);
        }
        return out;
    }

    static String inviteCode(String user) {
        return digest(user).substring(0, 6).toUpperCase();
    }

    static String digest(String text) {
        return digest(text.getBytes(StandardCharsets.UTF_8));
    }

    static String digest(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Packs with the number of their cells. */
    private List<Map<String, Object>> packs() {
        List<Map<String, Object>> cells = s.table("cells.tsv");
        List<Map<String, Object>> packs = s.table("packs.tsv");
        for (Map<String, Object> pack : packs) {
            pack.put("count", where(cells, "typeId", pack.get("id")).size());
        }
        return packs;
    }

    /** Cells with the name of their pack and the md5 of their audio file. */
    private List<Map<String, Object>> cells() {
        List<Map<String, Object>> cells = s.table("cells.tsv");
        for (Map<String, Object> cell : cells) {
            String url = String.valueOf(cell.get("url"));
            try {
                cell.put("urlmd5", digest(Files.readAllBytes(s.dataFile(url.substring(url.indexOf("static/"))))));
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            List<Map<String, Object>> pack = where(s.table("packs.tsv"), "id", cell.get("typeId"));
            String name = pack.isEmpty() ? "" : String.valueOf(pack.get(0).get("name"));
            cell.put("packName", name);
            cell.put("voiceTypeName", name);
        }
        return cells;
    }

    private List<String> effects(String file, String list) {
        List<String> mm = new ArrayList<>();
        for (Map<String, Object> row : where(s.table(file), "list", list)) {
            row.remove("list");
            mm.add(Json.write(map("2".equals(list) ? "effg" : "eff", row))); // video voices are read as "effg"
        }
        return mm;
    }

    /** Old user-made effects ([{dbId,t1,maleType}]) as new user effects (mode_type 2). */
    private List<Map<String, Object>> convertEffects(String content) {
        List<Map<String, Object>> out = new ArrayList<>();
        Matcher m = Pattern.compile("\\{[^}]*\\}").matcher(content);
        while (m.find()) {
            long dbId = number(m.group(), "dbId");
            Map<String, Object> eff = map("id", dbId, "name", "我的音效" + dbId, "mode_type", 2,
                    "param_type", number(m.group(), "t1"), "male_type", number(m.group(), "maleType"));
            out.add(map("dbId", dbId, "mm", Json.write(map("eff", eff))));
        }
        return out;
    }

    private static long number(String json, String field) {
        Matcher m = Pattern.compile("\"" + field + "\"\\s*:\\s*(-?\\d+)").matcher(json);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    private Map<String, Object> keep(String kind, LocalServer.Request r, String... fields) {
        Map<String, Object> post = map("user", r.user());
        for (String field : fields) {
            post.put(field, r.param(field, ""));
        }
        posts.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>())).add(post);
        return ok(map());
    }

    private Object login(LocalServer.Request r) {
        if (r.param("openid", "").isEmpty()) {
            return fail(-2, "登录信息不全，请重新授权");
        }
        loginDevices.put(r.user(), r.param("uuid", ""));
        return ok(map("token", digest(r.user() + System.nanoTime())));
    }

    private boolean otherDevice(LocalServer.Request r) {
        String device = loginDevices.get(r.user());
        return device != null && !device.equals(r.param("uuid", ""));
    }

    private List<Map<String, Object>> earnings(String user) {
        return earnings.computeIfAbsent(user, u -> Collections.synchronizedList(s.table("earnings.tsv")));
    }

    static double balance(List<Map<String, Object>> rows) {
        double sum = 0;
        synchronized (rows) {
            for (Map<String, Object> row : rows) {
                sum += Double.parseDouble(String.valueOf(row.get("money")));
            }
        }
        return sum;
    }

    private Object withdraw(String user) {
        List<Map<String, Object>> rows = earnings(user);
        synchronized (rows) {
            double balance = balance(rows);
            if (balance <= 0) {
                return fail(1, "余额不足");
            }
            rows.add(0, map("type", 2, "title", "提现", "subTitle", "提现到微信",
                    "money", String.format(Locale.ROOT, "-%.2f", balance), "date", String.valueOf(System.currentTimeMillis())));
        }
        return ok(map());
    }

    private List<Map<String, Object>> certificates() throws IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(s.dataFile("crt"), "*.crt")) {
            for (Path file : files) {
                String content = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                list.add(map("name", file.getFileName().toString(), "md5", digest(content), "content", content));
            }
        }
        return list;
    }

    /** key/value rows with dotted keys ("other.kefuqq") as nested objects. */
    private Map<String, Object> nested(List<Map<String, Object>> rows) {
        Map<String, Object> root = new LinkedHashMap<>();
        for (Map<String, Object> row : rows) {
            String[] keys = String.valueOf(row.get("key")).split("\\.");
            Map<String, Object> node = root;
            for (int i = 0; i < keys.length - 1; i++) {
                @SuppressWarnings("unchecked")
                Map<String, Object> child = (Map<String, Object>) node.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
                node = child;
            }
            node.put(keys[keys.length - 1], row.get("value"));
        }
        return root;
    }

    /** Creates an unpaid order and answers what that pay channel's SDK is handed. */
    private Object order(LocalServer.Request r, String channel) {
        String tradeNo = "T" + orderNo.incrementAndGet();
        Map<String, Object> order = new LinkedHashMap<>(r.params);
        order.put("channel", channel);
        order.put("user", r.user());
        order.put("trade_state", "NOTPAY");
        orders.put(tradeNo, order);
        String nonce = digest(tradeNo + System.nanoTime()).substring(0, 16);
        String sign = digest(tradeNo + nonce + r.param("total_fee", ""));
        if (channel.equals("wechat")) {
            return map("partnerid", "local", "prepayid", "wx" + tradeNo, "noncestr", nonce,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay",
                    "sign", sign, "out_trade_no", tradeNo);
        } else if (channel.equals("qq")) {
            return map("tokenId", "qq" + tradeNo, "pubAcc", "", "nonce", nonce, "bargainorId", "local",
                    "sign", sign, "out_trade_no", tradeNo);
        }
        return "out_trade_no=" + tradeNo + "&total_amount=" + r.param("total_fee", "") + "&sign=" + sign;
    }

    private Object coupon(String code) {
        for (Map<String, Object> row : where(s.table("coupons.tsv"), "code", code)) {
            row.remove("code");
            return ok(row);
        }
        return fail(1, "优惠码无效");
    }

    /** A code is good when it is another user's invite code. */
    private Object invite(LocalServer.Request r) {
        String owner = inviteCodes.get(r.param("inviteCode", ""));
        boolean good = owner != null && !owner.equals(r.user());
        return ok(map("isAvailable", good, "name", good ? "邀请折扣" : "", "discount", good ? "9" : "10"));
    }
}
