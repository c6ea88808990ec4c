/*
 * Receives an article list; null when the request or parsing fails.
 */
package com.brasaria.news.data;

import com.brasaria.news.model.Article;

import java.util.List;

public interface OnRelativeArticlesLoadedListener {
    void onRelativeArticlesLoaded(List<Article> articles);
}
