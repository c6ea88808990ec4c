/*
 * Lists pushed articles with ad rows mixed in, and keeps the screen and each row in the current
 * light or dark theme. onCreate binds the views, sets up a vertical list with one divider
 * decoration, attaches an adapter over mArticles and starts loading. The load callback refills
 * that same list and refreshes the adapter. onResume recolors the bars, swaps the divider drawable
 * and rebinds all rows so the per-row theming runs again. The inner adapter picks a view holder
 * for each row from the item's ad type and binds plain article rows itself.
 */
package com.brasaria.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brasaria.news.ad.AdManager;
import com.brasaria.news.adapter.AdmobAdHolder;
import com.brasaria.news.adapter.ArticleViewHolder;
import com.brasaria.news.adapter.FacebookAdHolder;
import com.brasaria.news.adapter.RichADXAdHolder;
import com.brasaria.news.adapter.SystemAdHolder;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.OnRelativeArticlesLoadedListener;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.ImageLoader;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PushArticleActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView mTitleText;
    @BindView(R.id.layout_nav)
    View mNavLayout;
    @BindView(R.id.layout_root)
    View mRootLayout;
    @BindView(android.R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.button_back)
    ImageButton mBackButton;

    private PushArticleAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so it must be changed in place rather than replaced.
     */
    private List<Article> mArticles = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_articles);

        ButterKnife.bind(this);

        // Given the same list object that loadData later fills.
        mAdapter = new PushArticleAdapter(mArticles);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // This is the only decoration added, so updateThemeColor finds it at index 0.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        loadData();
    }

    private void loadData() {
        // A null result leaves the current rows untouched, while a non-null one replaces them all.
        DataLoader.loadAllPushArticles(-1, new OnRelativeArticlesLoadedListener() {
            @Override
            public void onRelativeArticlesLoaded(List<Article> articles) {
                if (articles != null) {
                    // Clearing and refilling keeps the adapter's reference valid; assigning a new
                    // list here would leave the adapter showing the old one.
                    mArticles.clear();
                    mArticles.addAll(articles);

                    // Runs after the articles are copied in and before the refresh, so a single
                    // notifyDataSetChanged shows the final list.
                    Util.addAdItemToListArticles(PushArticleActivity.this, mArticles);

                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // The theme is reapplied on each resume, so a change made on another screen shows when the
        // user returns.
        super.onResume();
        updateThemeColor();
    }

    private void updateThemeColor() {
        ThemeManager.updateBackground(mNavLayout);
        ThemeManager.updateTextColor(mTitleText);
        ThemeManager.updateBackground(mRootLayout);
        ThemeManager.updateImageButtonTint(mBackButton);

        if (mRecyclerView.getItemDecorationCount() > 0) {
            // The cast relies on the first decoration being the DividerItemDecoration added in
            // onCreate.
            DividerItemDecoration dividerItemDecoration = (DividerItemDecoration) mRecyclerView.getItemDecorationAt(0);
            if (!ThemeManager.IsDark) {
                dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
            } else {
                dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_dark));
            }
        }

        if (mRecyclerView.getAdapter() != null) {
            // A full refresh rebinds every visible row, which reruns the per-row theme calls in
            // onBindViewHolder.
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @OnClick(R.id.button_back)
    void back() {
        onBackPressed();
    }

    public class PushArticleAdapter extends RecyclerView.Adapter {
        /**
         * This is the activity's mArticles list itself, so the activity's edits show here after a
         * notify call.
         */
        private List<Article> mDataset;
        /**
         * View type for plain article rows, returned by getItemViewType whenever the item's ad
         * type matches none of the four ad constants.
         */
        private static final int VIEW_ITEM = 2;

        // Provide a suitable constructor (depends on the kind of dataset)
        public PushArticleAdapter(List<Article> myDataset) {
            mDataset = myDataset;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each branch matches one value that getItemViewType can return, so the final null
            // return is not reached for types this adapter produces.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // create a new view
            View v = null;
            if (viewType == AdManager.AD_TYPE_FACEBOOK) {
                v = inflater.inflate(R.layout.ad_unit_facebook, parent, false);
                return new FacebookAdHolder(v);
            } else if (viewType == AdManager.AD_TYPE_ADMOB) {
                v = inflater.inflate(R.layout.ad_unit_admob, parent, false);
                return new AdmobAdHolder(v);
            } else if (viewType == AdManager.AD_TYPE_RICHADX) {
                v = inflater.inflate(R.layout.ad_unit_richadx, parent, false);
                return new RichADXAdHolder(v);
            } else if (viewType == AdManager.AD_TYPE_SYSTEM) {
                v = inflater.inflate(R.layout.ad_unit_system, parent, false);
                return new SystemAdHolder(v);
            } else if (viewType == VIEW_ITEM) {
                v = inflater.inflate(R.layout.list_item_article, parent, false);
                return new ArticleViewHolder(v);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // ad items use their ad type as view type, everything else is a plain article
            if (mDataset.get(position).getAdType() == AdManager.AD_TYPE_FACEBOOK
                    || mDataset.get(position).getAdType() == AdManager.AD_TYPE_ADMOB
                    || mDataset.get(position).getAdType() == AdManager.AD_TYPE_RICHADX
                    || mDataset.get(position).getAdType() == AdManager.AD_TYPE_SYSTEM) {
                return mDataset.get(position).getAdType();
            }
            return VIEW_ITEM;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null)
                return;

            // - get element from your dataset at this position
            Article article = mDataset.get(position);

            if (article == null)
                return;

            // Holders are told apart by class, matching the layouts chosen in onCreateViewHolder.
            // The Facebook, AdMob and RichADX holders also receive this adapter; the system ad
            // holder does not.
            if (holder instanceof FacebookAdHolder) {
                FacebookAdHolder adHolder = (FacebookAdHolder) holder;
                adHolder.bindView(PushArticleActivity.this, article, this);
            } else if (holder instanceof AdmobAdHolder) {
                AdmobAdHolder adHolder = (AdmobAdHolder) holder;
                adHolder.bindView(PushArticleActivity.this, article, this);
            } else if (holder instanceof RichADXAdHolder) {
                RichADXAdHolder adHolder = (RichADXAdHolder) holder;
                adHolder.bindView(PushArticleActivity.this, article, this);
            } else if (holder instanceof SystemAdHolder) {
                SystemAdHolder adHolder = (SystemAdHolder) holder;
                adHolder.bindView(PushArticleActivity.this, article);
            } else if (holder instanceof ArticleViewHolder) {
                //set data to view holder
                final ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
                articleViewHolder.mTitleText.setText(article.getTitle());

                ImageLoader.loadImage(PushArticleActivity.this, article.getCoverUrl(), articleViewHolder.mImageThumb);

                // A row whose site id is not in the website map gets no site name and no site
                // click listener, also when the row is recycled.
                final Website website = DataLoader.getWebsiteMap().get(
                        article.getSiteId());
                if (website != null) {
                    articleViewHolder.mWebsiteText.setText(website.getName());
                    articleViewHolder.mWebsiteText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(PushArticleActivity.this, NewsByWebsiteActivity.class);
                            // Passes the Website object itself as the extra, so
                            // NewsByWebsiteActivity receives the whole site record.
                            i.putExtra("website", website);
                            startActivity(i);
                        }
                    });
                } else {
                    articleViewHolder.mWebsiteText.setText("");
                    articleViewHolder.mWebsiteText.setOnClickListener(null);
                }

                articleViewHolder.mTimeText.setText(Util
                        .diffTime(article.getPosttime()));

                // A new listener is set on each bind and replaces whatever a recycled holder
                // carried, so a tap always opens this row's article.
                articleViewHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.viewArticle(PushArticleActivity.this, article, false, null, -1);
                    }
                });

                // The more button and the triangle view may be absent from the row layout, hence
                // the null checks; the delete button is assumed to be present.
                if (articleViewHolder.mMoreButton != null)
                    articleViewHolder.mMoreButton.setVisibility(View.GONE);

                articleViewHolder.mDeleteButton.setVisibility(View.GONE);

                if (articleViewHolder.mTriangeView != null)
                    articleViewHolder.mTriangeView.setVisibility(View.GONE);

                // Colors are set on every bind, so a row recycled after a theme change still picks
                // up the new colors.
                ThemeManager.updateTextColor(articleViewHolder.mTimeText);
                ThemeManager.updateTextColor(articleViewHolder.mTitleText);
                ThemeManager.updateTextColor(articleViewHolder.mWebsiteText);
                ThemeManager.updateBackground(articleViewHolder.mDivider);
                ThemeManager.updateImageButtonTint(articleViewHolder.mDeleteButton);

                if (articleViewHolder.mTriangeView != null)
                    ThemeManager.updateTriangleView(articleViewHolder.mTriangeView);
            }
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
            // Returning true lets RecyclerView reuse a holder whose view still has transient
            // state, such as a running animation, instead of discarding it.
            return true;
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Counts ad rows too, because they sit in the same list as the articles.
            return mDataset.size();
        }
    }
}
