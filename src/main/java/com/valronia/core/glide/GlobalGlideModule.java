/*
 * Replaces Glide's default disk cache with one in the app's internal cache directory, capped at
 * 300 × 1024 × 1024 = 314,572,800 bytes.
 */
package com.valronia.core.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

public class GlobalGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //自定义硬盘缓存大小
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 300 * 1024 * 1024));
    }
}
