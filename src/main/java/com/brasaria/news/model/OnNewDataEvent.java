/*
 * Plain message object. The constructor sets only refClazz; key, last, isLoadMore and
 * loadMoreArticles start as null, 0, false and null until their setters run. Nothing ties
 * isLoadMore to loadMoreArticles, so a sender must set both, and a receiver can see the flag true
 * with a null list.
 */
package com.brasaria.news.model;

import java.util.List;

public class OnNewDataEvent {
    private String key;
    private long last;

    private Class refClazz;
    private boolean isLoadMore;
    private List<Article> loadMoreArticles;


    /**
     * refClazz is a raw Class and is not checked; it may be null.
     */
    public OnNewDataEvent(Class refClazz) {
        this.refClazz = refClazz;
    }

    public Class getRefClazz() {
        return refClazz;
    }

    public void setRefClazz(Class refClazz) {
        this.refClazz = refClazz;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public List<Article> getLoadMoreArticles() {
        return loadMoreArticles;
    }

    public void setLoadMoreArticles(List<Article> loadMoreArticles) {
        this.loadMoreArticles = loadMoreArticles;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getLast() {
        return last;
    }

    public void setLast(long last) {
        this.last = last;
    }
}
