/*
 * Holds static schema-upgrade steps for the local database. Each step receives the old and new
 * version numbers and uses the old one to decide which statements to run. Every step catches
 * DbException and only prints its stack trace, so a failed statement ends that step without
 * reaching the caller.
 */
package com.bralafen.utils;

import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.HomeArticleEntity;

public class DbMigrations {

    /**
     * 旧版本号不大于1时，将 cacheArticle 表中的文章重新保存，栏目 ID 为 "0" 的文章保存为首页文章
     */
    public static void migrateArticleCache(DbUtils db, int oldVersion, int newVersion) {
        // Only databases at version 1 or below are migrated, and later versions return before any
        // query runs.
        if (oldVersion > 1)
            return;
        try {
            String sql = "SELECT * FROM cacheArticle";
            Cursor cursor = db.execQuery(sql);
            while (cursor.moveToNext()) {
                // Each cacheArticle row is copied field by field into an ArticleEntity, looking up
                // every column by its name.
                ArticleEntity entity = new ArticleEntity();
                entity.setId(cursor.getString(cursor.getColumnIndex("id")));
                entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                entity.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                entity.setThum(cursor.getString(cursor.getColumnIndex("thum")));
                entity.setType(cursor.getString(cursor.getColumnIndex("type")));
                entity.setView(cursor.getString(cursor.getColumnIndex("view")));
                entity.setForwardview(cursor.getString(cursor.getColumnIndex("forwardview")));
                entity.setTarget_city(cursor.getString(cursor.getColumnIndex("target_city")));
                entity.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
                entity.setIsfav(cursor.getInt(cursor.getColumnIndex("isfav")));
                entity.setIsread(cursor.getInt(cursor.getColumnIndex("isread")));
                entity.setColumnId(cursor.getString(cursor.getColumnIndex("columnId")));
                // A columnId of "0" marks a home-page article, so its fields are copied into a
                // HomeArticleEntity and saved as that entity instead of as an ArticleEntity.
                if (entity.getColumnId().equals("0")) {
                    HomeArticleEntity homeArticleEntity = new HomeArticleEntity();
                    homeArticleEntity.setId(entity.getId());
                    homeArticleEntity.setTitle(entity.getTitle());
                    homeArticleEntity.setCategory(entity.getCategory());
                    homeArticleEntity.setCreate_time(entity.getCreateTime());
                    homeArticleEntity.setForwardview(entity.getForwardview());
                    homeArticleEntity.setIsfav(entity.getIsfav());
                    homeArticleEntity.setIsread(entity.getIsread());
                    homeArticleEntity.setTarget_city(entity.getTargetCity());
                    homeArticleEntity.setThum(entity.getThum());
                    homeArticleEntity.setType(entity.getType());
                    homeArticleEntity.setView(entity.getView());
                    homeArticleEntity.setColumnId(entity.getColumnId());
                    db.save(homeArticleEntity);
                } else {
                    db.save(entity);
                }
            }
            sql = "DROP TABLE cacheArtitle";
            db.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据旧版本号在文章缓存表中增加字段：版本3增加 level 后再增加 flag,isfinish,forwardVisitors；版本2只增加后三者
     */
    public static void addArticleColumns(
            DbUtils db, int oldVersion, int newVersion
    ) {
        try {
            // The switch relies on fall-through. Old version 3 adds level and then the three
            // columns under case 2, old version 2 adds only those three, and any other old version
            // adds nothing.
            switch (oldVersion) {
            case 3:
                db.execNonQuery("ALTER TABLE cacheArticle " +
                        "ADD COLUMN level TEXT");
            case 2:
                db.execNonQuery("ALTER TABLE cacheArticle " +
                        "ADD COLUMN flag TEXT");
                db.execNonQuery("ALTER TABLE cacheArticle " +
                        "ADD COLUMN isfinish INTEGER");
                db.execNonQuery("ALTER TABLE cacheArticle " +
                        "ADD COLUMN forwardVisitors TEXT");
            }
        } catch (DbException e) {
            // All ALTER statements share one try block, so the first one that fails, for example
            // on a column that already exists, skips the ones after it.
            e.printStackTrace();
        }
    }

    /**
     * 旧版本号小于4时，在用户表中增加字段 province
     */
    public static void addUserProvince(
            DbUtils db, int oldVersion, int newVersion) {
        try {
            // Any old version below 4, such as 2 or 3, gets the province column, while version 4
            // and above leave the user table unchanged.
            if (oldVersion < 4) {
                db.execNonQuery("ALTER TABLE user "+
                        "ADD COLUMN province TEXT");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
