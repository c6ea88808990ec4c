/*
 * Binds one article row across several layouts: title and description with HTML markup removed, a
 * large or thumbnail image, a video marker, the website and category labels, the relative time,
 * click handlers and theme colours. Many views are @Nullable because not every layout has them,
 * and each of those is checked before use. Whether the website label is shown depends on the id of
 * the website the list was opened from. The root click either opens the article normally or
 * through the personal-news path.
 */
package com.brasaria.news.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasaria.news.NewsByWebsiteActivity;
import com.brasaria.news.R;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Category;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.ImageLoader;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.TriangleShapeView;
import com.brasaria.news.util.Util;

public class ArticleViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.layout_root)
	public View mRootLayout;
	@BindView(R.id.text_title)
	public TextView mTitleText;
	@BindView(R.id.text_time)
	public TextView mTimeText;
	@BindView(R.id.text_website)
	public TextView mWebsiteText;
	@Nullable
	@BindView(R.id.text_website_category)
	public TextView mTextWebsiteCategory;
	@Nullable
	@BindView(R.id.text_description)
	public TextView mDescriptionText;
	@BindView(R.id.image_thumb)
	public ImageView mImageThumb;
	@Nullable
	@BindView(R.id.divider)
	public View mDivider;
	@Nullable
	@BindView(R.id.bg_triangle_view)
	public TriangleShapeView mTriangeView;
	@Nullable
	@BindView(R.id.button_more)
	public ImageButton mMoreButton;
	@Nullable
	@BindView(R.id.text_divider)
	public TextView mTextDivider;
	@Nullable
	@BindView(R.id.icon_has_video)
	public ImageView mHasVideoImageView;
	@Nullable
	@BindView(R.id.layout_text_bg)
	public View mTextBgView;

	@Nullable
	@BindView(R.id.button_delete)
	public ImageButton mDeleteButton;

	public ArticleViewHolder(View v) {
		super(v);
		ButterKnife.bind(this, v);

	}

	/**
	 * fromWebsite is dereferenced below and must not be null.
	 */
	public void bindView(final Activity activity, final Article article, boolean largeImage, final Website fromWebsite, boolean fromSearch, final boolean isPersonalNews) {
		// A null title leaves the previous text in a recycled row.
		if(article.getTitle() != null) {
			// Html.fromHtml(...).toString() keeps only the visible text, so tags and entities
			// never reach the view.
			mTitleText.setText(Html.fromHtml(article.getTitle().trim()).toString());
		}
		if(mDescriptionText != null) {
			// When the layout has a description view, the article's description must be non-null,
			// because trim is called on it.
			mDescriptionText.setText(Html.fromHtml(article.getDesc().trim()));
		}

		// Load image
		if(largeImage) {
			ImageLoader.loadImageOriginalSize(activity, article.getCoverUrl(), mImageThumb);
		} else {
			ImageLoader.loadThumbImage(activity, article.getCoverUrl(), mImageThumb);
		}

		final Website website = DataLoader.getWebsiteMap().get(article.getSiteId());

		if(mHasVideoImageView != null) {
			if(article.isVideoContent()) {
				mHasVideoImageView.setVisibility(View.VISIBLE);
			} else {
				mHasVideoImageView.setVisibility(View.GONE);
			}
		}

		// Only a source website with one of these two ids shows each article's own website. For
		// any other source the label is hidden, because it would repeat the source.
		if(fromWebsite.getId() == 666666 || fromWebsite.getId() == 222222) {
			if (website != null) {
				// Visibility is restored here because a recycled row may have been hidden by the
				// other branch.
				mWebsiteText.setVisibility(View.VISIBLE);
				mWebsiteText.setText(website.getName());
				// The " | category" suffix appears only for id 666666 reached from search.
				// Otherwise the category text is left untouched.
				if(fromWebsite.getId() == 666666 && fromSearch && mTextWebsiteCategory != null) {
					Category category = website.getCategoryMap().get(article.getCatId());
					if(category != null) {
						mTextWebsiteCategory.setText(" | " + category.getName());
					} else {
						mTextWebsiteCategory.setText("");
					}
				}
				// Tapping the website name opens that website's news list, with the Website passed
				// as an intent extra.
				mWebsiteText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, NewsByWebsiteActivity.class);
						intent.putExtra("website", website);
						activity.startActivity(intent);
					}
				});
			} else {
				// An unknown site id empties what a recycled row showed.
				mWebsiteText.setText("");
				// The old click listener is removed so a recycled row cannot open the wrong
				// website.
				mWebsiteText.setOnClickListener(null);
				if(mTextWebsiteCategory != null) {
					mTextWebsiteCategory.setText("");
				}
			}
		} else {
			mWebsiteText.setVisibility(View.GONE);
			if(mTextDivider != null) {
				mTextDivider.setVisibility(View.GONE);
			}
		}


		mTimeText.setText(Util.diffTime(article.getPosttime()));

		// Set open article link
		mRootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Personal-news rows open through a separate path, and other rows pass fromWebsite
				// as context.
				if(!isPersonalNews) {
					Util.viewArticle(activity, article, false, fromWebsite, -1);
				} else {
					Util.viewArticleFromPersonalNews(activity, article);
				}
			}
		});

		// Set more button menu
		mMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup receives the source website, not the article's own website.
				Util.showMorePopup(activity, v, article, fromWebsite);
			}
		});

		// Set theme
		ThemeManager.updateTextColor(mTitleText);
		ThemeManager.updateTextColor(mTimeText);
		ThemeManager.updateTextColor(mWebsiteText);
		if(mTextWebsiteCategory != null) {
			ThemeManager.updateTextColor(mTextWebsiteCategory);
		}

		if(mTriangeView != null) {
			ThemeManager.updateTriangleView(mTriangeView);
		}
		ThemeManager.updateBackground(mDivider);
	}
}
