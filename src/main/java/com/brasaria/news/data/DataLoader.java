/*
 * Wraps every call to the news HTTP API in static methods that send GET requests through
 * AndroidNetworking, parse the JSON with Gson and hand the result to one of the listener
 * interfaces. Almost every request adds a "db24h" query parameter made by Util.generateOtpCode
 * from KEY_SECRET. Failures usually reach the listener as null. The website list and the article
 * pages fetched by website and category are also written to Paper storage on a single background
 * thread. Those copies are read back when the network is unavailable, and EventBus is told when
 * the shown data changes. sWebsites and sWebsiteMap are shared static state: they are filled by
 * loadAllWebsites and read through getAllWebsites and getWebsiteMap, which return null or an empty
 * map until a cached or downloaded list has been loaded.
 */
package com.brasaria.news.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.ArticleData;
import com.brasaria.news.model.EventData;
import com.brasaria.news.model.EventInfoData;
import com.brasaria.news.model.KQXS;
import com.brasaria.news.model.OnNewDataEvent;
import com.brasaria.news.model.ReadLog;
import com.brasaria.news.model.TinTaiTro;
import com.brasaria.news.model.VideoCategory;
import com.brasaria.news.model.Website;
import com.brasaria.news.model.Websites;
import com.brasaria.news.util.Util;

import io.paperdb.Paper;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataLoader {

    /**
     * Secret passed to Util.generateOtpCode on each request to build the "db24h" parameter;
     * logBrasaRia also mixes the resulting code into its signature.
     */
    public static final String KEY_SECRET = "REPLACE_WITH_API_SECRET";
    /**
     * A single worker thread, so Paper cache writes run one after another and never on the thread
     * that delivered the network response.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Paper key under which the whole Websites object is stored and read back.
     */
    private static final String KEY_CACHE_ALL_WEBSITES = "key_cache_all_websites";
    /**
     * Prefix only; the full key appends siteId, categoryId and positionId with underscores, so
     * site 3, category 7, last 0 gives "key_cache_all_articles_3_7_0".
     */
    private static final String KEY_CACHE_ARTICLES = "key_cache_all_articles_";
    /**
     * Last website list taken from the cache or the server; null until one of them has supplied
     * it.
     */
    private static Websites sWebsites;
    /**
     * Website id to Website lookup filled by buildWebsiteMap; this class only puts entries, so an
     * id absent from a newer list keeps its older entry.
     */
    private static SparseArray<Website> sWebsiteMap = new SparseArray<>();
    private static Gson sGson = new Gson();

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or "" if the MD5 algorithm is unavailable.
     */
    private static String md5(String string) {
        String md5 = "";
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff"
                // instead of "ffffffff".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Pads single-digit values so each byte always takes two characters: 0x0A gives
                // "a", which becomes "0a".
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            md5 = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Reports read statistics and ignores the outcome; both the response and the error handlers do
     * nothing.
     */
    public static void logBrasaRia(String clickId, String userId, int totalRead, int totalTime) {
        String otpCode = Util.generateOtpCode(KEY_SECRET);
        // Request signature: the OTP code wraps the reported values
        String hash_info = otpCode + clickId + userId + totalRead + totalTime + otpCode;
        AndroidNetworking.get("http://api.newsapp.example/newsapp/api/v1.0/articlev2/brasaria/log")
                .addQueryParameter("db24h", otpCode)
                .addQueryParameter("clickid", clickId)
                .addQueryParameter("userid", userId)
                .addQueryParameter("total_read", totalRead + "")
                .addQueryParameter("total_time", totalTime + "")
                .addQueryParameter("hash_info", md5(hash_info))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }

    /**
     * Delivers the list parsed from the top-level "data" array, or null when that array is missing
     * or the request fails.
     */
    public static void loadTinTaiTro(final OnTinTaiTroLoadedListener callback) {
        AndroidNetworking.get("http://api.newsapp.example/newsapp/api/v1.0/articles/tintaitro")
                .addQueryParameter("db24h", Util.generateOtpCode(KEY_SECRET))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Type listType = new TypeToken<List<TinTaiTro>>() {
                        }.getType();
                        try {
                            // getJSONArray throws JSONException when "data" is absent or not an
                            // array; that case is caught below and reported as null.
                            List<TinTaiTro> articleList = new Gson().fromJson(response.getJSONArray("data").toString(), listType);
                            callback.onTinTaiTroLoaded(articleList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onTinTaiTroLoaded(null);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onTinTaiTroLoaded(null);
                    }
                });
    }

    /**
     * Delivers the contentArticle list of the event's data object, or null when the response has
     * no data or the request fails.
     */
    public static void loadEventInfo(int eventId, final OnRelativeArticlesLoadedListener callback) {
        AndroidNetworking.get("http://api.newsapp.example/newsapp/api/v1.0/admin/eventinfo")
                .addQueryParameter("db24h", Util.generateOtpCode(KEY_SECRET))
                .addQueryParameter("eventId", String.valueOf(eventId))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        EventInfoData webResponse = sGson.fromJson(response.toString(), EventInfoData.class);
                        if (webResponse.getData() != null) {
                            callback.onRelativeArticlesLoaded(webResponse.getData().getContentArticle());
                        } else {
                            callback.onRelativeArticlesLoaded(null);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onRelativeArticlesLoaded(null);
                    }
                });
    }

    /**
     * Hands over the whole parsed EventData without checking its content; null only on a request
     * error.
     */
    public static void loadAllEvents(final OnEventLoadedListener callback) {
        AndroidNetworking.get("http://api.newsapp.example/newsapp/api/v1.0/admin/events")
                .addQueryParameter("db24h", Util.generateOtpCode(KEY_SECRET))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        EventData webResponse = sGson.fromJson(response.toString(), EventData.class);
                        callback.onEventDataLoaded(webResponse);
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onEventDataLoaded(null);
                    }
                });
    }

    /**
     * Asynchronous form of loadDetailArticle; the article is parsed from the "data" object, and
     * null is delivered when that object is missing or the request fails.
     */
    public static void loadDetailArticleAsync(final String articleId, final OnDetailArticleLoadedListener callback) {
        AndroidNetworking.get("http://api.newsapp.example/newsapp/api/v1.0/articles/info")
                .addQueryParameter("articleId", articleId)
                .addQueryParameter("db24h", Util.generateOtpCode(KEY_SECRET))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Article webResponse = sGson.fromJson(response.getJSONObject("data").toString(), Article.class);
                            callback.onArticleDetailLoaded(webResponse);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onArticleDetailLoaded(null);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onArticleDetailLoaded(null);
                    }
                });
    }

    /**
     * Runs the request synchronously and waits on the calling thread for the result. Returns the
     * parsed article, or null when there is no response or no "data" object.
     */
    public static Article loadDetailArticle(final String articleId) {
        JSONObject response = (JSONObject) AndroidNetworking.get("http://api.newsapp.example/newsapp/api/v1.0/articles/info")
                .addQueryParameter("articleId", articleId)
                .addQueryParameter("db24h", Util.generateOtpCode(KEY_SECRET))
                .build()
                .executeForJSONObject().getResult();
        if (response != null) {
            try {
                // org.json's getJSONObject throws rather than returning null for a missing key, so
                // a response without "data" ends in the catch and the method returns null.
                if (response.getJSONObject("data") != null) {
                    return sGson.fromJson(response.getJSONObject("data").toString(), Article.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends a like for the article at immediate priority; success is only logged when the body's
     * "code" is 200, and errors are ignored.
     */
    public static void likeArticle(final Article article) {
        AndroidNetworking.get("http://api.newsapp.example/newsapp/api/v1.0/articles/like")
                .addQueryParameter("articleId", article.getArticleId())
                .addQueryParameter("db24h", Util.generateOtpCode(KEY_SECRET))
                .addQueryParameter("pubdate", String.valueOf(article.getPosttime()))
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("code");
                            if (status == 200) {
                                Log.e("ffff", "like article " + article.getTitle() + " success");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }

    /**
     * Requests 20 trending articles after lastId from the URL the caller passes. It delivers the
     * list together with the "last" value from the response data, or null and -1 when the response
     * is null, has no data or fails.
     */
    public static void loadTrendingArticles(String urlLoadTrending, long lastId, final OnTrendingArticlesLoadedListener callback) {
        AndroidNetworking.get(urlLoadTrending)
                .addQueryParameter("last", String.valueOf(lastId))
                .addQueryParameter("db24h", Util.generateOtpCode(KEY_SECRET))
                .addQueryParameter("length", "20")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            callback.onTrendingArticlesLoaded(null, -1);
                            return;
                        }

                        ArticleData webResponse = sGson.fromJson(response.toString(), ArticleData.class);
                        if (webResponse.getData() == null) {
                            callback.onTrendingArticlesLoaded(null, -1);
                            return;
                        }
                        callback.onTrendingArticlesLoaded(webResponse.getData().getArticles(), webResponse.getData().getLast());
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onTrendingArticlesLoaded(null, -1);
                    }
                });
    }

    /**
     * Fetches 50 push articles, sending position as the "last" parameter. The listener gets the
     * article list, or null on a null response, missing data or a request error.
     */
    public static void loadAllPushArticles(int position, final OnRelativeArticlesLoadedListener callback) {
        AndroidNetworking.get("http://api.newsapp.example/newsapp/api/v1.0/articles/getAllPush")
                .addQueryParameter("last", String.valueOf(position))
                .addQueryParameter("db24h", Util.generateOtpCode(KEY_SECRET))
                .addQueryParameter("length", "50")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            callback.onRelativeArticlesLoaded(null);
                            return;
                        }

                        ArticleData webResponse = sGson.fromJson(response.toString(), ArticleData.class);
                        if (webResponse.getData() == null) {
                            callback.onRelativeArticlesLoaded(null);
                            return;
                        }
                        callback.onRelativeArticlesLoaded(webResponse.getData().getArticles());
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onRelativeArticlesLoaded(null);
                    }
                });
    }

    /**
     * isVideo only changes the endpoint to the relative_video path; the parameters and result
     * handling are the same for both.
     */
    public static void loadRelativeArticles(String articleId, boolean isVideo, int topicId, long lastId, final OnRelativeArticlesLoadedListener callback) {
        String urlRelative = "http://api.newsapp.example/newsapp/api/v1.0/articles/relative";
        if (isVideo) urlRelative = "http://api.newsapp.example/newsapp/api/v1.0/articles/relative_video";
        AndroidNetworking.get(urlRelative)
                .addQueryParameter("articleId", articleId)
                .addQueryParameter("topicId", String.valueOf(topicId))
                .addQueryParameter("last", String.valueOf(lastId))
                .addQueryParameter("db24h", Util.generateOtpCode(KEY_SECRET))
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            callback.onRelativeArticlesLoaded(null);
                            return;
                        }

                        ArticleData webResponse = sGson.fromJson(response.toString(), ArticleData.class);
                        if (webResponse.getData() != null) {
                            callback.onRelativeArticlesLoaded(webResponse.getData().getArticles());
                        } else {
                            callback.onRelativeArticlesLoaded(null);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onRelativeArticlesLoaded(null);
                    }
                });
    }

    /**
     * Reads the "topic" array nested inside "data"; a missing key or wrong type is reported as
     * null.
     */
    public static void loadVideoCategories(final OnVideoCategoriesLoadedListener callback) {
        AndroidNetworking.get("http://api.newsapp.example/newsapp/api/v1.0/website/videocat")
                .addQueryParameter("db24h", Util.generateOtpCode(KEY_SECRET))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Type listType = new TypeToken<List<VideoCategory>>() {
                        }.getType();
                        try {
                            List<VideoCategory> categories = new Gson().fromJson(response.getJSONObject("data").getJSONArray("topic").toString(),
                                    listType);
                            // When Gson returns null, the method returns without calling the
                            // listener at all.
                            if (categories == null) return;
                            callback.onVideoCategoriesLoaded(categories);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onVideoCategoriesLoaded(null);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onVideoCategoriesLoaded(null);
                    }
                });
    }

    /**
     * Passes the date string unchanged as the "day" parameter and delivers the list from
     * data.kqxsLists, or null on a parse or request failure.
     */
    public static void loadKetQuaXoSo(String date, final OnKQXSLoaded callback) {
        AndroidNetworking.get("http://api.newsapp.example/newsapp/api/v1.0/kqxs")
                .addQueryParameter("day", date)
                .addQueryParameter("db24h", Util.generateOtpCode(KEY_SECRET))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONObject("data").getJSONArray("kqxsLists");
                            Type listType = new TypeToken<ArrayList<KQXS>>() {
                            }.getType();
                            List<KQXS> list = new Gson().fromJson(array.toString(), listType);
                            callback.onKQXSLoaded(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onKQXSLoaded(null);
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onKQXSLoaded(null);
                    }
                });
    }

    /**
     * Builds parallel comma lists from the read logs: logs (site 2, category 5) and (site 3,
     * category 5) give sources "2,3" and topics "5,5". Duplicates are kept and order follows the
     * logs.
     */
    public static void loadPersonalArticlesCustom(List<ReadLog> logs, int count, long positionId, boolean isLoadMore, final OnArticleDataLoadedListener callback) {
        // With no logs, nothing is requested and the listener is never called.
        if (logs.size() == 0) return;

        List<Integer> webId = new ArrayList<>();
        List<Integer> catId = new ArrayList<>();
        for (ReadLog log : logs) {
            webId.add(log.getSiteId());
            catId.add(log.getCategoryId());
        }
        AndroidNetworking.get("http://api.newsapp.example/newsapp/api/v1.0/articlev2/personal")
                .addQueryParameter("sources", TextUtils.join(",", webId))
                .addQueryParameter("topics", TextUtils.join(",", catId))
                .addQueryParameter("length", String.valueOf(count))
                .addQueryParameter("last", String.valueOf(positionId))
                .addQueryParameter("db24h", Util.generateOtpCode(KEY_SECRET))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArticleData articleData = sGson.fromJson(response.toString(), ArticleData.class);
                        if (articleData.getData() == null) {
                            callback.onArticleDataLoaded(null);
                            return;
                        }
                        callback.onArticleDataLoaded(articleData);
                    }

                    @Override
                    public void onError(ANError anError) {
                        callback.onArticleDataLoaded(null);
                    }
                });
    }

    /**
     * Network first. A successful page goes to the listener and is then cached under its site,
     * category and position key. On failure, a first page (isLoadMore false) falls back to the
     * cached copy, while a load-more page gets null.
     */
    public static void loadArticlesByWebsiteAndCategory(final int siteId, final int categoryId, final int count, final long positionId, boolean isLoadMore, final OnArticleDataLoadedListener callback) {
        AndroidNetworking.get("http://api.newsapp.example/newsapp/api/v1.0/articlev2")
                .addQueryParameter("source", String.valueOf(siteId))
                .addQueryParameter("topic", String.valueOf(categoryId))
                .addQueryParameter("length", String.valueOf(count))
                .addQueryParameter("last", String.valueOf(positionId))
                .addQueryParameter("db24h", Util.generateOtpCode(KEY_SECRET))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        final ArticleData articleData = sGson.fromJson(response.toString(), ArticleData.class);
                        // An answer without data is taken as a failed request.
                        if (articleData.getData() == null) {
                            onError(null);
                            return;
                        }
                        // The listener is called before the cache write is queued, so delivery
                        // does not wait on disk.
                        callback.onArticleDataLoaded(articleData);
                        executorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                // positionId is part of the key, so each page is stored separately
                                // and the fallback can only find a page saved for the same
                                // positionId.
                                Paper.book().write(KEY_CACHE_ARTICLES + siteId + "_" + categoryId + "_" + positionId, articleData);
                            }
                        });
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (!isLoadMore)
                            loadArticlesFromCache(siteId, categoryId, count, positionId, callback);
                        else
                            callback.onArticleDataLoaded(null);
                    }
                });
    }

    /**
     * Reads the page cached by loadArticlesByWebsiteAndCategory. If one exists, it first posts an
     * OnNewDataEvent for ArticleData keyed "sourceId_topicId" (site 3, topic 7 gives "3_7") and
     * then delivers the page; otherwise it delivers null.
     */
    private static void loadArticlesFromCache(final int sourceId, final int topicId, int count, final long lastId, OnArticleDataLoadedListener callback) {
        ArticleData articleData = Paper.book().read(KEY_CACHE_ARTICLES + sourceId + "_" + topicId + "_" + lastId, null);
        if (articleData != null) {
            OnNewDataEvent event = new OnNewDataEvent(ArticleData.class);
            event.setKey(sourceId + "_" + topicId);
            EventBus.getDefault().post(event);
            callback.onArticleDataLoaded(articleData);
        } else {
            callback.onArticleDataLoaded(null);
        }
    }

    /**
     * Reads the cached list first, so getAllWebsites has a value right away. A successful response
     * then replaces sWebsites, queues a cache write, rebuilds the map and posts OnNewDataEvent for
     * Websites; on an error the cached list stays in place.
     */
    public static void loadAllWebsites(Context context) {
        loadAllWebsitesFromCache();
        AndroidNetworking.get("http://api.newsapp.example/newsapp/api/v1.0/website")
                .setPriority(Priority.HIGH)
                .addQueryParameter("db24h", Util.generateOtpCode(KEY_SECRET))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing "data" object throws here, before anything is replaced, so
                            // the previous list is kept.
                            sWebsites = sGson.fromJson(response.getJSONObject("data").toString(), Websites.class);
                            // The runnable reads sWebsites when it runs, so it writes whatever
                            // list the field holds at that moment.
                            executorService.submit(new Runnable() {
                                @Override
                                public void run() {
                                    Paper.book().write(KEY_CACHE_ALL_WEBSITES, sWebsites);
                                }
                            });
                            buildWebsiteMap();
                            EventBus.getDefault().post(new OnNewDataEvent(Websites.class));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
        // The request is asynchronous, so this runs before any response arrives and indexes the
        // list read from the cache.
        buildWebsiteMap();
    }

    /**
     * Indexes every website of the current list by id, overwriting any entry with the same id, and
     * has each website build its own category map.
     */
    private static void buildWebsiteMap() {
        if (sWebsites != null && sWebsites.getWebsites() != null) {
            for (Website website : sWebsites.getWebsites()) {
                sWebsiteMap.put(website.getId(), website);
                website.buildCategoryMap();
            }
        }
    }

    private static void loadAllWebsitesFromCache() {
        // Null when nothing has been cached yet.
        sWebsites = Paper.book().read(KEY_CACHE_ALL_WEBSITES, null);
    }

    /**
     * Reloading only refreshes the website list.
     */
    public static void reloadAllData(Context context) {
        // Load list website
        loadAllWebsites(context);
    }

    public static Websites getAllWebsites() {
        return sWebsites;
    }

    /**
     * Returns the shared map itself, so callers see later rebuilds.
     */
    public static SparseArray<Website> getWebsiteMap() {
        return sWebsiteMap;
    }

}
