/*
 * Holds one news item read from JSON by Gson, along with fields for ad objects that are set later
 * through setters. The @SerializedName fields take their values from JSON keys whose names differ
 * from the field names (topic, source, thumb, pubdate, icoVid and others), so renaming a field is
 * safe but changing an annotation changes what is read. The three ad view fields and systemAd are
 * transient, so Java serialization and Gson's default setup both skip them, and any copy that came
 * back through either path has them null. Every member is a plain getter or setter with no checks.
 */
package com.brasaria.news.model;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasaria.news.model.config.SystemAd;

import java.io.Serializable;
import java.util.List;

public class Article implements Serializable {

    @SerializedName("articleId")
    @Expose
    private String articleId;
    /**
     * The JSON key topic fills catId; when the key is absent the primitive keeps its default of 0.
     */
    @SerializedName("topic")
    @Expose
    private int catId;
    @SerializedName("source")
    @Expose
    private int siteId;
    @SerializedName("docbao24h")
    @Expose
    private String docbaourl;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("thumb")
    @Expose
    private String coverUrl;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("sub_video")
    @Expose
    private int subVideo;
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Có phải video hay ko?
     */
    @SerializedName("icoVid")
    @Expose
    private boolean videoContent;

    /**
     * Starts null, so callers must null-check it before iterating.
     */
    private List<ImageInArticle> listimage = null;
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * AdView is an Android View, and View is not Serializable, so these are transient to let an
     * Article be written with Java serialization; they come back null after any such round trip.
     */
    private transient NativeAd facebookAd;
    private transient AdView admobAd;
    private transient AdView richAdxAd;
    /**
     * When pubdate is absent this stays 0.
     */
    @SerializedName("pubdate")
    @Expose
    private long posttime;


    /**
     * Starts at -1 instead of the int default 0, so an article whose ad type was never set can be
     * told apart from one set to 0. It is not transient, so it survives Java serialization even
     * though the ad objects it goes with do not.
     */
    private int adType = -1;
    private transient SystemAd systemAd;

    /**
     * Not transient, so a non-null value is written along with the article under Java
     * serialization.
     */
    private TinTaiTro tinTaiTro;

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

    public void setRichAdxAd(AdView richAdxAd) {
        this.richAdxAd = richAdxAd;
    }

    public List<ImageInArticle> getListimage() {
        return listimage;
    }

    public void setListimage(List<ImageInArticle> listimage) {
        this.listimage = listimage;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public SystemAd getSystemAd() {
        return systemAd;
    }

    public void setSystemAd(SystemAd systemAd) {
        this.systemAd = systemAd;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getPosttime() {
        return posttime;
    }

    public void setPosttime(long posttime) {
        this.posttime = posttime;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getDocbaourl() {
        return docbaourl;
    }

    public void setDocbaourl(String docbaourl) {
        this.docbaourl = docbaourl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isVideoContent() {
        return videoContent;
    }

    public void setVideoContent(boolean videoContent) {
        this.videoContent = videoContent;
    }

    public int getSubVideo() {
        return subVideo;
    }

    public void setSubVideo(int subVideo) {
        this.subVideo = subVideo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TinTaiTro getTinTaiTro() {
        return tinTaiTro;
    }

    public void setTinTaiTro(TinTaiTro tinTaiTro) {
        this.tinTaiTro = tinTaiTro;
    }
}
