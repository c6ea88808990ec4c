/*
 * Shows an article's images full screen in a swipeable pager with a dot indicator, opening on the
 * image whose URL matches the one passed in the intent. The article arrives as a serialized extra,
 * and without it or its image list the activity finishes. A download button hands the current
 * image's URL to the system DownloadManager, and a close button finishes the activity.
 */
package com.brasaria.news;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasaria.news.adapter.FullScreenImageAdapter;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.ImageInArticle;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class FullScreenImageActivity extends Activity {

    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.button_close)
    ImageButton mCloseButton;
    @BindView(R.id.button_download)
    ImageButton mDownloadButton;

    private FullScreenImageAdapter mAdapter;
    private Article mArticle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        mArticle = (Article) intent.getSerializableExtra("article");
        // The pager, indicator and download listener are set up only when the article has an image
        // list; otherwise finish() ends the activity and only the close button is wired.
        if (mArticle != null && mArticle.getListimage() != null) {
            mAdapter = new FullScreenImageAdapter(this, mArticle.getListimage());
            final List<ImageInArticle> images = mArticle.getListimage();
            mViewPager.setAdapter(mAdapter);
            CircleIndicator indicator = findViewById(R.id.indicator);
            indicator.setViewPager(mViewPager);
            // Any scroll makes the close and download buttons visible again.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    showHideButton(true);
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Compares URLs with surrounding whitespace trimmed on both sides; with no match the
            // pager stays on the first image, index 0.
            int foundIndex = 0;
            for (int i = 0; i < images.size(); i++) {
                if (url.trim().equals(images.get(i).getUrl().trim())) {
                    foundIndex = i;
                    break;
                }
            }
            mViewPager.setCurrentItem(foundIndex);
            mDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The image shown now is read at click time from the pager's current item, not
                    // from the starting index.
                    String currentUrl = images.get(mViewPager.getCurrentItem()).getUrl();
                    // The file name is the text after the last slash, so a URL ending in
                    // /img/photo.jpg gives photo.jpg; with no slash, lastIndexOf returns -1 and
                    // the whole string is used.
                    String fileName = currentUrl.substring(currentUrl.lastIndexOf("/") + 1, currentUrl.length());
                    try {
                        downloadFile(currentUrl, fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FullScreenImageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FullScreenImageActivity.this, "Không thể tải ảnh", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } else {
            finish();
        }
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void downloadFile(String url, String fileName) {
        Uri uri = Uri.parse(url);
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("Tải ảnh");
        // The system notification stays up while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Saves into this app's own Downloads folder in external storage, under the given file
        // name.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);
        downloadManager.enqueue(request);
    }

    /**
     * Shows both buttons when true, and removes both from the layout when false.
     */
    public void showHideButton(boolean isShow) {
        if (isShow) {
            mCloseButton.setVisibility(View.VISIBLE);
            mDownloadButton.setVisibility(View.VISIBLE);
        } else {
            mCloseButton.setVisibility(View.GONE);
            mDownloadButton.setVisibility(View.GONE);
        }
    }
}
