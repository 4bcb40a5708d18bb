// A stand-in for the app's server, which can't be had: red packets, records, withdrawals and rankings.
package standin.server;

import standin.server.Store.Article;
import standin.server.Store.Cash;
import standin.server.Store.Record;
import standin.server.Store.User;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static standin.server.Store.err;
import static standin.server.Store.obj;
import static standin.server.Store.ok;
import static standin.server.Store.yuan;

final class Money {

    static final int INVALID_MOBILE = 300107, WITHDRAW_FAILED = 300112, ARTICLE_NON_EXIST = 500100,
            ADD_ENV_FAILED = 700100, ENV_REPEAT = 700101;
    static final int RTYPE_READ = 1, RTYPE_FORWARD = 2;

    static void register(StandInServer server) {
        Store store = server.store;
        // a reward for reading an article: once per user and article, drawn from the article's pool
        server.route("/redpackage/add", r -> {
            User u = store.auth(r);
            Article a = store.articles.get(r.get("aid"));
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            } else if (a == null) {
                return err(ARTICLE_NON_EXIST);
            }
            for (Record rec : u.records) {
                if (a.id.equals(rec.aid) && rec.rtype == RTYPE_READ) {
                    return err(ENV_REPEAT);
                }
            }
            long each = a.packet == null ? 0 : Math.min(Store.cents(a.packet.get("each")), a.pool);
            if (each <= 0) {
                return err(ADD_ENV_FAILED);
            }
            a.pool -= each;
            Record rec = new Record();
            rec.aid = a.id;
            rec.name = a.title;
            rec.rtype = RTYPE_READ;
            rec.cents = each;
            rec.money = yuan(each);
            rec.time = Store.now();
            u.records.add(rec);
            u.reads.add(a.id);
            return obj("money", rec.money);
        });
        server.route("/redpackage/info", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            }
            List<Map<String, Object>> today = new ArrayList<>();
            long read = 0, forward = 0;
            for (Record rec : u.records) {
                if (Store.day(rec.time).equals(LocalDate.now())) {
                    today.add(0, Map.of("name", rec.name, "money", yuan(rec.cents), "rtype", rec.rtype,
                            "create_time", DateTimeFormatter.ofPattern("HH:mm").format(
                                    java.time.Instant.ofEpochSecond(rec.time).atZone(java.time.ZoneId.systemDefault()))));
                    read += rec.rtype == RTYPE_FORWARD ? 0 : rec.cents;
                    forward += rec.rtype == RTYPE_FORWARD ? rec.cents : 0;
                }
            }
            return obj("todayPackageList", today, "userTotalMoney", yuan(store.earned(u)), "userCashMoney",
                    yuan(store.balance(u)), "todayReadMoney", yuan(read), "todayForwardMoney", yuan(forward));
        });
        // type gift: the user's gift; week / month / all (default): the records by day, newest first
        server.route("/redpackage/recorder", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            }
            if ("gift".equals(r.get("type"))) {
                Map<String, String> g = u.gift != null ? u.gift : Map.of();
                return obj("total", Integer.parseInt(g.getOrDefault("total", "0")), "residue", g.getOrDefault("residue", "0.00"),
                        "expired", g.getOrDefault("expired", ""), "cashmoney", yuan(store.balance(u)), "uid", u.uid, "data", List.of());
            }
            int days = "week".equals(r.get("type")) ? 7 : "month".equals(r.get("type")) ? 30 : Integer.MAX_VALUE;
            LocalDate from = LocalDate.now().minusDays(Math.min(days, 36500) - 1);
            TreeMap<LocalDate, long[]> byDay = new TreeMap<>(Comparator.reverseOrder());
            long read = 0, forward = 0;
            for (Record rec : u.records) {
                LocalDate day = Store.day(rec.time);
                if (!day.isBefore(from)) {
                    long[] row = byDay.computeIfAbsent(day, d -> new long[3]);
                    row[0] += rec.cents;
                    row[rec.rtype == RTYPE_FORWARD ? 2 : 1]++;
                    read += rec.rtype == RTYPE_FORWARD ? 0 : rec.cents;
                    forward += rec.rtype == RTYPE_FORWARD ? rec.cents : 0;
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            byDay.forEach((day, row) -> rows.add(Map.of("days", day.toString(), "money", yuan(row[0]),
                    "ydnum", String.valueOf(row[1]), "zfnum", String.valueOf(row[2]))));
            Map<String, Object> page = Articles.slice(rows, r.getInt("page", 1), Articles.PAGE_SIZE);
            page.putAll(obj("rd", yuan(read), "zf", yuan(forward), "total", rows.size(),
                    "totalmoney", yuan(store.earned(u)), "cashmoney", yuan(store.balance(u)), "uid", u.uid));
            return page;
        });

        server.route("/user/cashinfo", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            }
            Map<String, Object> m = obj("cashmoney", yuan(store.balance(u)), "isfirst", store.withdrawn(u) == 0 ? 1 : 0);
            m.putAll(store.seed.cash);
            return m;
        });
        // money in whole yuan, at least leastmoney and at most the balance
        server.route("/user/cash", r -> {
            User u = store.auth(r);
            int money = r.getInt("money", 0);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            } else if (!r.get("phone").isEmpty() && !Accounts.isMobile(r.get("phone"))) {
                return err(INVALID_MOBILE);
            } else if (money <= 0 || money < store.seed.cash.getOrDefault("leastmoney", 1)
                    || money * 100L > store.balance(u)) {
                return err(WITHDRAW_FAILED);
            }
            Cash c = new Cash();
            c.uid = u.uid;
            c.phone = r.get("phone");
            c.type = r.get("type");
            c.cents = money * 100L;
            c.time = Store.now();
            store.cash.add(c);
            return ok();
        });
        server.route("/user/cashlist", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Cash c : store.cash) {
                if (c.uid.equals(u.uid)) {
                    list.add(0, Map.of("money", yuan(c.cents), "type", c.type, "phone", c.phone,
                            "create_time", String.valueOf(c.time), "iscash", "0"));
                }
            }
            return Articles.slice(list, r.getInt("page", 1), Articles.PAGE_SIZE);
        });
        // token only: the user's place among all users by money earned
        server.route("/user/rank", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            }
            return obj("uid", u.uid, "name", u.name, "rank", ranked(store).indexOf(u) + 1, "totalmoney", yuan(store.earned(u)));
        });
        server.route("/user/leaderboard", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (User u : ranked(store)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("wxname", u.name);
                m.put("avatar", Store.abs(r.base, u.avatar));
                m.put("total_money", yuan(store.earned(u)));
                list.add(m);
            }
            return obj("data", list.subList(0, Math.min(20, list.size())));
        });
    }

    static List<User> ranked(Store store) {
        List<User> list = new ArrayList<>(store.users.values());
        list.sort(Comparator.comparingLong((User u) -> -store.earned(u)).thenComparing(u -> u.uid));
        return list;
    }
}
