/*
 * Shows one news article as a vertical RecyclerView: jsoup parses the article HTML into rows for a
 * header, paragraphs, images, captions and videos, plus ad rows, a footer menu and a footer that
 * nests the related-article list. onCreate reads the article and its entry flags from the Intent,
 * prefers a cached full copy and renders at once. It fetches details when the content is empty or
 * the loading placeholder, and every fetch or pull-to-refresh reruns parseNativeContent, which
 * builds a new HtmlContentAdapter. Related articles and sponsored items fill one shared list shown
 * by a nested adapter in the footer row. Text size, brightness and theme are set from a popup and
 * persisted, and reading statistics are logged once per screen after the post time is known.
 */
package com.brasaria.news;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.github.angads25.toggle.LabeledSwitch;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.brasaria.news.ad.AdManager;
import com.brasaria.news.adapter.AdmobAdHolder;
import com.brasaria.news.adapter.FacebookAdHolder;
import com.brasaria.news.adapter.RelativeNewsAdapter;
import com.brasaria.news.adapter.RichADXAdHolder;
import com.brasaria.news.adapter.SystemAdHolder;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.DataManager;
import com.brasaria.news.data.OnDetailArticleLoadedListener;
import com.brasaria.news.data.OnRelativeArticlesLoadedListener;
import com.brasaria.news.data.OnTinTaiTroLoadedListener;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Constants;
import com.brasaria.news.model.ImageInArticle;
import com.brasaria.news.model.ReadLog;
import com.brasaria.news.model.TinTaiTro;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.HtmlContentElement;
import com.brasaria.news.util.ImageLoader;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The entry flags read in onCreate choose the analytics log type, the footer label and what the
 * back button and site link do.
 */
public class ViewArticleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Article on screen; it is replaced by the cached or freshly loaded copy, and each adapter
     * keeps the reference that was current when it was built.
     */
    private Article mArticle;
    @BindView(R.id.button_back) ImageButton mBackButton;
    @BindView(R.id.button_bookmark) ImageButton mBookmarButton;
    @BindView(R.id.button_font_size) ImageButton mFontSizeButton;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    private HtmlContentAdapter mAdapter;
    private Typeface typefaceNormal, typefaceMedium;
    private Website mFromWebsite;
    /**
     * Set from Intent extras; all default to false when an extra is absent.
     */
    private boolean mFromNotification, mFromEvent, mFromRelative, mFromPersonalNews;
    @BindView(R.id.layout_nav) View mNavLayout;
    @BindView(R.id.layout_root) View mRootLayout;
    @BindView(R.id.swiperefresh) SwipeRefreshLayout mRefreshLayout;
    private boolean mIsBookmarked;
    /**
     * Body text size in sp. loadDefaultConfig overwrites it from storage, each popup step moves it
     * by exactly 1, and other rows scale from it.
     */
    private float defaultFontSize = 18;
    /**
     * A value of -1 after loading means no brightness was saved, and the popup then leaves the
     * seek bar at its layout position.
     */
    private int defaultBrightness = 50;
    /**
     * Static and non-final: onCreate scales these by 1.5 on tablets, giving 15 to 36 sp. Being
     * static, the scaled values stay for the life of the process.
     */
    private static float MAX_TEXT_SIZE = 24, MIN_TEXT_SIZE = 10;
    private RelativeNewsAdapter mRelativeAdapter;
    private int mEventId;
    /**
     * Shared list behind mRelativeAdapter. It is cleared and refilled in place, never replaced, so
     * any adapter already holding it sees new items.
     */
    private List<Article> mRelativeArticles = new ArrayList<>();
    /**
     * API URLs for videos whose playable source must be fetched. Entry i belongs to the i-th such
     * video, whose row content is the string of i.
     */
    private List<String> scriptList;
    /**
     * Main-thread handler that runs the delayed reading counters.
     */
    private Handler mHandler = new Handler();
    /**
     * One shared thread for all instances, so video thumbnails are extracted one at a time, off
     * the UI thread.
     */
    static ExecutorService executorService = Executors.newFixedThreadPool(1);
    private static final String KEY_TEXT_SIZE = "key_text_size";
    private static final String KEY_BRIGHTNESS = "key_brightness";
    /**
     * Set once the read has been logged, so re-parsing after a detail load or refresh does not
     * count the article again.
     */
    private boolean mLogged;

    /**
     * Shown while details load. onCreate compares against it to tell a real article body from this
     * placeholder.
     */
    private String mStringEmptyContent = "<p>Đang tải dữ liệu bài báo...</p>";

    /**
     * Zero until the delayed read counter fires; onBackPressed adds the seconds elapsed since then
     * to the total read time.
     */
    private long mStartReadTime = 0;
    /**
     * Playable video URLs of this article, collected by parseNativeContent and by resolved API
     * responses, and cleared on each parse.
     */
    List<String> urlsVideo = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_article);
        // Binding must come first, because setupBookmarkData below already uses mBookmarButton.
        ButterKnife.bind(this);

        // The article extra must be present; it is dereferenced below without a null check.
        mArticle = (Article) getIntent().getSerializableExtra("article");
        mFromNotification = getIntent().getBooleanExtra("from_notification", false);
        mFromEvent = getIntent().getBooleanExtra("from_event", false);
        mFromWebsite = (Website) getIntent().getSerializableExtra("from_website");
        // -1 unless the article was opened from an event list.
        mEventId = getIntent().getIntExtra("event_id", -1);

        mFromRelative = getIntent().getBooleanExtra("from_relative", false);
        mFromPersonalNews = getIntent().getBooleanExtra("from_personal_news", false);

        typefaceNormal = Typeface.createFromAsset(getAssets(), "fonts/SF-UI-Text-Regular.ttf");
        typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/SF-UI-Text-Medium.ttf");

        // On a tablet the default becomes 18 × 1.5 = 27, matching the base size that
        // loadDefaultConfig uses when nothing is stored.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            defaultFontSize *= 1.5f;
            MIN_TEXT_SIZE = 10 * 1.5f;
            MAX_TEXT_SIZE = 24 * 1.5f;
        }

        // Restores the saved text size and brightness before any row is bound, so the first layout
        // already uses them.
        loadDefaultConfig();
        setupBookmarkData();

        // Returns at once while posttime is 0, as for an article opened from a push;
        // parseNativeContent calls it again once details arrive.
        loadRelativeArticles();

        // The cache is keyed by article id and filled only by loadArticleInfo, so a hit already
        // carries the full body and avoids a network fetch.
        Article cachedArticle = mApp.mCacheArticles.get(mArticle.getArticleId());
        if (cachedArticle != null) {
            mArticle = cachedArticle;
        }

        // Empty or placeholder content means the body never arrived. The placeholder is rendered
        // first so the header shows immediately, then the full article is fetched.
        if (TextUtils.isEmpty(mArticle.getContent()) || mArticle.getContent().equals(mStringEmptyContent)) {
            mArticle.setContent(mStringEmptyContent);
            parseNativeContent();
            loadArticleInfo();
        } else {
            parseNativeContent();
        }

        // Pull-to-refresh reloads both lists; the detail callback stops the spinner.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadArticleInfo();
                loadRelativeArticles();
            }
        });

        // Seconds since the epoch, compared with the last ad time in seconds. For example, a last
        // ad at 1000 and an offset of 300 allow a popup ad from 1300 on.
        int currentTimeSeconds = (int) (System.currentTimeMillis() / 1000);
        // Popup ads on this screen are enabled only when the config's detail-news flag is exactly
        // 1.
        if (mApp.mAdConfig.getConfigShowAds().getActionShow().getDetailNews() == 1) {
            if (currentTimeSeconds - mApp.mLastAdTime >= mApp.mAdConfig.getConfigShowAds().getOffsetTime()) {
                showPopupAd(false);
            }
        }

    }

    /**
     * Requests the full article by id. A non-null result replaces mArticle, goes into the cache
     * and is re-rendered; a null result keeps the current rows. The refresh spinner is stopped
     * either way.
     */
    private void loadArticleInfo() {
        DataLoader.loadDetailArticleAsync(mArticle.getArticleId(), new OnDetailArticleLoadedListener() {
            @Override
            public void onArticleDetailLoaded(Article article) {
                if (article != null) {
                    mArticle = article;

                    mApp.mCacheArticles.put(mArticle.getArticleId(), mArticle);

                    parseNativeContent();
                }

                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Updates three reading counters. The per-site-and-category count and the read count are
     * delayed so that briefly opened articles are not counted, while the per-type count is updated
     * at once.
     */
    private void logReadCategory() {
        if (!mFromPersonalNews) {
            // Personal-news reads are left out of the site-and-category statistic. After 3
            // seconds, if the screen is still open, the count for this pair is incremented and the
            // whole map is written to storage on the app's executor.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    ReadLog readLog = new ReadLog(mArticle.getSiteId(), mArticle.getCatId());

                    Integer count = mApp.mMostVisitedWebsiteAndCategory.get(readLog);
                    if (count != null) {
                        mApp.mMostVisitedWebsiteAndCategory.put(readLog, count + 1);
                        Log.e("ffff", "log read " + mArticle.getSiteId() + " - " + mArticle.getCatId() +
                                " count: " + (count+1));
                    } else {
                        mApp.mMostVisitedWebsiteAndCategory.put(readLog, 1);
                        Log.e("ffff", "log read " + mArticle.getSiteId() + " - " + mArticle.getCatId() +
                                " count: " + 1);
                    }

                    //save
                    mApp.executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            Paper.book().write(Constants.KEY_MOST_VISITED_WEB_AND_CATEGORY,
                                    mApp.mMostVisitedWebsiteAndCategory);
                        }
                    });
                }
            }, 3000);

        }

        // After the configured read time, if the screen is still open, the read counter goes up by
        // one and the read timer starts. The full configured time is credited at once, and
        // onBackPressed adds the rest. For example, with 10 s configured and back pressed at 25 s,
        // 10 + 15 = 25 s are added.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                SharedPreferences options = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                int readArticles = options.getInt("read_articles", 0);
                // commit writes synchronously, so the read count is stored before the next step
                // reads the same preferences.
                options.edit().putInt("read_articles", readArticles+1).commit();

                mStartReadTime = System.currentTimeMillis();

                int totalReadTime = options.getInt("total_read_time", 0);
                totalReadTime += mApp.mAppConfig.getTimeRead();
                options.edit().putInt("total_read_time", totalReadTime).commit();
            }
        }, mApp.mAppConfig.getTimeRead() * 1000);

        //get most visited category
        Integer count = mApp.mMostVisitedCategory.get(mArticle.getType());
        // Count per article type, incremented immediately and persisted off the UI thread like the
        // other maps.
        if (count != null) {
            mApp.mMostVisitedCategory.put(mArticle.getType(), count + 1);
        } else {
            mApp.mMostVisitedCategory.put(mArticle.getType(), 1);
        }

        //save
        mApp.executorService.submit(new Runnable() {
            @Override
            public void run() {
                // The whole map is written each time, not only the changed entry.
                Paper.book().write(Constants.KEY_MOST_VISITED_CATEGORY, mApp.mMostVisitedCategory);
            }
        });
    }

    /**
     * Later checks overwrite earlier ones, so the precedence is relative, then event, then push,
     * then plain reading. An article opened from a push inside a related list logs "Relative_Log".
     */
    private void logViewEvent() {
        String logType = "Reading_Log";
        if (mFromNotification) {
            logType = "Push_Log";
        }

        // Third log value: the source website id, replaced by the event id for event entries, or
        // -1 when neither applies.
        int fromWebsiteId = -1;
        if (mFromWebsite != null) {
            fromWebsiteId = mFromWebsite.getId();
        }

        if (mFromEvent) {
            fromWebsiteId = mEventId;
            logType = "Event_Log";
        }
        if (mFromRelative) {
            logType = "Relative_Log";
        }
        logEvent(logType, mArticle.getTitle(), String.valueOf(fromWebsiteId));
    }

    /**
     * Creates mRelativeAdapter and requests related items. Without a post time it returns before
     * creating the adapter, so the footer stays empty and parseNativeContent retries later.
     */
    private void loadRelativeArticles() {
        if (mArticle.getPosttime() == 0) {
            return;
        }
        // Articles with a positive subVideo are treated as video articles: related videos are
        // requested, and the footer lays them out horizontally.
        boolean isViewVideo = false;
        if (mArticle.getSubVideo() > 0) {
            isViewVideo = true;
        }
        // A new adapter is made on each call over the same list. A footer that already holds an
        // earlier adapter keeps it and still sees the refreshed items.
        mRelativeAdapter = new RelativeNewsAdapter(this, mRelativeArticles, false, isViewVideo, -1, true);
        DataLoader.loadRelativeArticles(mArticle.getArticleId(), isViewVideo, mArticle.getSubVideo(), mArticle.getPosttime(),
                new OnRelativeArticlesLoadedListener() {
                    @Override
                    public void onRelativeArticlesLoaded(List<Article> list) {
                        // A null result keeps whatever related items were shown before.
                        if (list != null) {
                            mRelativeArticles.clear();
                            mRelativeArticles.addAll(list);

                            mRelativeAdapter.notifyDataSetChanged();
                            // The last row is the footer, so rebinding it makes the footer refresh
                            // its nested list.
                            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                                mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
                            }

                            // Sponsored items are fetched only after a related list exists, since
                            // they are inserted between its items.
                            loadTinTaiTro();
                        }
                    }
                });
    }

    private void loadTinTaiTro() {
        DataLoader.loadTinTaiTro(new OnTinTaiTroLoadedListener() {
            @Override
            public void onTinTaiTroLoaded(List<TinTaiTro> list) {
                addTinTaiTroIntoList(list);
            }
        });
    }

    /**
     * Inserts each sponsored item as a wrapper Article at every position parsed from its
     * positionRelative text. A position is used only while it is below the current size, so
     * appending at the end never happens. Insertions shift later items, and later positions index
     * the shifted list: with 5 items and positions 1 and 3, the first insert makes 6 and the
     * second lands at 3 of that list.
     */
    private void addTinTaiTroIntoList(List<TinTaiTro> listTinTaiTro) {
        if (listTinTaiTro == null) {
            return;
        }
        for (TinTaiTro tinTaiTro : listTinTaiTro) {
            if (!TextUtils.isEmpty(tinTaiTro.getPositionRelative())) {
                List<Integer> positions = Util.convertToInteger(tinTaiTro.getPositionRelative());
                for (int i = 0; i < positions.size(); i++) {
                    int pos = positions.get(i);
                    if (mRelativeArticles.size() > pos) {
                        Article article = new Article();
                        article.setTinTaiTro(tinTaiTro);

                        mRelativeArticles.add(pos, article);
                        mRelativeAdapter.notifyItemInserted(pos);
                    }
                }
            }
        }
    }

    /**
     * The stored bookmark state decides the initial flag and the icon.
     */
    private void setupBookmarkData() {
        mIsBookmarked = DataManager.isArticleBookmarked(mArticle);
        if (mIsBookmarked) {
            mBookmarButton.setImageResource(R.drawable.icon_bookmark_checked);
        } else {
            mBookmarButton.setImageResource(R.drawable.icon_bookmark);
        }
    }

    /**
     * The flag is flipped locally after the DataManager call rather than read back, and the icon
     * and toast follow that flag.
     */
    @OnClick(R.id.button_bookmark)
    void bookmark() {
        DataManager.bookmarkArticle(mArticle);

        mIsBookmarked = !mIsBookmarked;
        if (mIsBookmarked) {
            mBookmarButton.setImageResource(R.drawable.icon_bookmark_checked);
            Toast.makeText(ViewArticleActivity.this, "Đã thêm vào tin đánh dấu", Toast.LENGTH_SHORT).show();
        } else {
            mBookmarButton.setImageResource(R.drawable.icon_bookmark);
            Toast.makeText(ViewArticleActivity.this, "Đã bỏ khỏi tin đánh dấu", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.button_font_size)
    void fontSize() {
        onShowPopupWindow(mFontSizeButton);
    }

    /**
     * Reached from the footer's home link; this screen is finished so back does not return to it.
     */
    void goToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    } 

    /**
     * Builds the reading-settings popup anchored under the given view: text size buttons, a
     * brightness seek bar and a dark-theme switch. Every change takes effect immediately and is
     * persisted.
     */
    public void onShowPopupWindow(final View view) {
        // Initialize a new instance of popup window
        final PopupWindow popupWindow = new PopupWindow(this);

        // Set the custom layout as popup window layout
        View layout = getLayoutInflater().inflate(R.layout.popup_window, null);
        popupWindow.setContentView(layout);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Focusable and touchable outside, so a tap elsewhere or back closes the popup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        ImageButton buttonSmallSize = layout.findViewById(R.id.button_small_size);
        final ImageButton buttonLargeSize = layout.findViewById(R.id.button_large_size);
        SeekBar seekBarBrightness = layout.findViewById(R.id.seekbar_brightness);
        LabeledSwitch themeSwitch = layout.findViewById(R.id.switch_theme);
        // Each button is enabled only while a step in its direction stays within bounds, and a
        // click re-enables the opposite button. On a phone at size 11, one reduce gives 10 and
        // greys the small button. Both always have their listener, for when they are re-enabled.
        buttonSmallSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonLargeSize.setEnabled(true);
                buttonLargeSize.setColorFilter(Color.BLACK);
                reduceTextSize();
                if (defaultFontSize > MIN_TEXT_SIZE) {
                    buttonSmallSize.setEnabled(true);
                    buttonSmallSize.setColorFilter(Color.BLACK);
                } else {
                    buttonSmallSize.setEnabled(false);
                    buttonSmallSize.setColorFilter(Color.GRAY);
                }
            }
        });
        // Initial state when the popup opens. Only the disabled case is greyed here, and the
        // enabled case keeps the icon's layout colour.
        if (defaultFontSize > MIN_TEXT_SIZE) {
            buttonSmallSize.setEnabled(true);
        } else {
            buttonSmallSize.setEnabled(false);
            buttonSmallSize.setColorFilter(Color.GRAY);
        }

        buttonLargeSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                buttonSmallSize.setEnabled(true);
                buttonSmallSize.setColorFilter(Color.BLACK);
                increaseTextSize();
                if (defaultFontSize < MAX_TEXT_SIZE) {
                    buttonLargeSize.setEnabled(true);
                    buttonLargeSize.setColorFilter(Color.BLACK);
                } else {
                    buttonLargeSize.setEnabled(false);
                    buttonLargeSize.setColorFilter(Color.GRAY);
                }
            }
        });
        if (defaultFontSize < MAX_TEXT_SIZE) {
            buttonLargeSize.setEnabled(true);
        } else {
            buttonLargeSize.setEnabled(false);
            buttonLargeSize.setColorFilter(Color.GRAY);
        }

        // When no brightness was saved (-1), the bar keeps its layout position.
        if (defaultBrightness > -1) {
            seekBarBrightness.setProgress(defaultBrightness);
        }

        seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress step, including every step while dragging, applies the brightness
                // to the window and writes both settings.
                defaultBrightness = progress;
                Util.setBrightness(ViewArticleActivity.this, defaultBrightness);
                saveDefaultConfig();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The switch starts from the global theme flag. Toggling it repaints this screen and
        // stores the flag for the rest of the app.
        themeSwitch.setOn(ThemeManager.IsDark);
        themeSwitch.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(LabeledSwitch labeledSwitch, boolean isOn) {
                ThemeManager.IsDark = isOn;
                updateThemeColor();
                ThemeManager.save();
            }
        });

        // Show anchored to button
        popupWindow.showAsDropDown(view);
    }

    /**
     * Repaints the fixed chrome and rebinds every row, because each row applies theme colours when
     * it is bound.
     */
    private void updateThemeColor() {
        ThemeManager.updateBackground(mNavLayout);
        ThemeManager.updateBackground(mRootLayout);

        ThemeManager.updateImageButtonTint(mBookmarButton);
        ThemeManager.updateImageButtonTint(mFontSizeButton);
        ThemeManager.updateImageButtonTint(mBackButton);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repaints on every return to this screen, so a theme changed on another screen is picked
        // up here.
        updateThemeColor();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * No bound check happens here; the popup disables the button at MAX_TEXT_SIZE. Rebinding all
     * rows applies the new size, and it is saved at once.
     */
    private void increaseTextSize() {
        defaultFontSize += 1;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        saveDefaultConfig();
    }

    /**
     * Mirror of increaseTextSize; the lower bound is kept by the popup's small-size button.
     */
    private void reduceTextSize() {
        defaultFontSize -= 1;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        saveDefaultConfig();
    }

    /**
     * Rebuilds the whole row list from mArticle's HTML and attaches a new adapter. It runs at
     * startup, after each detail load and on refresh, and also starts API video lookups, the
     * related-list retry and the one-time read logging.
     */
    private void parseNativeContent() {
        Document doc = Jsoup.parse(mArticle.getContent());

        final List<HtmlContentElement> list = new ArrayList<>();
        // header item
        final HtmlContentElement headerElement = new HtmlContentElement();
        // View type 1 marks the header row, which takes its data from the article rather than from
        // the HTML.
        headerElement.setViewType(1);
        list.add(headerElement);

        // The adapter wraps the list while it holds only the header; rows are appended to the same
        // list and shown with one notifyDataSetChanged at the end.
        mAdapter = new HtmlContentAdapter(ViewArticleActivity.this, list, mArticle);
        LinearLayoutManager verLayoutManager = new LinearLayoutManager(ViewArticleActivity.this);
        // Keeps up to 30 off-screen rows so scrolling back does not rebind images and videos.
        mRecyclerView.setItemViewCacheSize(30);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        mRecyclerView.setLayoutManager(verLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        // Reset because scriptList indexes must match this parse's video rows, starting from 0.
        if (scriptList != null) {
            scriptList.clear();
        } else {
            scriptList = new ArrayList<>();
        }

        if (urlsVideo != null) {
            urlsVideo.clear();
        } else {
            urlsVideo = new ArrayList<>();
        }

        if (doc == null) {
            return;
        }

        Elements docElement = doc.children();
        // jsoup always builds an html root with head and body, so this takes the direct children
        // of body as the candidate rows.
        Elements contentElement = docElement.get(0).children().get(1).children();
        // First pass: a div holding a video is replaced by its first video, and any element
        // holding an image is replaced by its first image. Text beside the image in the same
        // element is dropped, so a paragraph holding an image and a sentence becomes a lone image
        // row. If a div holds both, the image wins, because the second check replaces the same
        // slot again.
        for (int i = 0; i < contentElement.size(); i++) {
            Element element = contentElement.get(i);
            if (element.tagName().equals("div") && element.getElementsByTag("video").size() > 0) {
                contentElement.remove(i);
                contentElement.add(i, element.getElementsByTag("video").first());
            }
            if (element.getElementsByTag("img").size() > 0) {
                contentElement.remove(i);
                contentElement.add(i, element.getElementsByTag("img").first());
            }
        }
        // Counts API-resolved videos; the count is stored as row content so a click can find its
        // URL in scriptList.
        int index = 0;
        List<ImageInArticle> listImage = new ArrayList<>();
        List<HtmlContentElement> videoIframeList = new ArrayList<>();
        for (int i = 0; i < contentElement.size(); i++) {
            Element ele = contentElement.get(i);
            boolean hasPlayer = false;

            HtmlContentElement htmlContentElement = new HtmlContentElement();
            htmlContentElement.setTag(ele.tagName());

            // Image rows keep the src. Each image is also collected with the text of a directly
            // following em sibling as its caption, for the image list stored on the article.
            if (ele.tagName().equals("img")) {
                htmlContentElement.setContent(ele.attr("src"));

                ImageInArticle imageInArticle = new ImageInArticle(ele.attr("src"));
                if (i + 1 < contentElement.size()
                        && contentElement.get(i + 1).tagName().equals("em")) {
                    imageInArticle.setText(contentElement.get(i + 1).text());
                }
                listImage.add(imageInArticle);
                list.add(htmlContentElement);
            } else if (ele.select("video").size() > 0) {
                // video: use the first player element, either a direct source or an api to resolve later
                if (ele.select("video") != null) {
                    Elements videoElement = ele.select("video");
                    for (Element element : videoElement) {
                        if (element.hasAttr("id") && element.attr("id").startsWith("db247_vid")) {
                            hasPlayer = true;
                            if (element.hasAttr("db24h_src")) {
                                String url = element.attr("db24h_src");
                                htmlContentElement.setContent(url);
                                htmlContentElement.setVideoType(0);

                                urlsVideo.add(url);
                            } else if (element.hasAttr("db24h_api")) {
                                String api = element.attr("db24h_api");

                                htmlContentElement.setVideoType(1);
                                htmlContentElement.setContent(String.valueOf(index));
                                videoIframeList.add(htmlContentElement);
                                index++;
                                scriptList.add(api);
                            }
                            break;
                        }
                    }
                    // Without a matching player element the whole block is left out of the
                    // article.
                    if (!hasPlayer) {
                        continue;
                    }
                    list.add(htmlContentElement);
                }
            } else {
                // Any other element becomes a row holding only its plain text; elements with no
                // text are skipped.
                if (!TextUtils.isEmpty(ele.text())) {
                    htmlContentElement.setContent(ele.text());
                    list.add(htmlContentElement);
                }
            }
        }

        // With a connection, more than 12 rows and an ad available, one ad goes into the body. It
        // goes at 8 when row 6 is an image or video and row 7 its em caption, so the pair is not
        // split, and at 7 otherwise. Index 0 is the header, so these count from it.
        if (Util.isConnect(this)) {
            if (list.size() > 12 && mApp.mAdManager.hasAd()) {
                int typeAd = Util.getTypeAd(this);
                if ((list.get(6).getTag().equals("img") || list.get(6).getTag().equals("video"))
                        && list.get(7).getTag().equals("em")) {

                    final HtmlContentElement htmlContentElement = new HtmlContentElement();
                    htmlContentElement.setViewType(typeAd);
                    Util.setAdBasedOnTypeInDetailView(this, typeAd, htmlContentElement);
                    list.add(8, htmlContentElement);
                } else {

                    final HtmlContentElement htmlContentElement = new HtmlContentElement();
                    htmlContentElement.setViewType(typeAd);
                    Util.setAdBasedOnTypeInDetailView(this, typeAd, htmlContentElement);
                    list.add(7, htmlContentElement);
                }
            }
        }

        // footer menu item
        final HtmlContentElement menuElement= new HtmlContentElement();
        // View type 69 marks the footer menu, placed after the body and mid-article ad.
        menuElement.setViewType(69);
        list.add(menuElement);

        // A second ad goes between the footer menu and the related-news footer when one is
        // available.
        if (Util.isConnect(this)) {
            if (mApp.mAdManager.hasAd()) {
                int typeAd = Util.getTypeAd(this);
                final HtmlContentElement htmlContentElement = new HtmlContentElement();
                htmlContentElement.setViewType(typeAd);
                Util.setAdBasedOnTypeInDetailView(this, typeAd, htmlContentElement);
                list.add(htmlContentElement);
            }
        }

        // Images are stored on the same article object the adapter holds, so the full-screen
        // viewer receives them with the article.
        mArticle.setListimage(listImage);

        // footer item with relative news
        final HtmlContentElement footerElement = new HtmlContentElement();
        // View type 3 marks the related-news footer, always the last row; loadRelativeArticles
        // rebinds it by that position.
        footerElement.setViewType(3);
        list.add(footerElement);
        mAdapter.notifyDataSetChanged();

        // Pre-resolves every API video in the background. Entry i of scriptList and of
        // videoIframeList come from the same row, so each response fills the right row and turns
        // it into a direct video. A failed or empty response leaves the row at type 1, and a tap
        // retries through onClickPlayVideo.
        if (videoIframeList.size() > 0) {
            for (int i = 0; i < scriptList.size(); i++) {
                final int finalI = i;

                AndroidNetworking.get(scriptList.get(i))
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!TextUtils.isEmpty(response)) {

                                    if (videoIframeList.size() > finalI) {
                                        videoIframeList.get(finalI).setContent(response);
                                        videoIframeList.get(finalI).setVideoType(0);
                                        urlsVideo.add(response);
                                    }
                                    // Any response for a live adapter rebinds all rows, so the row
                                    // now shows a thumbnail.
                                    if (mAdapter != null && mAdapter.getItemCount() > finalI) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                            }
                        });
            }
        }

        // Retries the related list, which is skipped while posttime is 0, once this parse may have
        // a post time.
        if (mRelativeAdapter == null) {
            loadRelativeArticles();
        }

        // Runs only once per screen, although this method runs again after the detail load and on
        // every refresh, and only once the article's data is in: a push or a link brings the id (a
        // push also the title) with posttime 0, which the detail load fills.
        if (!mLogged && mArticle.getPosttime() != 0) {
            DataManager.readArticle(mArticle);

            mLogged = true;
            logViewEvent();
            logReadCategory();
            registerTopicBasedOnCategory();
        }

    }

    @OnClick(R.id.button_back)
    void back() {
        onBackPressed();
    }

    /**
     * Credits reading time: the seconds since the delayed read counter fired, rounded down.
     * Nothing is added if back comes before that counter fires or within the first second after.
     */
    @Override
    public void onBackPressed() {
        if (mStartReadTime > 0) {
            int time = (int) ((System.currentTimeMillis() - mStartReadTime)/1000);
            if (time > 0) {
                int totalReadTime = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("total_read_time", 0);
                totalReadTime += time;
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("total_read_time", totalReadTime).commit();
            }
        }

        // An article opened from a push returns to MainActivity, not to the previous task entry.
        // The flags reuse an existing MainActivity and clear activities above it.
        if (!mFromNotification) {
            super.onBackPressed();
        } else {
            Intent startIntent = new Intent(this, MainActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(startIntent);
            finish();
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Does nothing once the screen is finishing, such as a late network answer. The article URL
     * travels with the video URL.
     */
    private void  playVideo (String url) {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(ViewArticleActivity.this, VideoPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("bai_goc_url", mArticle.getUrl());
        startActivity(intent);
    }

    /**
     * Turns the row list into views. Element view types (1 header, 69 menu, ad types, 3 footer)
     * take priority; other rows are typed by their HTML tag. Text size and typefaces come from the
     * enclosing activity, so it must be rebound after they change.
     */
    class HtmlContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<HtmlContentElement> list;
        private Activity context;
        private Article article;
        private boolean isLoadAd = false, needRefresh = false;

        HtmlContentAdapter(Activity context, List<HtmlContentElement> list, Article article) {
            this.list = list;
            this.context = context;
            this.article = article;
        }

        // element view types: 1 header, 69 footer menu, 22/33/44/55 ads, 3 footer
        @Override
        public int getItemViewType(int position) {

            // Element types are mapped to holder view types that cannot clash with tag-based
            // types. The header becomes 666666, and footer type 3 becomes 5, because 3 is already
            // the em caption type.
            if (list.get(position).getViewType() == 1) {
                return 666666;
            } else if (list.get(position).getViewType() == 69) {
                return 69;
            } else if(list.get(position).getViewType() == AdManager.AD_TYPE_FACEBOOK ||
                    list.get(position).getViewType() == AdManager.AD_TYPE_ADMOB ||
                    list.get(position).getViewType() == AdManager.AD_TYPE_RICHADX ||
                    list.get(position).getViewType() == AdManager.AD_TYPE_SYSTEM) {
                return list.get(position).getViewType();
            } else if(list.get(position).getViewType() == 3) {
                return 5;
            }
            // Tag rows: p gives 1, img 2, tn 6 and em 3 or 1; video and all other tags give 0, the
            // general layout.
            if (list.get(position).getTag().equals("p")) {
                return 1;
            } else if (list.get(position).getTag().equals("img")) {
                return 2;
            } else if (list.get(position).getTag().equals("tn")) {
                return 6;
            } else if (list.get(position).getTag().equals("em")) {
                // a caption only directly below an image or video, otherwise shown as italic text
                if (position > 0 && !list.get(position - 1).getTag().equals("img") && !list.get(position - 1).getTag().equals("video")) {
                    // Retagging makes onBindViewHolder style this row through the i case.
                    list.get(position).setTag("i");
                    return 1;
                } else {
                    return 3;
                }
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == 666666) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_article_header, parent, false);
                return new MyHeaderHolder(view);
            } else if(viewType == 69) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_article_menu, parent, false);
                return new FooterMenuHolder(view);
            } else if(viewType == AdManager.AD_TYPE_ADMOB) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unit_admob, parent, false);
                return new AdmobAdHolder(view);
            } else if(viewType == AdManager.AD_TYPE_RICHADX) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unit_richadx, parent, false);
                return new RichADXAdHolder(view);
            } else if(viewType == AdManager.AD_TYPE_FACEBOOK) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unit_facebook, parent, false);
                return new FacebookAdHolder(view);
            } else if(viewType == AdManager.AD_TYPE_SYSTEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unit_system, parent, false);
                return new SystemAdHolder(view);
            } else if(viewType == 5) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_detail_article, parent, false);
                return new FooterHolder(view);
            } else {
                // Types 0, 1, 2, 3 and 6 share MyViewHolder. It looks up the text, image and play
                // views by id, so whichever a layout lacks stays null.
                View view = null;
                if (viewType == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_html_content, parent, false);
                } else if (viewType == 1) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_html_content_p, parent, false);
                } else if (viewType == 2) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_html_content_img, parent, false);
                } else if (viewType == 3) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_html_content_em, parent, false);
                } else if (viewType == 6) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_html_content_table, parent, false);
                }
                return new MyViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding dispatches on the element's view type, not the holder's, so the two mappings
            // above must stay in step.
            final HtmlContentElement item = list.get(position);
            if(item.getViewType() == 1) {
                ((MyHeaderHolder)holder).bindView();
            } else if (item.getViewType() == AdManager.AD_TYPE_ADMOB) {
                ((AdmobAdHolder) holder).bindView(context, item, HtmlContentAdapter.this);
            } else if (item.getViewType() == AdManager.AD_TYPE_RICHADX) {
                ((RichADXAdHolder) holder).bindView(context, item, HtmlContentAdapter.this);
            } else if (item.getViewType() == AdManager.AD_TYPE_FACEBOOK) {
                ((FacebookAdHolder) holder).bindView(context, item, HtmlContentAdapter.this);
            } else if (item.getViewType() == AdManager.AD_TYPE_SYSTEM) {
                ((SystemAdHolder) holder).bindView(context);
            } else if(item.getViewType() == 69) {
                FooterMenuHolder footerMenuHolder = (FooterMenuHolder) holder;
                // Listeners are set again on every bind because holders are recycled.
                footerMenuHolder.buttonXemBaiGoc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebViewActivity.openWebview(context, article.getUrl());
                    }
                });

                footerMenuHolder.buttonShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Util.shareTextUrl(context, article.getDocbaourl());
                    }
                });

                // An article already liked in this app shows the thanks text with the answer row
                // hidden, so it cannot be answered twice.
                if (mApp.mLikeArticles.contains(article.getArticleId())) {
                    footerMenuHolder.mLabelHuuIchText.setText("Cảm ơn bạn đã góp ý!");
                    footerMenuHolder.mAnswerLayout.setVisibility(View.INVISIBLE);
                } else {
                    footerMenuHolder.mYesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only yes is recorded, both on the server and in the app's liked
                            // list, which keeps the row answered on later binds; no only shows the
                            // thanks text.
                            DataLoader.likeArticle(article);
                            footerMenuHolder.mLabelHuuIchText.setText("Cảm ơn bạn đã góp ý!");
                            footerMenuHolder.mAnswerLayout.setVisibility(View.INVISIBLE);
                            mApp.likeArticle(article);
                        }
                    });

                    footerMenuHolder.mNoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            footerMenuHolder.mLabelHuuIchText.setText("Cảm ơn bạn đã góp ý!");
                            footerMenuHolder.mAnswerLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            } else if(item.getViewType() == 3) {
                FooterHolder footerHolder = (FooterHolder) holder;
                // Until a related list has been requested with a post time there is nothing to
                // attach; the footer is rebound when the list arrives.
                if (mRelativeAdapter == null) {
                    return;
                }

                // Already attached: the nested list is refreshed, and the divider is recoloured
                // for the current theme. Only the vertical layout adds a divider, hence the count
                // check.
                if (footerHolder.bottomNews.getAdapter() != null) {
                    footerHolder.bottomNews.getAdapter().notifyDataSetChanged();
                    if (footerHolder.bottomNews.getItemDecorationCount() > 0) {
                        DividerItemDecoration itemDecorator = (DividerItemDecoration) footerHolder.bottomNews.getItemDecorationAt(0);

                        if (!ThemeManager.IsDark) {
                            itemDecorator.setDrawable(getResources().getDrawable(R.drawable.divider));
                        } else {
                            itemDecorator.setDrawable(getResources().getDrawable(R.drawable.divider_dark));
                        }
                    }
                } else {
                    // First attach. Video articles get a horizontal strip; others get a vertical
                    // list that cannot scroll by itself, so it scrolls with the outer article
                    // list.
                    footerHolder.bottomNews.setAdapter(mRelativeAdapter);
                    if (mArticle.getSubVideo() > 0) {
                        LinearLayoutManager horizontalLayoutManager
                                = new LinearLayoutManager(context);
                        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        footerHolder.bottomNews.setLayoutManager(horizontalLayoutManager);
                    } else {
                        LinearLayoutManager verItemLayoutManager
                                = new LinearLayoutManager(context) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        footerHolder.bottomNews.setLayoutManager(verItemLayoutManager);

                        //Setup decoration in list
                        footerHolder.bottomNews.addItemDecoration(
                                new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
                        DividerItemDecoration itemDecorator = (DividerItemDecoration) footerHolder.bottomNews.getItemDecorationAt(0);

                        if (!ThemeManager.IsDark) {
                            itemDecorator.setDrawable(getResources().getDrawable(R.drawable.divider));
                        } else {
                            itemDecorator.setDrawable(getResources().getDrawable(R.drawable.divider_dark));
                        }
                    }

                    footerHolder.mVeTrangChuText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToMainActivity();
                        }
                    });
                    
                    ThemeManager.updateBackground(footerHolder.divider);
                    ThemeManager.updateTextColor(footerHolder.mTinCungMucText);

                    //for view video
                    if (mArticle.getSubVideo() > 0) {
                        footerHolder.mTinCungMucText.setText("Tin Video khác");
                    }

                    // Checked after the video label, so an event article shows the event label
                    // even when it is a video.
                    if (mFromEvent) {
                        footerHolder.mTinCungMucText.setText("Tin trong sự kiện");
                    }

                }
            }
            else {
                // Every child view is hidden and the text reset to the base size and start
                // gravity, because a recycled holder may still show an earlier row's image,
                // caption size or centring. The switch then shows only what this tag needs.
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                if (myViewHolder.mTextView != null) {
                    ThemeManager.updateTextColor(myViewHolder.mTextView);

                    myViewHolder.mTextView.setVisibility(View.GONE);
                    myViewHolder.mTextView.setGravity(Gravity.START);
                    myViewHolder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFontSize);
                }
                if (myViewHolder.mPlayView != null) {
                    myViewHolder.mPlayView.setVisibility(View.GONE);
                }

                if (myViewHolder.mImageView != null) {
                    myViewHolder.mImageView.setVisibility(View.GONE);
                }

                switch (item.getTag()) {
                    // Other block tags (headings, lists, quotes) show their text as a paragraph.
                    default:
                    case "p":
                        myViewHolder.mTextView.setVisibility(View.VISIBLE);
                        myViewHolder.mTextView.setTypeface(typefaceNormal);
                        myViewHolder.mTextView.setText(item.getContent());
                        break;

                    case "em":
                        myViewHolder.mTextView.setVisibility(View.VISIBLE);
                        myViewHolder.mTextView.setTypeface(typefaceNormal);
                        myViewHolder.mTextView.setText(item.getContent());
                        // Captions are 0.8 of the base size, cut to whole sp: 18 gives 14.4, set
                        // as 14.
                        myViewHolder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                                (int)(defaultFontSize * 0.8f));
                        myViewHolder.mTextView.setGravity(Gravity.CENTER);
                        break;

                    case "strong":
                    case "b":
                        myViewHolder.mTextView.setVisibility(View.VISIBLE);
                        myViewHolder.mTextView.setTypeface(typefaceMedium);
                        myViewHolder.mTextView.setText(item.getContent());
                        break;

                    case "i":
                    case "tn":
                        ThemeManager.updateBackground(myViewHolder.mTextView);
                        myViewHolder.mTextView.setVisibility(View.VISIBLE);
                        myViewHolder.mTextView.setTypeface(typefaceNormal);
                        myViewHolder.mTextView.setText(item.getContent());
                        break;

                    // Images load at their original size; a tap opens the full-screen viewer with
                    // this image's URL and the article with its image list.
                    case "img":
                        myViewHolder.mImageView.setVisibility(View.VISIBLE);
                        ImageLoader.loadImageOriginalSize(context, item.getContent(), myViewHolder.mImageView);

                        myViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, FullScreenImageActivity.class);
                                intent.putExtra("url", item.getContent());
                                intent.putExtra("article", article);
                                context.startActivity(intent);
                            }
                        });
                        break;

                    case "video":
                        myViewHolder.mTextView.setVisibility(View.GONE);
                        myViewHolder.mImageView.setVisibility(View.VISIBLE);
                        myViewHolder.mImageView.setBackgroundColor(Color.BLACK);
                        myViewHolder.mPlayView.setVisibility(View.VISIBLE);
                        // Type 0 holds a playable URL. Its thumbnail is extracted once and cached
                        // on the element, then reused on later binds. Type 1 still holds an index
                        // and is resolved on tap.
                        if (item.getVideoType() == 0) {
                            if (item.getThumbnailBitmap() == null) {
                                loadThumbnailVideo(item, myViewHolder.mImageView, item.getContent(),
                                        article.getUrl());
                            } else {
                                myViewHolder.mImageView.setImageBitmap(item.getThumbnailBitmap());
                            }
                            myViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    playVideo(item.getContent());
                                }
                            });

                        } else {
                            myViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onClickPlayVideo(item, myViewHolder);
                                }
                            });
                        }
                        break;
                }
            }
        }

        /**
         * Plays a video row's content when it is a URL. Otherwise the content is read as a
         * scriptList index, and the image is disabled until the lookup answers so repeated taps do
         * not send more requests. A successful answer turns the row into a direct video and starts
         * playback.
         */
        private void onClickPlayVideo(HtmlContentElement item, final MyViewHolder myViewHolder) {

            if (item.getContent().isEmpty()) {
                return;
            }

            if (!item.getContent().startsWith("http://") && !item.getContent().startsWith("https://")) {
                myViewHolder.mImageView.setEnabled(false);
                int index = tryParseInt(item.getContent());

                if (index != -1) {
                    if (scriptList.size() == 0) {
                        return;
                    }
                    AndroidNetworking.get(scriptList.get(index))
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {

                                @Override
                                public void onResponse(String response) {
                                    myViewHolder.mImageView.setEnabled(true);
                                    // An empty answer leaves the row as it was, to resolve again.
                                    if (TextUtils.isEmpty(response)) return;
                                    item.setVideoType(0);
                                    item.setContent(response);

                                    //start play video.
                                    playVideo(response);
                                    // Rebinds the rows so this one now shows a thumbnail and plays
                                    // directly on the next tap.
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onError(ANError anError) {
                                    myViewHolder.mImageView.setEnabled(true);
                                }
                            });
                }
            } else {
                playVideo(item.getContent());
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holder for tag rows; any of the three views may be null when its layout lacks that id.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{
            private TextView mTextView;
            private ImageView mImageView;
            private ImageView mPlayView;

            MyViewHolder(View itemView) {
                super(itemView);
                mTextView = itemView.findViewById(R.id.text);
                mImageView = itemView.findViewById(R.id.image);
                mPlayView = itemView.findViewById(R.id.image_play);
            }
        }

        class MyHeaderHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.text_title) TextView title;
            @BindView(R.id.text_website) TextView site;
            @BindView(R.id.text_time) TextView time;
            @BindView(R.id.text_divider) TextView dividerText;
            @BindView(R.id.text_description) TextView description;
            @BindView(R.id.image_website_icon) ImageView websiteIconImage;

            MyHeaderHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Title and description scale from the base size and are truncated to whole sp: at 18,
             * the title is 27.9 → 27 and the description 19.8 → 19.
             */
            public void bindView() {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        (int)(defaultFontSize * 1.55f));
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        (int)(defaultFontSize * 1.1f));

                if (article.getTitle() != null) {
                    // fromHtml decodes entities and tags in the title, and toString keeps only the
                    // plain text.
                    title.setText(Html.fromHtml(article.getTitle().trim()).toString());
                }
                ThemeManager.updateTextColor(title);
                ThemeManager.updateTextColor(dividerText);
                time.setText(Util.diffTime(article.getPosttime()));
                ThemeManager.updateTextColor(time);

                // Without a known website the name and icon are left untouched and have no click
                // action.
                final Website website = DataLoader.getWebsiteMap().get(article.getSiteId());

                if (website != null) {
                    site.setText(website.getName());
                    ImageLoader.loadImageForce(context, website.getIconUrl(), websiteIconImage);


                    websiteIconImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When the reader came from this same website's list, back returns
                            // there instead of stacking another copy of that list.
                            if(mFromWebsite != null && article.getSiteId() == mFromWebsite.getId()) {
                                onBackPressed();
                            } else {
                                Intent intent = new Intent(context, NewsByWebsiteActivity.class);
                                intent.putExtra("website", website);
                                startActivity(intent);
                            }
                        }
                    });

                    site.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(mFromWebsite != null && article.getSiteId() == mFromWebsite.getId()) {
                                onBackPressed();
                            } else {
                                Intent intent = new Intent(context, NewsByWebsiteActivity.class);
                                intent.putExtra("website", website);
                                startActivity(intent);
                            }
                        }
                    });
                    ThemeManager.updateTextColor(site);
                }

                if (!TextUtils.isEmpty(article.getDesc())) {
                    description.setVisibility(View.VISIBLE);
                    description.setText(article.getDesc().trim());

                    ThemeManager.updateTextColor(description);
                } else {
                    description.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Holder for the original-article, share and helpfulness row.
         */
        class FooterMenuHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.button_xem_bai_bao_goc) Button buttonXemBaiGoc;
            @BindView(R.id.button_share) Button buttonShare;
            @BindView(R.id.text_label_co_huu_ich) TextView mLabelHuuIchText;
            @BindView(R.id.layout_answer) View mAnswerLayout;
            @BindView(R.id.button_answer_yes) Button mYesButton;
            @BindView(R.id.button_answer_no) Button mNoButton;

            FooterMenuHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Holder for the related-news footer; its nested RecyclerView gets an adapter on first
         * bind.
         */
        class FooterHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.footerLayout) LinearLayout footerLayout;
            @BindView(R.id.relativeNews) RecyclerView bottomNews;
            @BindView(R.id.relativeNewsWrapper) LinearLayout relativeNewsWrapper;
            @BindView(R.id.divider) View divider;
            @BindView(R.id.text_label_tin_cung_muc) TextView mTinCungMucText;
            @BindView(R.id.text_ve_trang_chu) TextView mVeTrangChuText;


            FooterHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

    }

    /**
     * Returns -1 for empty or non-numeric text, which onClickPlayVideo treats as no index.
     */
    private int tryParseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Extracts a frame from the video with the article URL as referer, on the shared single
     * thread. The image and the element cache are set on the UI thread only while the screen is
     * open; any failure leaves the black background.
     */
    private void loadThumbnailVideo(final HtmlContentElement item, final ImageView imageView, final String url, final String referer) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try{
                    final Bitmap bitmap = Util.retriveVideoFrameFromVideo(ViewArticleActivity.this, url, referer, false);
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                                item.setThumbnailBitmap(bitmap);
                            }
                        });
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tablets default to 27 sp and phones to 18 when no size is stored; brightness reads -1 when
     * none is stored. The brightness is applied at once, before the content appears.
     */
    private void loadDefaultConfig() {
        float baseFontSize = getResources().getBoolean(R.bool.is_tablet) ? 27f : 18f;
        defaultFontSize = Paper.book().read(KEY_TEXT_SIZE, baseFontSize);
        defaultBrightness = Paper.book().read(KEY_BRIGHTNESS, -1);

        //update screen default brightness
        Util.setBrightness(this, defaultBrightness);
    }

    /**
     * Both settings are written on every change, even when only one of them moved.
     */
    private void saveDefaultConfig() {
        Paper.book().write(KEY_TEXT_SIZE, defaultFontSize);
        Paper.book().write(KEY_BRIGHTNESS, defaultBrightness);
    }

}
