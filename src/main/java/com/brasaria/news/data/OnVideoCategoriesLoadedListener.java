/*
 * Receives the video categories; null on a request or parse failure.
 */
package com.brasaria.news.data;

import com.brasaria.news.model.VideoCategory;

import java.util.List;

public interface OnVideoCategoriesLoadedListener {
    void onVideoCategoriesLoaded(List<VideoCategory> videoCategories);
}
