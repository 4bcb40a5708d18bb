package com.bralafen.constants;

import android.net.Uri;

import com.bralafen.prefs.SessionPrefs;

/**
 * Server addresses. ENDPOINT is the API base (Retrofit); it comes from the JVM property
 * bralafen.endpoint and defaults to this machine. The page addresses hang off the page root that
 * /sofar/domain stores (SessionPrefs.getPage), which falls back to getPageUrl().
 */
public class ApiConst {

    /**
     * Read once when the class loads; later changes to the property are not seen.
     */
    public static final String ENDPOINT = System.getProperty("bralafen.endpoint", "http://127.0.0.1:8080");

    /**
     * Built from ENDPOINT, not the page root, so the stored domain does not affect it.
     */
    public static final String GIFT_RULE_URL = ENDPOINT + "/page/gift_rule";

    /** 默认页面地址，不能调用 SessionPrefs.getPage()（getPage 未保存时回退到这里） */
    public static String getPageUrl() {
        return ENDPOINT;
    }

    public static String getBaseUrl() {
        // Read on every call, so a newly stored page root applies to the next address built.
        return SessionPrefs.getPage();
    }

    public static String getArticleUrl() {
        return getBaseUrl() + "/article/detail";
    }

    public static String getAdArticleUrl() {
        // The caller appends the article id.
        return getArticleUrl() + "?aid=";
    }

    public static String getCommentUrl(String aid, String uid, String title) {
        // Each value is encoded so spaces or '&' in the title cannot break the query.
        return getBaseUrl() + "/article/comment?aid=" + Uri.encode(aid) + "&uid=" + Uri.encode(uid)
                + "&title=" + Uri.encode(title);
    }

    public static String getCouponsUrl() {
        return getBaseUrl() + "/shop/coupons_list";
    }

    public static String getEnvelopeUrl() {
        return getBaseUrl() + "/envelope";
    }

    public static String getHiddenViewUrl() {
        return getBaseUrl() + "/sofar/showrule";
    }

    public static String getHomeUrl() {
        return getBaseUrl() + "/home";
    }

    public static String getIndexUrl() {
        return getBaseUrl() + "/index";
    }

    /**
     * Same address as getHomeUrl().
     */
    public static String getFirstTabUrl() {
        return getBaseUrl() + "/home";
    }

    public static String getFourthTabUrl() {
        return getBaseUrl() + "/mine";
    }

    public static String getPublishUrl() {
        return getBaseUrl() + "/page/publish";
    }

    public static String getFaqUrl() {
        return getBaseUrl() + "/page/faq";
    }

    public static String getAboutUrl() {
        return getBaseUrl() + "/page/about";
    }
}
