package com.bralafen.modules;

import android.content.Context;

import com.bumptech.glide.d.a_2;
import com.bumptech.glide.load.engine.a.j;
import com.bumptech.glide.m;
import com.bumptech.glide.n;

public class SFGlideModule implements a_2 {
    @Override
    public void a(Context context, m builder) {
    }

    @Override
    public void a(Context context, n registry) {
        // 31457280 bytes is 30 * 1024 * 1024, i.e. 30MB.
        int __100mb=31457280; //30MB
        // The "img" name and size limit passed here are fixed; changing the name points the module
        // at different storage.
        registry.a(new j(context,"img",__100mb));
    }

}
