/*
 * Shows one event's articles. onCreate reads the Datum extra, fills the header and seeds mArticles
 * from the articles embedded in the event, then hands that same list to EventNewsAdapter and
 * starts a server load. loadEventArticles serves both that first load and every pull-down. Its
 * callback refills the shared list in place and always stops the spinner. onResume reapplies the
 * theme to the bars, the divider decoration and the rows, but only once onCreate has got past its
 * event check.
 */
package com.brasaria.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brasaria.news.adapter.EventNewsAdapter;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.OnRelativeArticlesLoadedListener;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Datum;
import com.brasaria.news.util.ImageLoader;
import com.brasaria.news.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one event (extra "event_data", a Datum): its name, its image and all its articles. The
 * articles passed in are shown at once and then refreshed from the server, also on pull-down.
 */
public class EventArticlesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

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
    @BindView(R.id.image_event)
    ImageView mEventImage;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(android.R.id.list)
    RecyclerView mRecyclerView;

    private Datum mEvent;
    /**
     * The adapter holds this same list, so every change is followed by a notify call.
     */
    private List<Article> mArticles = new ArrayList<>();
    private EventNewsAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_articles);
        ButterKnife.bind(this);

        mEvent = (Datum) getIntent().getSerializableExtra("event_data");
        // Without an event there is nothing to show or load; returning here keeps
        // loadEventArticles from dereferencing a null mEvent.
        if (mEvent == null) {
            finish();
            return;
        }

        mTitleText.setText(mEvent.getEventName());
        if (!TextUtils.isEmpty(mEvent.getUrlImage())) {
            ImageLoader.loadImage(this, mEvent.getUrlImage(), mEventImage);
        } else {
            // No image URL means the header image is hidden rather than left as an empty box.
            mEventImage.setVisibility(View.GONE);
        }

        // contentArticle may be null when the JSON had none.
        if (mEvent.getContentArticle() != null) {
            mArticles.addAll(mEvent.getContentArticle());
        }

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecor = new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(itemDecor);
        mAdapter = new EventNewsAdapter(this, mArticles);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(this);
        // Turns the spinner on for the first load, which starts in code rather than by a pull; the
        // load callback turns it off.
        mRefreshLayout.setRefreshing(true);
        loadEventArticles();
    }

    @Override
    public void onRefresh() {
        loadEventArticles();
    }

    private void loadEventArticles() {
        // The event id selects what the server returns; the same call refreshes on every pull, so
        // the list always ends up as the server's latest answer.
        DataLoader.loadEventInfo(mEvent.getEventId(), new OnRelativeArticlesLoadedListener() {
            @Override
            public void onRelativeArticlesLoaded(List<Article> articles) {
                // The answer can arrive after the screen was closed; updating views and the
                // adapter is then skipped.
                if (isFinishing()) {
                    return;
                }
                // A failed load keeps the articles already shown.
                if (articles != null) {
                    // Clearing and refilling keeps the adapter's reference valid; assigning a new
                    // list to mArticles would leave the adapter showing the old one.
                    mArticles.clear();
                    mArticles.addAll(articles);
                    mAdapter.notifyDataSetChanged();
                }
                // Reached whether or not the load succeeded, so a failed refresh does not leave
                // the spinner running.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mEvent is null only when onCreate finished early, so the theme is applied only to a
        // screen that was fully set up.
        if (mEvent != null) {
            updateThemeColor();
        }
    }

    private void updateThemeColor() {
        ThemeManager.updateBackground(mNavLayout);
        ThemeManager.updateTextColor(mTitleText);
        ThemeManager.updateBackground(mRootLayout);
        ThemeManager.updateImageButtonTint(mBackButton);
        ThemeManager.updateBackground(mDivider);

        // Index 0 is the DividerItemDecoration added in onCreate.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            DividerItemDecoration itemDecor = (DividerItemDecoration) mRecyclerView.getItemDecorationAt(0);
            // IsDark chooses between the light and dark divider drawables for the list decoration.
            if (!ThemeManager.IsDark) {
                itemDecor.setDrawable(getResources().getDrawable(R.drawable.divider));
            } else {
                itemDecor.setDrawable(getResources().getDrawable(R.drawable.divider_dark));
            }
        }
        // Rows apply the theme colours when bound.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.button_back)
    void back() {
        // Routes the on-screen back button through onBackPressed, so it behaves like the system
        // back key.
        onBackPressed();
    }
}
