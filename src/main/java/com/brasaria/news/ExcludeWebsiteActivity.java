/*
 * Lists the known news websites, each with a switch that marks it hidden, and keeps the hidden set
 * in two places: the app-wide mApp.mExcludeWebsiteId collection and a HashSet stored by Paper
 * under DataManager.KEY_EXCLUDE_WEBSITES. onCreate builds the list once from DataLoader, and the
 * adapter binds each row's switch state from the in-memory set. Each toggle writes through to both
 * stores. A delete-all action empties both and rebinds the rows, and onResume reapplies theme
 * colours to the screen and its rows.
 */
package com.brasaria.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.angads25.toggle.LabeledSwitch;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.DataManager;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ExcludeWebsiteActivity extends BaseActivity {

    @BindView(android.R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.button_back)
    ImageButton mBackButton;
    @BindView(R.id.text_title)
    TextView mTitleText;
    @BindView(R.id.layout_nav)
    View mNavLayout;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.layout_root)
    View mRootLayout;
    @BindView(R.id.button_delete_all)
    Button mDeleteButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quan_ly_bao_khong_doc);
        ButterKnife.bind(this);
        // Copying into a new ArrayList means the removal below changes only this screen's list,
        // not the collection DataLoader returned.
        List<Website> websites = new ArrayList<>(DataLoader.getAllWebsites().getWebsites());
        // Drop the website with the reserved id 666666 from the list
        int deleteIndex = -1;
        // Scanning from the end and stopping at the first hit removes only the last matching
        // entry; for matches at indices 2 and 5, only index 5 goes.
        for (int i = websites.size() - 1; i >= 0; i--) {
            if (websites.get(i).getId() == 666666) {
                deleteIndex = i;
                break;
            }
        }
        if (deleteIndex > -1) {
            websites.remove(deleteIndex);
        }
        // The adapter keeps a reference to this same list rather than a copy of it.
        ExcludeWebsiteAdapter adapter = new ExcludeWebsiteAdapter(websites);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecor = new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(itemDecor);
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);

        // The delete-all button's visibility is decided here from the set's size at creation; the
        // switch toggles below don't change it, and only deleteAll hides it.
        if (mApp.mExcludeWebsiteId.size() > 0) {
            mDeleteButton.setVisibility(View.VISIBLE);
        } else {
            mDeleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running in onResume reapplies the theme whenever the screen returns to the front, not
        // just once at creation.
        updateThemeColor();
    }

    private void updateThemeColor() {
        ThemeManager.updateBackground(mNavLayout);
        ThemeManager.updateTextColor(mTitleText);
        ThemeManager.updateBackground(mRootLayout);
        ThemeManager.updateImageButtonTint(mBackButton);
        ThemeManager.updateBackground(mDivider);
        ThemeManager.updateButton(mDeleteButton);
        // Decoration 0 is taken to be the DividerItemDecoration added in onCreate; the cast
        // depends on no other decoration being added before it.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            DividerItemDecoration itemDecor = (DividerItemDecoration) mRecyclerView.getItemDecorationAt(0);
            if (!ThemeManager.IsDark) {
                itemDecor.setDrawable(getResources().getDrawable(R.drawable.divider));
            } else {
                itemDecor.setDrawable(getResources().getDrawable(R.drawable.divider_dark));
            }
        }
        // Rebinding every row lets onBindViewHolder reapply the theme text colour to each name.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Adapter over the website list; each row shows a name and a switch that is on when the site's
     * id is in the hidden set.
     */
    public class ExcludeWebsiteAdapter extends RecyclerView.Adapter {
        private List<Website> mDataset;

        public ExcludeWebsiteAdapter(List<Website> websites) {
            mDataset = websites;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_exclude_website, parent, false);
            return new ExcludeWebsiteViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Website website = mDataset.get(position);
            ExcludeWebsiteViewHolder websiteHolder = (ExcludeWebsiteViewHolder) holder;
            websiteHolder.mNameText.setText(website.getName());
            // The switch is set from the in-memory set on every bind, since recycled rows carry
            // the previous website's state.
            if (websiteHolder.mSwitchHide != null) {
                websiteHolder.mSwitchHide.setVisibility(View.VISIBLE);
                if (mApp.mExcludeWebsiteId.contains(website.getId())) {
                    websiteHolder.mSwitchHide.setOn(true);
                } else {
                    websiteHolder.mSwitchHide.setOn(false);
                }
                // A new listener replaces the old one on each bind, so it acts on the website now
                // shown in this row; it updates the in-memory set first, then the stored one, then
                // shows a toast.
                websiteHolder.mSwitchHide.setOnToggledListener(new OnToggledListener() {
                    @Override
                    public void onSwitched(LabeledSwitch labeledSwitch, boolean isOn) {
                        if (isOn) {
                            mApp.mExcludeWebsiteId.add(website.getId());
                            addToCache(website.getId());
                            Toast.makeText(ExcludeWebsiteActivity.this, "Đã ẩn tin từ " + website.getName(), Toast.LENGTH_SHORT).show();
                        } else {
                            mApp.mExcludeWebsiteId.remove(website.getId());
                            deleteInCache(website.getId());
                            Toast.makeText(ExcludeWebsiteActivity.this, "Bỏ ẩn tin từ " + website.getName(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            ThemeManager.updateTextColor(websiteHolder.mNameText);
        }

        /**
         * Empties the shown list in place; it is the same list object that was passed to the
         * constructor.
         */
        public void removeAllData() {
            if (mDataset != null) {
                mDataset.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is its position in the list.
            return position;
        }

        public class ExcludeWebsiteViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.text_name)
            TextView mNameText;
            @BindView(R.id.switch_hide)
            LabeledSwitch mSwitchHide;

            public ExcludeWebsiteViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @OnClick(R.id.button_back)
    void back() {
        onBackPressed();
    }

    /**
     * Asks for confirmation through Util.showAlertDialog; when run, the Runnable empties the
     * in-memory set, deletes the stored key outright rather than writing an empty set, rebinds the
     * rows so every switch turns off, and hides the button.
     */
    @OnClick(R.id.button_delete_all)
    void deleteAll() {
        Util.showAlertDialog(ExcludeWebsiteActivity.this, "Hiện tin ở tất cả đầu báo", "Bạn có chắc không?",
                new Runnable() {
                    @Override
                    public void run() {
                        mApp.mExcludeWebsiteId.clear();
                        Paper.book().delete(DataManager.KEY_EXCLUDE_WEBSITES);
                        if (mRecyclerView.getAdapter() != null) {
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                        mDeleteButton.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Reads, changes and rewrites the whole stored set, starting from an empty one when nothing
     * is stored under the key.
     */
    private void deleteInCache(Integer id) {
        HashSet<Integer> ids = Paper.book().read(DataManager.KEY_EXCLUDE_WEBSITES, new HashSet<Integer>());
        if (ids != null) {
            ids.remove(id);
            Paper.book().write(DataManager.KEY_EXCLUDE_WEBSITES, ids);
        }
    }

    /**
     * Same read-change-write as deleteInCache; adding an id already in the set leaves it
     * unchanged, but the set is still written back.
     */
    private void addToCache(Integer id) {
        HashSet<Integer> ids = Paper.book().read(DataManager.KEY_EXCLUDE_WEBSITES, new HashSet<Integer>());
        if (ids != null) {
            ids.add(id);
            Paper.book().write(DataManager.KEY_EXCLUDE_WEBSITES, ids);
        }
    }
}
