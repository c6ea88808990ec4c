/*
 * Lists stored articles in one of two modes, read history or bookmarks, fixed by the intent extra.
 * onCreate sets the mode's title and empty message and hands mArticles itself to the inner
 * SavedArticleAdapter. Each onResume rereads the stored list from Paper and reapplies the theme.
 * The adapter binds every row with title, cover, site name and age, and opens the article on tap.
 * Only in bookmark mode it shows a delete button that unbookmarks through DataManager and removes
 * the row in place. The empty message is updated after every reload and every removal.
 */
package com.brasaria.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brasaria.news.adapter.ArticleViewHolder;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.DataManager;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.ImageLoader;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the articles read before ("history_articles") or the bookmarked ones
 * ("bookmark_articles"), as DataManager stores them: newest first. In the bookmark list each row
 * has a button that removes the bookmark.
 */
public class SavedArticlesActivity extends BaseActivity {

    /**
     * true for the bookmarks, false (the default) for the read history.
     */
    public static final String EXTRA_BOOKMARKS = "bookmarks";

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
    @BindView(R.id.text_empty)
    TextView mEmptyText;
    @BindView(android.R.id.list)
    RecyclerView mRecyclerView;

    /**
     * Set once in onCreate; it selects the storage key, the title texts and whether rows get a
     * delete button.
     */
    private boolean mBookmarks;
    /**
     * The adapter holds this same list, so every change is followed by a notify call.
     */
    private List<Article> mArticles = new ArrayList<>();
    private SavedArticleAdapter mAdapter;

    /**
     * Callers open either list through this helper, so the extra key and its type stay in one
     * place.
     */
    public static void open(Context context, boolean bookmarks) {
        Intent intent = new Intent(context, SavedArticlesActivity.class);
        intent.putExtra(EXTRA_BOOKMARKS, bookmarks);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_articles);
        ButterKnife.bind(this);

        // A missing extra reads as false, which opens the read history.
        mBookmarks = getIntent().getBooleanExtra(EXTRA_BOOKMARKS, false);
        // The title and the empty message are both chosen by the same mode flag.
        mTitleText.setText(mBookmarks ? "Tin đánh dấu" : "Tin đã đọc");
        mEmptyText.setText(mBookmarks ? "Chưa có tin nào được đánh dấu" : "Chưa có tin nào đã đọc");

        // The adapter gets mArticles itself, not a copy, which is why every reload and removal
        // edits that list in place.
        mAdapter = new SavedArticleAdapter(mArticles);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecor = new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(itemDecor);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading or (un)bookmarking an article opened from here changes the stored list, so it
        // is read again on every return.
        showSavedArticles();
        updateThemeColor();
    }

    private void showSavedArticles() {
        // The key picks which stored list is read; a key never written returns the default null,
        // which then shows an empty list.
        List<Article> articles = Paper.book().read(mBookmarks
                ? DataManager.KEY_BOOKMARK_ARTICLES : DataManager.KEY_HISTORY_ARTICLES, null);
        // Cleared before refilling, so an article removed elsewhere since the last visit
        // disappears here too.
        mArticles.clear();
        if (articles != null) {
            mArticles.addAll(articles);
        }
        mAdapter.notifyDataSetChanged();
        // Runs after the list is refilled, so the empty message matches what is shown.
        updateEmptyText();
    }

    private void updateEmptyText() {
        // Shows the message only while the list has no rows; it is called after reloads and after
        // each bookmark removal.
        mEmptyText.setVisibility(mArticles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void updateThemeColor() {
        ThemeManager.updateBackground(mNavLayout);
        ThemeManager.updateTextColor(mTitleText);
        ThemeManager.updateTextColor(mEmptyText);
        ThemeManager.updateBackground(mRootLayout);
        ThemeManager.updateImageButtonTint(mBackButton);
        ThemeManager.updateBackground(mDivider);

        // Index 0 is the DividerItemDecoration added in onCreate.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            DividerItemDecoration itemDecor = (DividerItemDecoration) mRecyclerView.getItemDecorationAt(0);
            if (!ThemeManager.IsDark) {
                itemDecor.setDrawable(getResources().getDrawable(R.drawable.divider));
            } else {
                itemDecor.setDrawable(getResources().getDrawable(R.drawable.divider_dark));
            }
        }
        // Rows apply the theme colours when bound.
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.button_back)
    void back() {
        onBackPressed();
    }

    /**
     * An inner, non-static class, so it can read mBookmarks, start activities and call
     * updateEmptyText on the enclosing screen.
     */
    public class SavedArticleAdapter extends RecyclerView.Adapter<ArticleViewHolder> {
        private List<Article> mDataset;

        public SavedArticleAdapter(List<Article> articles) {
            mDataset = articles;
        }

        @Override
        public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_article, parent, false);
            return new ArticleViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ArticleViewHolder holder, int position) {
            // mDataset is the activity's mArticles, so positions here match the list that reloads
            // and removals edit.
            final Article article = mDataset.get(position);
            holder.mTitleText.setText(article.getTitle());

            ImageLoader.loadImage(SavedArticlesActivity.this, article.getCoverUrl(), holder.mImageThumb);

            // The website map is filled once the site list has loaded.
            final Website website = DataLoader.getWebsiteMap() != null
                    ? DataLoader.getWebsiteMap().get(article.getSiteId()) : null;
            if (website != null) {
                holder.mWebsiteText.setText(website.getName());
                holder.mWebsiteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(SavedArticlesActivity.this, NewsByWebsiteActivity.class);
                        i.putExtra("website", website);
                        startActivity(i);
                    }
                });
            } else {
                // Holders are recycled, so a row without a known website must clear both the text
                // and the listener; otherwise it would keep the previous article's site and its
                // click.
                holder.mWebsiteText.setText("");
                holder.mWebsiteText.setOnClickListener(null);
            }

            holder.mTimeText.setText(Util.diffTime(article.getPosttime()));

            // The listener is rebound on each bind so that it captures this row's article rather
            // than the one the holder showed before.
            holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.viewArticle(SavedArticlesActivity.this, article, false, null, -1);
                }
            });

            // These views are null-checked before use; in this list they are hidden, since neither
            // is wanted here.
            if (holder.mMoreButton != null) {
                holder.mMoreButton.setVisibility(View.GONE);
            }
            if (holder.mTriangeView != null) {
                holder.mTriangeView.setVisibility(View.GONE);
            }

            // DataManager can only remove a bookmark (by toggling it); the history has no remove.
            if (holder.mDeleteButton != null) {
                if (mBookmarks) {
                    holder.mDeleteButton.setVisibility(View.VISIBLE);
                    holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time, not taken from onBindViewHolder.
                            // With rows A, B and C, deleting A moves B from 1 to 0 without
                            // rebinding it, so a stored 1 would now point at C. NO_POSITION comes
                            // back while the row's position is not yet settled, and the click is
                            // then ignored.
                            int index = holder.getAdapterPosition();
                            if (index == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // The item is passed to DataManager before it is removed from the
                            // list, since the removal needs it. Toggling an article that is
                            // bookmarked unbookmarks it in storage.
                            DataManager.bookmarkArticle(mDataset.get(index));
                            mDataset.remove(index);
                            // notifyItemRemoved changes just this row and shifts the rows below
                            // it, instead of rebinding the whole list.
                            notifyItemRemoved(index);
                            updateEmptyText();
                            Toast.makeText(SavedArticlesActivity.this, "Đã bỏ khỏi tin đánh dấu", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The tint is set on each bind, so recycled rows follow the current theme.
                    ThemeManager.updateImageButtonTint(holder.mDeleteButton);
                } else {
                    holder.mDeleteButton.setVisibility(View.GONE);
                }
            }

            ThemeManager.updateTextColor(holder.mTimeText);
            ThemeManager.updateTextColor(holder.mTitleText);
            ThemeManager.updateTextColor(holder.mWebsiteText);
            ThemeManager.updateBackground(holder.mDivider);
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so it drops as soon as a row is removed from
            // mDataset.
            return mDataset.size();
        }
    }
}
