/*
 * Lets the user tick categories and saves the ticked ids. onCreateView loads the stored ids into
 * mSelectedIds, sets up the list and the save button, then calls showCategories. That method fills
 * mCategories from the combined site. If the site or its categories are not available yet, it
 * disables saving and starts a website load, and onMessageEvent tries again when a Websites event
 * arrives and the list is still empty. Row taps change mSelectedIds directly, and save() stores a
 * copy of it only when at least one id is ticked.
 */
package com.brasaria.news.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brasaria.news.R;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.data.DataManager;
import com.brasaria.news.model.Category;
import com.brasaria.news.model.Constants;
import com.brasaria.news.model.OnNewDataEvent;
import com.brasaria.news.model.Website;
import com.brasaria.news.model.Websites;
import com.brasaria.news.util.ThemeManager;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Multi-select of the categories of the combined site (id 666666). The choice is saved under
 * "key_personal_category" as a set of category ids, which PersonalNewsFragment loads one by one.
 * Embedded in PersonalNewsFragment it hands over to that fragment after saving; alone, in
 * SelectPersonalCategoryActivity, it finishes the activity.
 */
public class FragmentSelectePersonalCategory extends BaseFragment {
    @BindView(R.id.layout_select_personal_category) View mPersonalCategoryView;
    @BindView(R.id.list_pc) RecyclerView mSelectPCRecyclerView;
    @BindView(R.id.button_save) Button mSavePCButton;
    @BindView(R.id.text_hint) TextView mHintText;

    /**
     * Read from the "embedded" argument in onCreateView. It is false when the fragment was created
     * without arguments, so save() then finishes the host activity.
     */
    private boolean mEmbedded;
    /**
     * The adapter shares this list, so it is refilled in place.
     */
    private List<Category> mCategories = new ArrayList<>();
    /**
     * Ids currently ticked. The set starts from the stored ids, showCategories trims it to the
     * site's ids, and row taps edit it in place.
     */
    private Set<Integer> mSelectedIds = new HashSet<>();
    private PersonalCategoryAdapter mAdapter;

    /**
     * The flag travels in the arguments Bundle, which the framework restores when it recreates the
     * fragment, so the embedded mode is kept.
     */
    public static FragmentSelectePersonalCategory newInstance(boolean embedded) {
        FragmentSelectePersonalCategory fragment = new FragmentSelectePersonalCategory();
        Bundle args = new Bundle();
        args.putBoolean("embedded", embedded);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_select_personal_category, container, false);
        ButterKnife.bind(this, mRootView);

        mEmbedded = getArguments() != null && getArguments().getBoolean("embedded");

        // A null default means nothing has been saved yet. addAll copies the ids into this
        // fragment's own set, so taps stay local until save() writes them.
        Set<Integer> saved = Paper.book().read(Constants.KEY_PERSONAL_CATEGORY, null);
        if (saved != null) {
            mSelectedIds.addAll(saved);
        }

        // The adapter must exist before showCategories runs, because that method calls
        // notifyDataSetChanged on it.
        initRecyclerView();
        mSavePCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        showCategories();

        return mRootView;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mSelectPCRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(mSelectPCRecyclerView.getContext(),
                layoutManager.getOrientation());
        mSelectPCRecyclerView.addItemDecoration(divider);
        mAdapter = new PersonalCategoryAdapter();
        mSelectPCRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Without the website list yet, loading is started and onMessageEvent shows the categories
     * once the Websites update arrives.
     */
    private void showCategories() {
        Website website = DataManager.findWebsiteTongHop();
        if (website == null || website.getCategories() == null) {
            mHintText.setText("Đang tải danh sách chuyên mục...");
            // Saving stays off while the list is loading; the branch below turns it back on once
            // categories are shown.
            mSavePCButton.setEnabled(false);
            DataLoader.loadAllWebsites(mActivity);
            return;
        }

        // The list is cleared and refilled in place because the adapter reads this same list.
        // Entries with a null category or null id are skipped, so every row has an id to toggle.
        mCategories.clear();
        Set<Integer> ids = new HashSet<>();
        for (Category category : website.getCategories()) {
            if (category != null && category.getId() != null) {
                mCategories.add(category);
                ids.add(category.getId());
            }
        }
        // Ids the site no longer has are dropped, so saving never keeps a dead category.
        mSelectedIds.retainAll(ids);

        mHintText.setText("Chọn các chuyên mục bạn quan tâm để tạo trang tin cá nhân.");
        mSavePCButton.setEnabled(true);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(OnNewDataEvent event) {
        // The isEmpty check stops later Websites events from rebuilding a list that is already
        // shown. The mAdapter check skips events that arrive before the views are set up.
        if (Websites.class.equals(event.getRefClazz()) && mAdapter != null && mCategories.isEmpty()) {
            showCategories();
        }
    }

    /**
     * An empty choice is refused with a toast and nothing is written, so the stored set, once
     * saved, always holds at least one id.
     */
    private void save() {
        if (mSelectedIds.isEmpty()) {
            Toast.makeText(mActivity, "Bạn phải chọn ít nhất 1 chuyên mục", Toast.LENGTH_SHORT).show();
            return;
        }

        // A new HashSet is written so the stored value is not the live set that later row taps
        // would keep changing.
        Paper.book().write(Constants.KEY_PERSONAL_CATEGORY, new HashSet<>(mSelectedIds));
        Toast.makeText(mActivity, "Đã lưu chuyên mục cá nhân", Toast.LENGTH_SHORT).show();

        if (mEmbedded) {
            // PersonalNewsFragment re-reads the key, hides this chooser and loads the feed.
            Fragment parent = getParentFragment();
            // When embedded under any other parent, the ids are still saved but nothing is handed
            // over and nothing finishes.
            if (parent instanceof PersonalNewsFragment) {
                ((PersonalNewsFragment) parent).updatePersonalCategories();
            }
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateThemeColor();
    }

    @Override
    public void updateThemeColor() {
        super.updateThemeColor();
        // Returns early before the views are bound or while the fragment is detached, since
        // getResources below needs an attached fragment.
        if (mSelectPCRecyclerView == null || !isAdded()) return;
        ThemeManager.updateBackground(mPersonalCategoryView);
        ThemeManager.updateTextColor(mHintText);
        // Only the first decoration is recoloured. initRecyclerView adds exactly one, a
        // DividerItemDecoration, so the cast holds.
        if (mSelectPCRecyclerView.getItemDecorationCount() > 0) {
            DividerItemDecoration divider = (DividerItemDecoration) mSelectPCRecyclerView.getItemDecorationAt(0);
            divider.setDrawable(getResources().getDrawable(ThemeManager.IsDark ? R.drawable.divider_dark : R.drawable.divider));
        }
        // Rows take the theme when they are bound.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One checkable row per category; a tap anywhere on the row toggles it.
     */
    class PersonalCategoryAdapter extends RecyclerView.Adapter<PersonalCategoryAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_personal_category, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            // The click listener captures this row's category and holder. A recycled holder gets a
            // new listener for its new row on each bind.
            final Category category = mCategories.get(position);
            holder.mNameText.setText(category.getName());
            holder.mCheckBox.setChecked(mSelectedIds.contains(category.getId()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer id = category.getId();
                    if (mSelectedIds.contains(id)) {
                        mSelectedIds.remove(id);
                    } else {
                        mSelectedIds.add(id);
                    }
                    // The box is set from the set after the toggle, so box and set stay in step
                    // without rebinding the row. For example, tapping a row whose id is 5 when {5}
                    // is selected leaves {} and an unchecked box.
                    holder.mCheckBox.setChecked(mSelectedIds.contains(id));
                }
            });

            // Theming here means rows bound after a theme switch take the new colours;
            // updateThemeColor triggers a rebind for rows already on screen.
            ThemeManager.updateBackground(holder.itemView);
            ThemeManager.updateTextColor(holder.mNameText);
        }

        @Override
        public int getItemCount() {
            return mCategories.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mNameText;
            CheckBox mCheckBox;

            ViewHolder(View itemView) {
                super(itemView);
                mNameText = itemView.findViewById(R.id.text_name);
                mCheckBox = itemView.findViewById(R.id.checkbox_category);
                // The row handles the tap, so the box itself only shows the state.
                mCheckBox.setClickable(false);
                mCheckBox.setFocusable(false);
            }
        }
    }
}
