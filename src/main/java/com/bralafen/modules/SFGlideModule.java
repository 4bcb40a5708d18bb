/*
 * Sets up Glide so that images are cached on disk in the app's internal cache, in a folder named
 * img with a size cap. No extra components are registered.
 */
package com.bralafen.modules;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class SFGlideModule implements GlideModule {
    @Override
    public void registerComponents(Context context, Glide glide) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 31457280 = 30 × 1024 × 1024 bytes.
        int diskCacheSize=31457280; //30MB
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,"img",diskCacheSize));
    }

}
