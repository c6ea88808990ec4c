/*
 * Keeps the reading history and the bookmarks as Article lists in Paper storage under fixed keys,
 * matching articles by article id. Each update reads, changes and writes the list on one
 * background thread, so updates are applied in the order they were submitted. isArticleBookmarked
 * reads on the caller's thread, so it may not yet see a toggle that is still queued.
 * findWebsiteTongHop searches DataLoader's current website list.
 */
package com.brasaria.news.data;

import android.text.TextUtils;

import com.brasaria.news.model.Article;
import com.brasaria.news.model.Website;
import com.brasaria.news.model.Websites;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataManager {

    public static final String KEY_HISTORY_ARTICLES = "history_articles";
    public static final String KEY_BOOKMARK_ARTICLES = "bookmark_articles";
    public static final String KEY_EXCLUDE_WEBSITES = "exclude_website";

    private static ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Articles with an empty title are not recorded. An existing entry is moved to the front, and
     * the list is cut to the 100 most recent: with 101 entries, the oldest one is dropped.
     */
    public static void readArticle(final Article article) {
        if (TextUtils.isEmpty(article.getTitle())) return;
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                List<Article> articleList = Paper.book().read(KEY_HISTORY_ARTICLES, null);
                if (articleList == null) articleList = new ArrayList<>();
                int index = findIndexOfArticleInList(articleList, article);
                if (index == -1) {
                    articleList.add(0, article);
                } else {
                    articleList.remove(index);
                    articleList.add(0, article);
                }

                if (articleList.size() > 100) articleList = new ArrayList<>(articleList.subList(0, 100));
                Paper.book().write(KEY_HISTORY_ARTICLES, articleList);
            }
        });
    }

    public static boolean isArticleBookmarked(final Article article) {
        List<Article> articleList = Paper.book().read(KEY_BOOKMARK_ARTICLES, null);
        if (articleList == null) articleList = new ArrayList<>();
        int index = findIndexOfArticleInList(articleList, article);
        return index != -1;
    }

    /**
     * Toggles the bookmark: a new article is added at the front, and an already bookmarked one is
     * removed.
     */
    public static void bookmarkArticle(final Article article) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                List<Article> articleList = Paper.book().read(KEY_BOOKMARK_ARTICLES, null);
                if (articleList == null) articleList = new ArrayList<>();
                int index = findIndexOfArticleInList(articleList, article);
                if (index == -1) {
                    articleList.add(0, article);
                } else articleList.remove(index);

                Paper.book().write(KEY_BOOKMARK_ARTICLES, articleList);
            }
        });

    }

    /**
     * Returns the index of the first entry with an equal article id, or -1 when there is none.
     */
    public static int findIndexOfArticleInList(List<Article> list, Article article) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getArticleId().equals(article.getArticleId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the website whose id is 666666 from DataLoader's list, or null if that list is not
     * loaded or has no such entry.
     */
    public static Website findWebsiteTongHop() {
        Websites websites = DataLoader.getAllWebsites();
        if (websites == null || websites.getWebsites() == null) return null;
        for (Website website : websites.getWebsites()) {
            if (website.getId().intValue() == 666666) {
                return website;
            }
        }
        return null;
    }

}
