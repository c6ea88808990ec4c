package com.brasaria.news.model;

import java.io.Serializable;

/**
 * A (site, category) pair whose article opens are counted in
 * MyApplication.mMostVisitedWebsiteAndCategory and sent as sources/topics for the personal feed.
 * It is a HashMap key looked up with fresh instances, so equality is by value, and the map is
 * stored in Paper, so it keeps a public no-arg constructor.
 */
public class ReadLog implements Serializable {

    private int siteId;
    private int categoryId;

    public ReadLog() {
    }

    public ReadLog(int siteId, int categoryId) {
        this.siteId = siteId;
        this.categoryId = categoryId;
    }

    public int getSiteId() {
        return siteId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ReadLog other = (ReadLog) o;
        return siteId == other.siteId && categoryId == other.categoryId;
    }

    @Override
    public int hashCode() {
        return 31 * siteId + categoryId;
    }

    @Override
    public String toString() {
        return "ReadLog{siteId=" + siteId + ", categoryId=" + categoryId + "}";
    }
}
