/*
 * Plain data holder that pairs a content string with integer view and video types, a tag, optional
 * ad objects of three SDK types plus a SystemAd, and an optional Bitmap thumbnail. Callers fill it
 * through the setters and read it back, and nothing here validates or derives a value.
 */
package com.brasaria.news.util;

import android.graphics.Bitmap;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.brasaria.news.model.config.SystemAd;

/**
 * A piece of HTML content together with its view type, video type, ads and thumbnail.
 */
public class HtmlContentElement {
    /**
     * Unset numeric types default to 0 and the tag to an empty string, while content, the ads and
     * the thumbnail start as null.
     */
    private int videoType = 0;
    private String tag = "";
    private int viewType = 0;
    private String content;
    /**
     * The four ad fields are transient, so Java serialization skips them and they are null after
     * deserialization, unlike content and the thumbnail.
     */
    private transient NativeAd facebookAd;
    private transient AdView admobAd;
    private transient AdView richAdxAd;
    private transient SystemAd systemAd;
    private Bitmap thumbnailBitmap;

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public NativeAd getFacebookAd() {
        return facebookAd;
    }

    public void setFacebookAd(NativeAd facebookAd) {
        this.facebookAd = facebookAd;
    }

    public AdView getAdmobAd() {
        return admobAd;
    }

    public void setAdmobAd(AdView admobAd) {
        this.admobAd = admobAd;
    }

    public AdView getRichAdxAd() {
        return richAdxAd;
    }

    public void setRichAdxAd(AdView richadxAd) {
        this.richAdxAd = richadxAd;
    }

    public SystemAd getSystemAd() {
        return systemAd;
    }

    public void setSystemAd(SystemAd systemAd) {
        this.systemAd = systemAd;
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    public void setThumbnailBitmap(Bitmap thumbnailBitmap) {
        this.thumbnailBitmap = thumbnailBitmap;
    }
}
