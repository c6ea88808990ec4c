/*
 * Shows the news list for one website. It reads the website from the launching intent, puts its
 * name and icon in the header, and hosts a TinTucFragment for it in the container. Theme colors
 * are reapplied each time the screen resumes.
 */
package com.brasaria.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brasaria.news.fragment.TinTucFragment;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.ImageLoader;
import com.brasaria.news.util.ThemeManager;

public class NewsByWebsiteActivity extends BaseActivity {

    @BindView(R.id.layout_root)
    View mRootLayout;

    @BindView(R.id.text_website)
    TextView mWebsiteText;

    @BindView(R.id.layout_nav)
    View mNavLayout;

    @BindView(R.id.button_back)
    ImageButton mBackButton;

    @BindView(R.id.divider)
    View mDivider;

    @BindView(R.id.icon_website)
    ImageView mWebsiteIcon;

    private Website mWebsite;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tin_tuc_theo_website);
        ButterKnife.bind(this);

        // The intent must carry a Serializable Website under "website"; without it the activity
        // finishes without building its content.
        mWebsite = (Website) getIntent().getSerializableExtra("website");

        if (mWebsite == null)
            finish();
        else {
            initUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplying on each resume picks up theme changes made while another screen was in front.
        updateThemeColor();
    }

    private void updateThemeColor() {
        ThemeManager.updateBackground(mDivider);
        ThemeManager.updateBackground(mRootLayout);
        ThemeManager.updateBackground(mNavLayout);
        ThemeManager.updateTextColor(mWebsiteText);
        ThemeManager.updateImageButtonTint(mBackButton);
    }

    /**
     * Requires mWebsite to be non-null; replace swaps out whatever fragment the container already
     * holds.
     */
    private void initUI() {
        mWebsiteText.setText(mWebsite.getName());
        TinTucFragment tinTucFragment = TinTucFragment.newInstance(mWebsite);
        ImageLoader.loadImageForce(this, mWebsite.getIconUrl(), mWebsiteIcon);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, tinTucFragment)
                .commit();
    }

    /**
     * The header back button behaves like the system back key.
     */
    @OnClick(R.id.button_back)
    void back() {
        onBackPressed();
    }
}
