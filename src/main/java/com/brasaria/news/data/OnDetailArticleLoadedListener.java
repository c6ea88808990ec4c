/*
 * Receives one article's details; null when loading or parsing fails.
 */
package com.brasaria.news.data;

import com.brasaria.news.model.Article;

public interface OnDetailArticleLoadedListener {
    void onArticleDetailLoaded(Article article);
}
