/*
 * Receives an article page from DataLoader, or null on failure.
 */
package com.brasaria.news.data;

import com.brasaria.news.model.ArticleData;

public interface OnArticleDataLoadedListener {
    void onArticleDataLoaded(ArticleData articleData);
}
