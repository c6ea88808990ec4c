/*
 * Shows the personal-category selection screen by hosting one category fragment in a container
 * under a themed title bar. onCreate binds the views and attaches the fragment. Each onResume
 * reapplies the current theme to the bar, the root layout, the back button and the fragment.
 */
package com.brasaria.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brasaria.news.fragment.FragmentSelectePersonalCategory;
import com.brasaria.news.util.ThemeManager;

public class SelectPersonalCategoryActivity extends BaseActivity {
    @BindView(R.id.container_pc)
    FrameLayout mPCContainer;

    @BindView(R.id.text_title)
    TextView mTitleText;

    @BindView(R.id.layout_nav)
    View mNavLayout;

    @BindView(R.id.layout_root)
    View mRootLayout;

    @BindView(R.id.button_back)
    ImageButton mBackButton;

    private FragmentSelectePersonalCategory mFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_personal_category);

        ButterKnife.bind(this);

        // The fragment is kept in mFragment so theme updates can reach it. After a recreation
        // the restored one is kept.
        mFragment = (FragmentSelectePersonalCategory) getSupportFragmentManager().findFragmentById(R.id.container_pc);
        // Adding a fragment only when none was restored avoids stacking a second one in the
        // container after a configuration change.
        if (mFragment == null) {
            mFragment = FragmentSelectePersonalCategory.newInstance(false);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_pc, mFragment).commit();
        }
    }

    @OnClick(R.id.button_back)
    void back() {
        // Sends the on-screen button down the same path as the system back key.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so a theme switched on another screen shows here
        // too.
        super.onResume();
        updateThemeColor();
    }

    private void updateThemeColor() {
        ThemeManager.updateBackground(mNavLayout);
        ThemeManager.updateBackground(mRootLayout);
        ThemeManager.updateTextColor(mTitleText);
        ThemeManager.updateImageButtonTint(mBackButton);

        if (mFragment != null) {
            mFragment.updateThemeColor();
        }
    }

}
