package com.brasaria.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request manager that returns {@link GlideRequest} builders and wraps plain
 * {@link RequestOptions} in {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {

    /**
     * Hands every argument unchanged to RequestManager; this class adds no state of its own.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull
            RequestManagerTreeNode treeNode, @NonNull
                                 Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every typed builder is created here, so the GlideRequest casts in the overrides below
        // hold only while this method returns a GlideRequest.
        return new GlideRequest<ResourceType>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // The base method returns this manager, so the cast to GlideRequests always succeeds.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Same as above: the base returns this manager, so the cast cannot fail.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options that are already GlideOptions are stored as given. Plain RequestOptions are
        // copied into a fresh GlideOptions, so the stored options are always the GlideOptions
        // subclass.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }

    /**
     * @return A new request builder for loading a {@link Bitmap}.
     * @see RequestManager#asBitmap()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // Safe cast: the base builds this request through as(Bitmap.class), which returns a
        // GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    /**
     * @return A new request builder for loading a {@link GifDrawable}.
     * @see RequestManager#asGif()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        // Safe cast for the same reason as asBitmap(): the builder comes from as().
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    /**
     * @return A new request builder for loading a {@link Drawable}.
     * @see RequestManager#asDrawable()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * @return A new request builder for loading a {@link Drawable} using the given model.
     * @see RequestManager#load(Bitmap)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable
                    Bitmap bitmap) {
        // All load(...) overrides only narrow the return type to GlideRequest<Drawable>. The model
        // is passed through unchanged.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    /**
     * @return A new request builder for loading a {@link Drawable} using the given model.
     * @see RequestManager#load(Drawable)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable
                    Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    /**
     * @return A new request builder for loading a {@link Drawable} using the given model.
     * @see RequestManager#load(String)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable
                    String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    /**
     * @return A new request builder for loading a {@link Drawable} using the given model.
     * @see RequestManager#load(Uri)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable
                    Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    /**
     * @return A new request builder for loading a {@link Drawable} using the given model.
     * @see RequestManager#load(File)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable
                    File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    /**
     * @return A new request builder for loading a {@link Drawable} using the given model.
     * @see RequestManager#load(Integer)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @DrawableRes
            @Nullable
            @RawRes
                    Integer integer) {
        return (GlideRequest<Drawable>) super.load(integer);
    }

    /**
     * @return A new request builder for loading a {@link Drawable} using the given model.
     * @see RequestManager#load(URL)
     */
    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable
                    URL url) {
        // Kept deprecated to match the base method it overrides.
        return (GlideRequest<Drawable>) super.load(url);
    }

    /**
     * @return A new request builder for loading a {@link Drawable} using the given model.
     * @see RequestManager#load(byte[])
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable
                    byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * @return A new request builder for loading a {@link Drawable} using the given model.
     * @see RequestManager#load(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable
                    Object model) {
        // Catch-all overload. The model's runtime type decides which registered loader handles it.
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * @return A new request builder for loading a {@link File}.
     * @see RequestManager#downloadOnly()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        // Builder for a File result rather than a decoded image.
        return (GlideRequest<File>) super.downloadOnly();
    }

    /**
     * @return A new request builder for loading a {@link File} using the given model.
     * @see RequestManager#download(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(
            @Nullable
                    Object model) {
        // Same File result type as downloadOnly(), with the model already set.
        return (GlideRequest<File>) super.download(model);
    }

    /**
     * @return A new request builder to load a {@link File}.
     * @see RequestManager#asFile()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }
}
