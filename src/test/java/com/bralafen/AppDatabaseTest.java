/*
 * Checks application start-up and the main database's upgrade path under Robolectric. The first
 * test asserts the application singleton, the default crash handler, database version 5 and the
 * area database's Province count. The second rebuilds the version 3 schema by hand in the same
 * database file and drops the cached DbUtils so the database is reopened. It then checks that the
 * new columns appear and that the old rows stay readable and writable.
 */
package com.bralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;
import com.bralafen.entity.ArticleEntity;
import com.bralafen.entity.Province;
import com.bralafen.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The Application starts with its crash handler and both databases, and old databases are upgraded. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return names;
    }

    @Test
    public void appStartsWithCrashHandlerAndBothDatabases() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), SFApp.instance);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // This is the schema version expected after start-up; the upgrade test also ends at 5.
        assertEquals(5, SFApp.getDbUtils().getDatabase().getVersion());
        assertEquals(31, SFApp.getAreaDbUtils().count(Province.class));
    }

    @Test
    public void databaseOfVersion3IsUpgradedKeepingItsRows() throws Exception {
        SQLiteDatabase raw = SFApp.getDbUtils().getDatabase();
        // Dropping the tables first lets the old-shaped tables be created, even though start-up
        // already made the current ones.
        raw.execSQL("DROP TABLE IF EXISTS cacheArticle");
        raw.execSQL("DROP TABLE IF EXISTS user");
        raw.execSQL("CREATE TABLE cacheArticle (id TEXT PRIMARY KEY, title TEXT, category TEXT, thum TEXT, type TEXT,"
                + " view TEXT, forwardview TEXT, target_city TEXT, create_time TEXT, columnId TEXT, url TEXT,"
                + " isfav INTEGER, isread INTEGER, isdownload INTEGER)");
        raw.execSQL("INSERT INTO cacheArticle (id, title, type, columnId, isread) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"7", "旧文章", "2", "0", 1});
        raw.execSQL("CREATE TABLE user (uid TEXT PRIMARY KEY, name TEXT, sex INTEGER, phone TEXT, city_code TEXT,"
                + " avatar TEXT, age INTEGER, city TEXT, origin INTEGER, bindWeChat INTEGER, bindSina INTEGER, bindQQ INTEGER)");
        raw.execSQL("INSERT INTO user (uid, name, phone, city) VALUES (?, ?, ?, ?)",
                new Object[]{"10001", "小明", "13800000001", "深圳"});
        // Marking the file as version 3 is what makes the reopen run the upgrade steps from 3 to
        // 5.
        raw.setVersion(3);

        // Clearing the cached instance makes getDbUtils open the database again; raw is still
        // queried afterwards for its column lists.
        SFApp.dbUtils = null;
        DbUtils upgraded = SFApp.getDbUtils();

        assertEquals(5, upgraded.getDatabase().getVersion());
        assertTrue(columns(raw, "cacheArticle").containsAll(Set.of("level", "flag", "isfinish", "forwardVisitors")));
        assertTrue(columns(raw, "user").contains("province"));
        ArticleEntity article = upgraded.findFirst(ArticleEntity.class);
        assertEquals("旧文章", article.getTitle());
        assertEquals(1, article.getIsread());
        // flag is one of the columns added by the upgrade, so the old row has no value in it.
        assertNull(article.getFlag());
        UserEntity user = upgraded.findFirst(UserEntity.class);
        assertEquals("小明", user.getName());
        // Writing province and reading it back proves the added user column is usable, not just
        // present.
        user.setProvince("广东");
        upgraded.saveOrUpdate(user);
        assertEquals("广东", upgraded.findFirst(UserEntity.class).getProvince());
    }
}
