package com.brasaria.news.util;

import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions type that GlideRequests stores as a manager's default options: plain
 * RequestOptions are copied into a new GlideOptions with apply(). RequestOptions.clone() keeps
 * this subclass, so the copies the manager makes stay GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    public GlideOptions() {
    }
}
