/*
 * Lets the user reorder the categories of the aggregated website by dragging rows. The id list
 * cids mirrors the display order. Each drop moves an id inside it, saves the whole list under
 * "category_order" and sets an application flag saying the order changed. A reset button restores
 * the website's own category order and saves that instead. Rows are rebound on resume so their
 * colors follow the current theme.
 */
package com.brasaria.news;

import android.content.Context;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brasaria.news.data.DataManager;
import com.brasaria.news.drag.DragAdapter;
import com.brasaria.news.drag.DragRecyclerView;
import com.brasaria.news.drag.OnDragListener;
import com.brasaria.news.model.Category;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class OrderCategoryActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView mTitleText;

    @BindView(R.id.button_back)
    ImageButton mBackButton;

    @BindView(android.R.id.list)
    DragRecyclerView mRecyclerView;

    @BindView(R.id.layout_root)
    View mRootLayout;

    @BindView(R.id.layout_nav)
    View mNavLayout;

    @BindView(R.id.divider)
    View mDivider;

    private OrderCategoryAdapter mAdapter;
    private List<Category> mCategories = new ArrayList<>();
    /**
     * Category ids in the order shown; onDrop and resetDefault keep it in step with the rows and
     * persist it as the saved order.
     */
    private final List<Integer> cids = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sap_xep_category);
        ButterKnife.bind(this);
        Toast.makeText(this, "Giữ & kéo để sắp xếp các đầu mục theo sở thích của bạn.", Toast.LENGTH_SHORT).show();
        // When no such website exists, no adapter or divider is set up and the list stays empty.
        Website website = DataManager.findWebsiteTongHop();
        if (website != null) {
            // The website returned by the sort supplies the starting row order, and therefore the
            // starting order of cids.
            website = Util.sortTongHopCategory(website);
            mCategories.clear();
            mCategories.addAll(website.getCategories());
            for (Category category : mCategories) {
                cids.add(category.getId());
            }
            mAdapter = new OrderCategoryAdapter(this, mCategories);
            mRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                    layoutManager.getOrientation());
            mRecyclerView.addItemDecoration(dividerItemDecoration);
            mRecyclerView.setAdapter(mAdapter);
            // Only drag-to-reorder is used; swipe is off, and the onSwiped and onMove callbacks do
            // nothing.
            mAdapter.setSwipeEnabled(false);
            mAdapter.setOnItemDragListener(new OnDragListener() {
                @Override
                public void onDrop(int from, int to) {
                    Integer cId = cids.remove(from);
                    cids.add(to, cId);
                    // The full list is rewritten on every drop.
                    Paper.book().write("category_order", cids);
                    mApp.mChangeCategoryOrder = true;
                    Toast.makeText(OrderCategoryActivity.this, "Đã thay đổi thành công", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSwiped(int position) {

                }

                @Override
                public void onMove(int from, int to) {

                }
            });
        }
    }

    /**
     * Takes the website's categories unsorted, refills mCategories in place, and rebuilds cids to
     * match before saving. Does nothing when the website lookup fails.
     */
    @OnClick(R.id.button_default)
    void resetDefault() {
        Website website = DataManager.findWebsiteTongHop();
        if (website != null) {
            mCategories.clear();
            mCategories.addAll(website.getCategories());
            mAdapter.notifyDataSetChanged();
            cids.clear();
            for (Category category : mCategories) {
                cids.add(category.getId());
            }
            Paper.book().write("category_order", cids);
            mApp.mChangeCategoryOrder = true;
            Toast.makeText(this, "Đã thay đổi thành công", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateThemeColor();
    }

    /**
     * Called from onResume so theme changes made on other screens apply on return.
     */
    private void updateThemeColor() {
        ThemeManager.updateBackground(mNavLayout);
        ThemeManager.updateTextColor(mTitleText);
        ThemeManager.updateBackground(mRootLayout);
        ThemeManager.updateImageButtonTint(mBackButton);
        ThemeManager.updateBackground(mDivider);
        // The count check covers the case where onCreate added no decoration; index 0 is the
        // DividerItemDecoration added there.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            DividerItemDecoration decoration = (DividerItemDecoration) mRecyclerView.getItemDecorationAt(0);
            if (!ThemeManager.IsDark)
                decoration.setDrawable(getResources().getDrawable(R.drawable.divider));
            else
                decoration.setDrawable(getResources().getDrawable(R.drawable.divider_dark));
        }
        // Forces every row to rebind so onBindViewHolder reapplies theme colors to the visible
        // rows.
        if (mRecyclerView.getAdapter() != null)
            mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @OnClick(R.id.button_back)
    void back() {
        onBackPressed();
    }

    /**
     * Rows come from DragAdapter's data list, and each element is cast to Category on bind.
     */
    public class OrderCategoryAdapter extends DragAdapter {
        public OrderCategoryAdapter(Context context, List<Category> data) {
            super(context, data);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_tong_hop_category, parent, false);
            return new ExcludeWebsiteViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Category category = (Category) getData().get(position);
            ExcludeWebsiteViewHolder viewHolder = (ExcludeWebsiteViewHolder) holder;
            viewHolder.mNameText.setText(category.getName());

            // Colors are applied on every bind, so recycled rows take the current theme.
            ThemeManager.updateImageButtonTint(viewHolder.mOrderButton);
            ThemeManager.updateTextColor(viewHolder.mNameText);
            ThemeManager.updateBackground(viewHolder.mRootLayout);
        }

        public class ExcludeWebsiteViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.text_name)
            TextView mNameText;
            @BindView(R.id.button_order)
            ImageButton mOrderButton;
            @BindView(R.id.layout_root)
            View mRootLayout;

            /**
             * ButterKnife.bind fills the three annotated fields from the row view through the
             * generated binding.
             */
            public ExcludeWebsiteViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }


        }
    }
}
