/*
 * Receives trending articles plus the response's last value; null and -1 on failure.
 */
package com.brasaria.news.data;

import com.brasaria.news.model.Article;

import java.util.List;

public interface OnTrendingArticlesLoadedListener {
    void onTrendingArticlesLoaded(List<Article> articles, long last);
}
