/*
 * Opens the URL from the "url" extra in a WebView with JavaScript, DOM storage, a wide viewport
 * and pinch zoom turned on. openWebview builds the intent, and onCreate shows the URL as a
 * placeholder title, sets up the settings and clients, then loads the page. The chrome client
 * keeps the progress bar and the title in step with loading. The lifecycle methods pass pause and
 * resume on to the WebView, reapply theme colors on every resume and destroy the WebView at the
 * end. The system back key walks back through page history, while the top bar's back button closes
 * the screen at once.
 */
package com.brasaria.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brasaria.news.util.ThemeManager;

/**
 * Shows a web page (a pushed link, an article's original page or a sponsored item) in a WebView.
 * The title row shows the page title once it is known. Back goes back in the page history first.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * This key is shared by openWebview, which writes the extra, and onCreate, which reads it.
     */
    private static final String EXTRA_URL = "url";

    @BindView(R.id.layout_root)
    View mRootLayout;
    @BindView(R.id.layout_nav)
    View mNavLayout;
    @BindView(R.id.button_back)
    ImageButton mBackButton;
    @BindView(R.id.text_title)
    TextView mTitleText;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.webview)
    WebView mWebView;

    /**
     * Opens url in this screen.
     */
    public static void openWebview(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra(EXTRA_URL);
        // The raw URL stays as the title until onReceivedTitle delivers a title that is not empty.
        mTitleText.setText(url);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with the wide viewport on the next line, this zooms out so that a wide page
        // fits the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on; only the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);

        // Links open here, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // For example, progress 40 shows the bar at 40, and progress 100 hides it.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are ignored, so the URL or the last good title stays on screen.
                if (!TextUtils.isEmpty(title)) {
                    mTitleText.setText(title);
                }
            }
        });

        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView work that onPause paused.
        mWebView.onResume();
        // Colors are applied again on each resume, so a theme change made on another screen shows
        // on return.
        updateThemeColor();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before super.onDestroy.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private void updateThemeColor() {
        ThemeManager.updateBackground(mNavLayout);
        ThemeManager.updateTextColor(mTitleText);
        ThemeManager.updateBackground(mRootLayout);
        ThemeManager.updateImageButtonTint(mBackButton);
        ThemeManager.updateBackground(mDivider);
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, back goes to the previous page twice, and a
        // third press leaves the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.button_back)
    void back() {
        // Closes the screen directly, skipping the WebView's page history that onBackPressed would
        // walk.
        finish();
    }
}
