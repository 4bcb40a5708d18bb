package com.bralafen.service2.impl;

import com.bralafen.SFApp;
import com.bralafen.service2.CacheCleaner;
import com.bralafen.utils.StoragePathUtil;

import java.io.File;

/**
 * Deletes the app's cache folders (image caches included) and its temp folder. Runs off the main
 * thread (ClearCacheTask).
 */
public class CacheCleanerImpl implements CacheCleaner {

    @Override
    public void clearCache() {
        deleteContents(SFApp.instance.getCacheDir());
        deleteContents(SFApp.instance.getExternalCacheDir());
        deleteContents(new File(StoragePathUtil.getTempDir(SFApp.instance)));
    }

    private void deleteContents(File dir) {
        // A null folder, such as an absent external cache, or an unreadable one lists as null and
        // is skipped.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A folder is emptied before its own delete, since File.delete fails on a non-empty
            // folder; the root folders themselves stay.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
