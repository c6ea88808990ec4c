package com.bumptech.glide;

import android.content.Context;

import com.brasaria.news.util.YourAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The registration that Glide's annotation processor writes for the app's @GlideModule, kept by
 * hand like util/GlideRequests, which that processor would write again: Glide looks this class up
 * by name when it starts and lets YourAppGlideModule set its options.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final YourAppGlideModule appGlideModule = new YourAppGlideModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
