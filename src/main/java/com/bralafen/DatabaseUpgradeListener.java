/*
 * Upgrade hook for the main database: on a version change it runs three DbMigrations steps in
 * fixed order, each given the old and new version.
 */
package com.bralafen;

import com.lidroid.xutils.DbUtils;
import com.bralafen.utils.DbMigrations;

final class DatabaseUpgradeListener implements DbUtils.DbUpgradeListener {
    @Override
    public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
        DbMigrations.migrateArticleCache(dbUtils, oldVersion, newVersion);
        DbMigrations.addArticleColumns(dbUtils, oldVersion, newVersion);
        DbMigrations.addUserProvince(dbUtils, oldVersion, newVersion);
    }
}
