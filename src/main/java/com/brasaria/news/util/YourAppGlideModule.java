/*
 * Registers an AppGlideModule through the @GlideModule annotation, and in applyOptions gives Glide
 * a size-capped disk cache in internal storage.
 */
package com.brasaria.news.util;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class YourAppGlideModule extends AppGlideModule {

    /**
     * The product 1024 * 1024 * 100 is 104,857,600 bytes, well within int range.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 100 MB disk cache in the app's internal cache directory
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 1024 * 1024 * 100));
    }
}
