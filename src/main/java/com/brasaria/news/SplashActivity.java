/*
 * Shows the splash screen while it starts ad loading and reloads app data, then moves on once
 * websites are available. Each data check runs the reload on a worker thread and posts a
 * half-second-delayed test back through mHandler, retrying up to five times. When data is ready,
 * goToMainActivity reads the launch intent and opens an article (from a deep link or an articleId
 * extra), the main screen with a link, or the plain main screen, and it finishes the splash each
 * time.
 */
package com.brasaria.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brasaria.news.ad.AdManager;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.model.Article;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends BaseActivity {
    /**
     * Created while the activity is constructed on the main thread, so posted checks run there and
     * may touch the UI.
     */
    private Handler mHandler = new Handler();
    /**
     * Number of data-load attempts made so far; a fifth failure stops the retries.
     */
    private int countRetry = 0;

    private static String TEAMKEY = "YOUR_TEAM_KEY";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // The ad manager lives on the shared application object, so it is built once and later
        // splash launches reuse it.
        if (mApp.mAdManager == null) {
            mApp.mAdManager = new AdManager(mApp);
        }

        mApp.mAdManager.loadAds(SplashActivity.this);

        checkWebsiteLoadedAndGoToMainActivity();

        preloadAdmobPopupAd();
        preloadRichADXPopupAd();
        preloadFacebookPopupAd();

        mApp.loadAdConfig();

        logBrasaRia();
    }

    private void checkWebsiteLoadedAndGoToMainActivity() {
        // The first call makes this 1, so attempts 1 through 5 run and the fifth failure shows the
        // toast.
        countRetry ++;
        Thread refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DataLoader.reloadAllData(SplashActivity.this);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Data counts as loaded only when the website list exists and has at least
                        // one entry.
                        if (DataLoader.getAllWebsites() != null && DataLoader.getAllWebsites().getWebsites() != null && DataLoader.getAllWebsites().getWebsites().size() > 0) {
                            goToMainActivity();

                        } else {
                            if (countRetry < 5) {
                                checkWebsiteLoadedAndGoToMainActivity();
                            } else {
                                Toast.makeText(SplashActivity.this, "Không tải được dữ liệu! Vui lòng kiểm tra lại kết nối mạng.", Toast.LENGTH_SHORT).show();
                                // Resetting lets a later call to this method start a fresh series
                                // of five attempts.
                                countRetry = 0;
                            }
                        }
                    }
                }, 500);
            }
        });

        refreshThread.start();
    }

    private String MD5(String md5) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits, and dropping the first leaves a
                // zero-padded pair; byte 0x0A gives "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only when the MD5 algorithm is unavailable, so callers can get null.
        return null;
    }

    private void goToMainActivity() {
        if (getIntent() != null){
            Uri data = getIntent().getData();

            // For example, "foo-bar-19-7" gives siteId 19, cateId 7 and title "foo-bar", so the id
            // starts "1:1:". A link whose last two dash parts are not integers opens the main screen.
            if (data != null && data.toString().lastIndexOf("/") != -1) {
                // deep link: last path segment is "<title>-<siteId>-<cateId>"
                String index = data.toString().substring(data.toString().lastIndexOf("/") + 1);
                String values[] = index.split("-");
                int siteId, cateId;
                try {
                    // A segment with no dashes splits into one part, so index length - 2 is -1 and
                    // the out-of-bounds catch sends it to the main screen.
                    siteId = Integer.parseInt(values[values.length - 2]);
                    cateId = Integer.parseInt(values[values.length - 1]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    doGoToMainActivity(null);
                    return;
                }

                // This is the index length minus both number parts and their two dashes; for
                // "foo-bar-19-7" that is 12 - 1 - 2 - 2 = 7.
                int catePart = index.length() - values[values.length - 1].length() - values[values.length - 2].length() - 2;

                String title = index.substring(0, catePart);
                String md5 = MD5(TEAMKEY + title);
                // Integer division truncates, so siteId 33 and cateId 12 give "2:2:" ahead of the
                // hash.
                String articleId = (siteId - 5) / 14 + ":" + (cateId - 2) / 5 + ":" + md5;

                Article article = new Article();
                article.setArticleId(articleId);
                doGoToMainActivity(article);
            } else {
                // Without a deep link the extras decide: an articleId opens that article, a link
                // opens the main screen with it, and neither opens the plain main screen.
                String articleId = getIntent().getStringExtra("articleId");
                if (!TextUtils.isEmpty(articleId)) {
                    Article article = new Article();
                    article.setArticleId(articleId);
                    doGoToMainActivity(article);
                } else {
                    String link = getIntent().getStringExtra("link");
                    if (!TextUtils.isEmpty(link)) {
                        doGoToMainActivityWithLink(link);
                    } else {
                        doGoToMainActivity(null);
                    }            }
            }
        }
        else {
            doGoToMainActivity(null);
        }
    }

    private void doGoToMainActivityWithLink(String link) {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("link", link);
        intent.putExtra("from_notification", true);
        startActivity(intent);

        finish();
    }

    private void doGoToMainActivity(Article article) {
        if (article == null) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);

            // Finishing removes the splash from the back stack, so pressing back on the next
            // screen does not return here.
            finish();
        } else {
            Intent intent = new Intent(SplashActivity.this, ViewArticleActivity.class);
            intent.putExtra("article", article);
            intent.putExtra("from_notification", true);
            startActivity(intent);

            finish();
        }
    }
}
