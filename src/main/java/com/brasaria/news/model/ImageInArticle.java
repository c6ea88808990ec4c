package com.brasaria.news.model;

import java.io.Serializable;

/**
 * One image of an article body and its caption, built from the article HTML (not from JSON).
 * It sits in Article.listimage, so it is Serializable (the Article goes into extras) and keeps a
 * public no-arg constructor (the Article is stored in the Paper history).
 */
public class ImageInArticle implements Serializable {

    private String url;
    /**
     * Caption from the em that follows the image; null when there is none.
     */
    private String text;

    public ImageInArticle() {
    }

    public ImageInArticle(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
