// A stand-in for the app's server, which can't be had: columns, articles, ads, share, version, domain, favourites, chat, pages and files.
package standin.server;

import standin.server.StandInServer.Part;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;
import standin.server.Store.Article;
import standin.server.Store.Message;
import standin.server.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Store.abs;
import static standin.server.Store.err;
import static standin.server.Store.obj;
import static standin.server.Store.ok;

final class Articles {

    static final int PAGE_SIZE = 10;
    static final int COLLECT_FAILED = 300109, COLLECT_CANCEL_FAILED = 300110, ARTICLE_NON_EXIST = 500100;

    /** A 1x1 grey PNG, served for every /img/ path (placeholder art). */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNYsGABAAPEAeGUtBWxAAAAAElFTkSuQmCC");

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("/article/category", r -> obj("data", store.seed.columns));
        // category (or cid) "0" is the home column: every article, top ones first
        server.route("/article/lists", r -> {
            String cat = r.params.containsKey("category") ? r.get("category") : r.get("cid");
            List<Article> list = new ArrayList<>();
            for (Article a : store.articles.values()) {
                if (cat.isEmpty() || "0".equals(cat) || cat.equals(a.category)) {
                    list.add(a);
                }
            }
            list.sort(Comparator.comparingInt((Article a) -> -a.level).thenComparingInt(a -> a.daysAgo));
            return page(store, r, list, store.auth(r));
        });
        server.route("/sofar/ad", r -> {
            List<Map<String, String>> ads = new ArrayList<>();
            for (Map<String, String> ad : store.seed.ads) {
                if (ad.get("position").equals(r.get("position"))) {
                    Map<String, String> m = new LinkedHashMap<>(ad);
                    m.put("img", abs(r.base, m.get("img")));
                    m.put("target", abs(r.base, m.get("target")));
                    ads.add(m);
                }
            }
            return obj("data", ads);
        });
        server.route("/sofar/is_welfare_new", r -> {
            List<Map<String, String>> ids = new ArrayList<>();
            store.seed.welfare.forEach(id -> ids.add(Map.of("id", id)));
            return obj("data", ids);
        });
        server.route("/sofar/version", r -> {
            Store.Version v = store.seed.version;
            return obj("version", v.version, "url", abs(r.base, v.url), "remark", v.remark, "force", v.force,
                    "type", v.type, "com_version", v.com_version);
        });
        server.route("/sofar/domain", r -> obj("domain",
                Base64.getEncoder().encodeToString(r.base.getBytes(StandardCharsets.UTF_8))));
        // type 1 article, 2 envelope, 3 influence, 4 coupons, 5 coupons_new, 6 chat; {title} = the article's title
        server.route("/article/shareinfo", r -> {
            Map<String, String> t = store.seed.share.get(r.get("type"));
            if (t == null) {
                return err(Accounts.PARAMETER_ERROR);
            }
            Article a = store.articles.get(r.get("aid"));
            Map<String, Object> m = obj();
            for (Map.Entry<String, String> e : t.entrySet()) {
                m.put(e.getKey(), abs(r.base, e.getValue().replace("{title}", a == null ? "" : a.title)));
            }
            return m;
        });

        server.route("/plugin/record", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            }
            u.downloads.add(r.get("aid"));
            return "{\"error\":0}";
        });
        server.route("/user/fav/add", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            } else if (!store.articles.containsKey(r.get("aid"))) {
                return err(ARTICLE_NON_EXIST);
            } else if (u.favs.contains(r.get("aid"))) {
                return err(COLLECT_FAILED);
            }
            u.favs.add(r.get("aid"));
            return ok();
        });
        server.route("/user/fav/del", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            }
            return u.favs.remove(r.get("aid")) ? ok() : err(COLLECT_CANCEL_FAILED);
        });
        server.route("/user/isfav", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            }
            return obj("isfav", u.favs.contains(r.get("aid")) ? 1 : 0);
        });
        server.route("/user/fav", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            }
            List<Article> list = new ArrayList<>();
            for (String aid : u.favs) {
                list.add(0, store.articles.get(aid));
            }
            return page(store, r, list, u);
        });
        // the first read of an article counts a view and answers a jid; later reads answer ""
        server.route("/user/firstread", r -> {
            User u = store.auth(r);
            Article a = store.articles.get(r.get("aid"));
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            } else if (a == null) {
                return err(ARTICLE_NON_EXIST);
            } else if (!u.reads.add(a.id)) {
                return obj("jid", "");
            }
            a.view++;
            return obj("jid", u.uid + "-" + a.id);
        });

        server.route("/message/get", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Message m : store.messages) {
                if (u.uid.equals(m.uid)) {
                    list.add(chat(m));
                }
            }
            return slice(list, r.getInt("page", 1), 20);
        });
        // the text form (content, type 0) or the multipart form (query params, part "file")
        server.route("/message/save", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            }
            Part file = r.files.get("file");
            if (file == null && r.get("content").isEmpty()) {
                return err(Accounts.PARAMETER_ERROR);
            }
            Message m = new Message();
            m.id = store.nextMessageId++;
            m.uid = u.uid;
            m.sendid = u.uid;
            m.time = Store.now();
            if (file != null) {
                String path = "/uploads/chat-" + m.id + Accounts.ext(file.filename);
                store.files.put(path, file.data);
                m.type = 1;
                m.content = m.imageurl = r.base + path;
            } else {
                m.type = r.getInt("type", 0);
                m.content = r.params.get("content");
            }
            store.messages.add(m);
            return obj("message_id", m.id, "content", m.content, "imageurl", m.imageurl, "date", String.valueOf(m.time));
        });

        // pages (plain HTML for a device; Robolectric's WebView loads nothing) and files
        server.route("/article/detail", r -> {
            Article a = store.articles.get(r.get("aid"));
            return a == null ? html("文章不存在", "") : html(a.title, "<p>" + a.content + "</p>");
        });
        server.route("/article/comment", r -> html("评论：" + r.get("title"), "<p>暂无评论</p>"));
        server.route("/sofar/showrule", r -> {
            Article a = store.articles.get(r.get("aid"));
            String left = a == null ? "0.00" : Store.yuan(a.pool);
            // the article's text and a control that opens the reading-reward red packet (dialog type 7)
            return html("红包规则", (a == null ? "" : "<p>" + a.content + "</p>") + "<p>" + store.seed.pages.getOrDefault("showrule", "")
                    + "</p><p>剩余红包：" + left + "元</p><button onclick=\"bralafen.showDialog(7)\">领红包</button>");
        });
        server.routePrefix("/shop/", r -> {
            StringBuilder sb = new StringBuilder("<ul>");
            for (Map<String, String> c : store.seed.coupons) {
                sb.append("<li>").append(c.get("title")).append(" — ").append(c.get("desc")).append("</li>");
            }
            return html("优惠券", sb.append("</ul>").toString());
        });
        server.route("/envelope", r -> {
            StringBuilder sb = new StringBuilder("<ul>");
            for (Article a : store.articles.values()) {
                if (a.pool > 0) {
                    sb.append("<li><a href=\"").append(r.base).append("/article/detail?aid=").append(a.id).append("\">")
                            .append(a.title).append("</a> ").append(Store.yuan(a.pool)).append("元</li>");
                }
            }
            return html("附近红包", sb.append("</ul>").toString());
        });
        server.routePrefix("/page/", r -> {
            String text = store.seed.pages.get(r.path.substring(6));
            int nl = text == null ? -1 : text.indexOf('\n');
            return text == null ? err(200404) : nl < 0 ? html(text, "")
                    : html(text.substring(0, nl), "<p>" + text.substring(nl + 1).replace("\n", "</p><p>") + "</p>");
        });
        server.routePrefix("/img/", r -> new Reply("image/png", PNG));
        server.routePrefix("/uploads/", r -> file(store, r.path));
        server.routePrefix("/files/", r -> file(store, r.path));
    }

    /** A page of ArticleEntity JSON; count = the total available, so the client pages until it has them all. */
    static Object page(Store store, Req r, List<Article> list, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Article a : list) {
            out.add(entity(a, u, r.base));
        }
        return slice(out, r.getInt("page", 1), PAGE_SIZE);
    }

    static Map<String, Object> slice(List<Map<String, Object>> all, int page, int size) {
        int from = Math.min(Math.max(page - 1, 0) * size, all.size());
        return obj("count", all.size(), "total", all.size(), "data", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
    }

    static Map<String, Object> entity(Article a, User u, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("title", a.title);
        m.put("category", a.category);
        m.put("thum", a.thum);
        m.put("type", a.type);
        m.put("view", String.valueOf(a.view));
        m.put("forwardview", String.valueOf(a.forwardview));
        m.put("forwardVisitors", String.valueOf(a.forwardVisitors));
        m.put("level", String.valueOf(a.level));
        m.put("flag", a.flag);
        m.put("isfinish", a.packet != null && a.pool <= 0 ? "1" : "0");
        m.put("isread", u != null && u.reads.contains(a.id) ? "1" : "0");
        m.put("isfav", u != null && u.favs.contains(a.id) ? "1" : "0");
        m.put("isdownload", u != null && u.downloads.contains(a.id) ? "1" : "0");
        m.put("create_time", String.valueOf(Store.now() - a.daysAgo * 86400L));
        m.put("target_city", a.target_city);
        m.put("url", base + "/article/detail?aid=" + a.id);
        if (a.articleDownloadInfo != null) {
            Map<String, String> d = new HashMap<>(a.articleDownloadInfo);
            d.put("aUrl", abs(base, d.get("aUrl")));
            d.put("icon", abs(base, d.get("icon")));
            m.put("articleDownloadInfo", d);
        }
        return m;
    }

    static Map<String, Object> chat(Message m) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", m.id);
        c.put("sendid", m.sendid);
        c.put("uid", m.uid);
        c.put("timeline", String.valueOf(m.time));
        c.put("content", m.content);
        c.put("type", m.type);
        return c;
    }

    static Object file(Store store, String path) throws java.io.IOException {
        byte[] data = store.files.get(path);
        if (data == null && path.startsWith("/files/") && path.endsWith(".apk")) {
            data = store.apk();
        }
        return data == null ? err(200404) : new Reply(path.endsWith(".apk")
                ? "application/vnd.android.package-archive" : "application/octet-stream", data);
    }

    static Reply html(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>");
    }
}
