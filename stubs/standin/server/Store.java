// A stand-in for the app's server, which can't be had: its in-memory state, seeded from seed.json.
package standin.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** Users, tokens, articles, favourites, reads, red packets, withdrawals, messages, feedback. */
final class Store {

    // ---- the seed file's shape ----

    static final class Seed {
        List<Map<String, String>> columns = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Map<String, String>> ads = new ArrayList<>();
        Version version = new Version();
        List<String> welfare = new ArrayList<>();
        List<Map<String, String>> coupons = new ArrayList<>();
        Map<String, Map<String, String>> share = new HashMap<>();
        Map<String, Integer> cash = new HashMap<>();
        Map<String, String> pages = new HashMap<>();
        List<User> users = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
    }

    static final class Article {
        String id, category, title, thum, type, flag, target_city, content;
        int level, view, forwardview, forwardVisitors, daysAgo;
        /** The red-packet pool: total and each in yuan; absent = no packet. */
        Map<String, Double> packet;
        Map<String, String> articleDownloadInfo;
        transient long pool;
    }

    static final class Version {
        String version = "1.6.2", url, remark;
        int force, type, com_version;
    }

    static final class User {
        String uid, phone, password, name, province, city, city_code, avatar, lat, lng, alias;
        int sex, age, origin;
        /** otype ("2" WeChat, "3" QQ, "4" Weibo) to openid. */
        Map<String, String> sns = new LinkedHashMap<>();
        Map<String, String> gift;
        List<Record> records = new ArrayList<>();
        transient Set<String> favs = new LinkedHashSet<>();
        transient Set<String> reads = new LinkedHashSet<>();
        transient Set<String> downloads = new LinkedHashSet<>();

        Map<String, Object> toJson(String base, String token) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("error", 0);
            m.put("uid", uid);
            m.put("token", token);
            m.put("name", name);
            m.put("sex", sex);
            m.put("phone", phone);
            m.put("city_code", city_code);
            m.put("avatar", abs(base, avatar));
            m.put("age", age);
            m.put("city", city);
            m.put("province", province);
            m.put("origin", origin);
            List<Map<String, String>> list = new ArrayList<>();
            for (String otype : sns.keySet()) {
                list.add(Map.of("otype", otype));
            }
            m.put("sns", list);
            m.put("bindWeChat", sns.containsKey("2"));
            m.put("bindQQ", sns.containsKey("3"));
            m.put("bindSina", sns.containsKey("4"));
            return m;
        }
    }

    /** A red-packet record: rtype 1 read, 2 forward ... 7 jump; money in cents. */
    static final class Record {
        String aid, name, money;
        int rtype, daysAgo;
        long cents, time;
    }

    static final class Message {
        String uid, sendid, content, imageurl;
        int type, daysAgo, id;
        long time;
    }

    static final class Cash {
        String uid, phone, type;
        long cents, time;
    }

    // ---- state ----

    final Seed seed;
    final String seedSource;
    /** The folder of the seed file (null when read from the classpath): update.apk lies next to it. */
    final File dir;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Article> articles = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Cash> cash = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<Integer, String[]> sms = new HashMap<>();
    final Set<String> verified = new LinkedHashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    int nextUid = 20001;
    int nextCodeId = 1;
    int nextMessageId = 1;

    private Store(Seed seed, String source, File dir) {
        this.seed = seed;
        this.seedSource = source;
        this.dir = dir;
        long now = now();
        for (Article a : seed.articles) {
            a.pool = a.packet == null ? 0 : cents(a.packet.get("total"));
            articles.put(a.id, a);
        }
        for (User u : seed.users) {
            users.put(u.uid, u);
            for (Record rec : u.records) {
                rec.cents = cents(Double.parseDouble(rec.money));
                rec.time = now - rec.daysAgo * 86400L;
                Article a = articles.get(rec.aid);
                rec.name = a != null ? a.title : rec.name != null ? rec.name : "";
            }
        }
        for (Message m : seed.messages) {
            m.id = nextMessageId++;
            m.time = now - m.daysAgo * 86400L;
            messages.add(m);
        }
    }

    /** Reads the seed from -Dstandin.seed, else stubs/standin/server/seed.json under the working dir, else the classpath. */
    static Store load() throws IOException {
        String path = System.getProperty("standin.seed", "stubs/standin/server/seed.json");
        File file = new File(path);
        if (file.isFile()) {
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                return new Store(StandInServer.GSON.fromJson(in, Seed.class), file.getAbsolutePath(), file.getAbsoluteFile().getParentFile());
            }
        }
        InputStream res = Store.class.getResourceAsStream("seed.json");
        if (res == null) {
            throw new IOException("seed.json not found at " + file.getAbsolutePath() + " (set -Dstandin.seed=...)");
        }
        try (Reader in = new InputStreamReader(res, StandardCharsets.UTF_8)) {
            return new Store(StandInServer.GSON.fromJson(in, Seed.class), "classpath", null);
        }
    }

    // ---- helpers ----

    /** Real time, also inside a Robolectric sandbox (which rewrites System.currentTimeMillis calls to its own clock). */
    static long now() {
        return java.time.Instant.now().getEpochSecond();
    }

    static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    /** The calendar day (server's time zone) of an epoch-seconds time. */
    static LocalDate day(long time) {
        return java.time.Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static Map<String, Object> err(int code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", code);
        return m;
    }

    static Map<String, Object> ok() {
        return err(0);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", 0);
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Seed URLs may be relative or hold {base}; the reply makes them absolute on the server's own address. */
    static String abs(String base, String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        url = url.replace("{base}", base);
        return url.startsWith("/") ? base + url : url;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password is compared opaquely: as sent, or as the MD5 hex digest of the stored text. */
    static boolean passwordMatches(User u, String sent) {
        return u.password != null && !sent.isEmpty()
                && (u.password.equals(sent) || md5(u.password).equalsIgnoreCase(sent));
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User bySns(String otype, String openid) {
        for (User u : users.values()) {
            if (!openid.isEmpty() && openid.equals(u.sns.get(otype))) {
                return u;
            }
        }
        return null;
    }

    /** The user of the request's token; a uid that is sent must match it. Null = "please login". */
    User auth(StandInServer.Req r) {
        String uid = tokens.get(r.get("token"));
        if (uid == null || (!r.get("uid").isEmpty() && !r.get("uid").equals(uid))) {
            return null;
        }
        return users.get(uid);
    }

    String newToken(User u) {
        String token = md5(u.uid + ":" + now() + ":" + random.nextLong());
        tokens.put(token, u.uid);
        return token;
    }

    /** The user's newest token, or null. */
    String tokenOf(String uid) {
        String token = null;
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            token = e.getValue().equals(uid) ? e.getKey() : token;
        }
        return token;
    }

    User newUser(String phone, String password) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.phone = phone;
        u.password = password;
        u.name = phone.isEmpty() ? "用户" + u.uid : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        u.city_code = "2012";
        u.city = "全国";
        users.put(u.uid, u);
        return u;
    }

    String lastSmsCode(String phone) {
        String code = null;
        for (int id = 1; id < nextCodeId; id++) {
            String[] s = sms.get(id);
            if (s != null && s[0].equals(phone)) {
                code = s[1];
            }
        }
        return code;
    }

    long earned(User u) {
        long sum = 0;
        for (Record rec : u.records) {
            sum += rec.cents;
        }
        return sum;
    }

    long withdrawn(User u) {
        long sum = 0;
        for (Cash c : cash) {
            sum += c.uid.equals(u.uid) ? c.cents : 0;
        }
        return sum;
    }

    long balance(User u) {
        return earned(u) - withdrawn(u);
    }

    /** The APK served for /files/*.apk (the update and the feed's app downloads): update.apk next to the seed. */
    byte[] apk() throws IOException {
        File f = new File(dir, "update.apk");
        if (dir != null && f.isFile()) {
            return Files.readAllBytes(f.toPath());
        }
        try (InputStream in = Store.class.getResourceAsStream("update.apk")) {
            return in == null ? null : StandInServer.readAll(in);
        }
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> dump(String kind) {
        Object list = "feedback".equals(kind) ? feedback : "messages".equals(kind) ? messages : "cash".equals(kind) ? cash : null;
        if ("records".equals(kind)) {
            List<Record> all = new ArrayList<>();
            users.values().forEach(u -> all.addAll(u.records));
            list = all;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        if (list != null) {
            for (Object o : (List<?>) list) {
                out.add(StandInServer.GSON.fromJson(StandInServer.GSON.toJsonTree(o), Map.class));
            }
        }
        return out;
    }
}
