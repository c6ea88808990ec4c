package com.brasaria.news.model;

/**
 * EventBus event posted when a push message names an article. The article carries only its id
 * and the notification text as title; the subscriber opens it.
 */
public class OnPushArticleEvent {
    private final Article article;

    public OnPushArticleEvent(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }
}
