/*
 * Upgrade hook for the area database that does nothing when its version changes.
 */
package com.bralafen;

import com.lidroid.xutils.DbUtils;

final class AreaDatabaseUpgradeListener implements DbUtils.DbUpgradeListener {
    @Override
    public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
    }
}
