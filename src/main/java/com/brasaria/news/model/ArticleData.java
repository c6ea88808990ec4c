package com.brasaria.news.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for the whole body of the article-list endpoints (articlev2, articlev2/personal,
 * articles/relative, relative_video, mostread, mostlike, getAllPush):
 * {"code": 200, "data": {"articles": [Article...], "last": cursor}}.
 * It is also cached as a whole in Paper, so both classes keep a public no-arg constructor.
 */
public class ArticleData implements Serializable {

    /**
     * Stays null when the body has no "data" object; every caller checks for that.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public ArticleData() {
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One page of articles and the paging cursor that asks for the next page.
     */
    public static class Data implements Serializable {

        /**
         * Stays null when the JSON has no "articles" array; callers check for that.
         */
        @SerializedName("articles")
        @Expose
        private List<Article> articles = null;

        /**
         * Cursor sent back as the "last" query parameter to get the next page. A missing key
         * leaves -1, the value that asks for the first page and that the load-more code treats as
         * "no more pages".
         */
        @SerializedName("last")
        @Expose
        private long last = -1;

        public Data() {
        }

        public List<Article> getArticles() {
            return articles;
        }

        public void setArticles(List<Article> articles) {
            this.articles = articles;
        }

        public long getLast() {
            return last;
        }

        public void setLast(long last) {
            this.last = last;
        }
    }
}
