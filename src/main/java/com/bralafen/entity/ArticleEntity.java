/*
 * Describes one article both as a row of the cacheArticle table and as a Serializable value passed
 * along whole. Plain fields become columns, while the two @Transient fields carry download state
 * and app details outside the table. Every field has a getter, and every field except
 * articleDownloadInfo has a setter. The nested ArticleDownloadInfo exposes getters only.
 */
package com.bralafen.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 文章。栏目文章缓存在 cacheArticle 表（首页文章见 HomeArticleEntity）。
 * type: "1" 大图, "2" 单图, "3" 三图, "4" 下载; flag: "1" 红包, "2" 优惠券, "3" 都有;
 * create_time 为秒。
 */
@Table(name = "cacheArticle")
public class ArticleEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 6373516522410826941L;

    /**
     * The server's string id is the primary key and the database does not generate it, so it must
     * be set before the entity is saved.
     */
    @Id
    @NoAutoIncrement
    private String id;
    private String title;
    private String category;
    /** 图片地址，以 "|" 分隔 */
    private String thum;
    /**
     * Stored as text, so comparisons must use the quoted codes, for example "3" and not 3.
     */
    private String type;
    private String view;
    private String forwardview;
    /**
     * Column names follow the field names, so target_city and create_time keep their underscores
     * in the table whatever their accessors are called.
     */
    private String target_city;
    private String create_time;
    /** 所属栏目，本地字段 */
    private String columnId;
    private String forwardVisitors;
    private String level;
    private String flag;
    private String url;
    /**
     * These four flags are plain ints and start at 0 in a new entity, unlike the String fields,
     * which start as null.
     */
    private int isfav;
    private int isread;
    private int isfinish;
    private int isdownload;

    /** 下载类文章的下载信息，本地字段 */
    @Transient
    private DownloadInfo downloadInfo;

    /** 下载类文章的应用信息 */
    @Transient
    private ArticleDownloadInfo articleDownloadInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getThum() {
        return thum;
    }

    public void setThum(String thum) {
        this.thum = thum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getForwardview() {
        return forwardview;
    }

    public void setForwardview(String forwardview) {
        this.forwardview = forwardview;
    }

    public String getTargetCity() {
        return target_city;
    }

    public void setTarget_city(String target_city) {
        this.target_city = target_city;
    }

    /**
     * Returns the raw seconds string. Java time values are in milliseconds, so "1500000000" must
     * be parsed and multiplied by 1000 to give 1500000000000L.
     */
    public String getCreateTime() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getForwardVisitors() {
        return forwardVisitors;
    }

    public void setForwardVisitors(String forwardVisitors) {
        this.forwardVisitors = forwardVisitors;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsfav() {
        return isfav;
    }

    public void setIsfav(int isfav) {
        this.isfav = isfav;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getIsfinish() {
        return isfinish;
    }

    public void setIsfinish(int isfinish) {
        this.isfinish = isfinish;
    }

    public int getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(int isdownload) {
        this.isdownload = isdownload;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * Only a getter exists for this field, and nothing in this class assigns it.
     */
    public ArticleDownloadInfo getArticleDownloadInfo() {
        return articleDownloadInfo;
    }

    /**
     * Four strings readable through getters. Being Serializable, it travels with the article when
     * the article is serialized, even though it is kept out of the table.
     */
    public static class ArticleDownloadInfo implements Serializable {

        private static final long serialVersionUID = -2318561071960283384L;

        private String aUrl;
        private String icon;
        private String name;
        private String extension;

        public String getaUrl() {
            return aUrl;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getExtension() {
            return extension;
        }
    }
}
