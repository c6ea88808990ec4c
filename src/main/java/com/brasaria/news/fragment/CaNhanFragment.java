package com.brasaria.news.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.angads25.toggle.LabeledSwitch;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.brasaria.news.BaseActivity;
import com.brasaria.news.ExcludeWebsiteActivity;
import com.brasaria.news.MainActivity;
import com.brasaria.news.OrderCategoryActivity;
import com.brasaria.news.PushArticleActivity;
import com.brasaria.news.R;
import com.brasaria.news.SavedArticlesActivity;
import com.brasaria.news.WebViewActivity;
import com.brasaria.news.model.Constants;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import io.paperdb.Paper;

/**
 * The "Cá nhân" tab: read history and bookmarks, reading settings (dark theme, loading images),
 * and the app rows (version check, fan page, terms, live score, rating, feedback e-mail, hidden
 * websites, category order, pushed articles).
 */
public class CaNhanFragment extends BaseFragment {
    private static final String URL_FANPAGE = "http://www.newsapp.example/fanpage";
    private static final String URL_DIEU_KHOAN_SU_DUNG = "http://www.newsapp.example/dieu-khoan-su-dung";
    private static final String URL_LIVE_SCORE = "http://www.newsapp.example/live-score";
    private static final String EMAIL_GOP_Y = "gopy@newsapp.example";

    @BindView(R.id.layout_root) ViewGroup mRootLayout;
    @BindView(R.id.text_label_ung_dung) TextView mUngDungText;
    @BindView(R.id.layout_tin_da_doc) View mTinDaDocLayout;
    @BindView(R.id.layout_tin_danh_dau) View mTinDanhDauLayout;
    @BindView(R.id.switch_theme) LabeledSwitch mThemeSwitch;
    @BindView(R.id.switch_load_image) LabeledSwitch mLoadImageSwitch;
    @BindView(R.id.text_version) TextView mVersionText;

    public static CaNhanFragment newInstance() {
        return new CaNhanFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_ca_nhan, container, false);
        ButterKnife.bind(this, mRootView);

        initSwitches();
        mVersionText.setText(getVersionName());

        return mRootView;
    }

    private void initSwitches() {
        mThemeSwitch.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(LabeledSwitch labeledSwitch, boolean isOn) {
                // ThemeManager.IsDark is static and saved under "theme", so every screen picks
                // the choice up on its next resume; the host activity and this page recolour now.
                ThemeManager.IsDark = isOn;
                ThemeManager.save();
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).updateThemeColor();
                }
                updateThemeColor();
            }
        });

        mLoadImageSwitch.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(LabeledSwitch labeledSwitch, boolean isOn) {
                // MyApplication reads "load_image_3g" at start; ImageLoader reads the field.
                mApp.loadImageOn3G = isOn;
                Paper.book().write("load_image_3g", isOn);
            }
        });
        showSwitchStates();
    }

    /**
     * setOn does not call the listeners, so this only mirrors the stored values. The theme can
     * also change in the article screen, hence the refresh on every resume.
     */
    private void showSwitchStates() {
        if (mThemeSwitch == null) return;
        mThemeSwitch.setOn(ThemeManager.IsDark);
        mLoadImageSwitch.setOn(mApp.loadImageOn3G);
    }

    @Override
    public void onResume() {
        super.onResume();
        showSwitchStates();
        updateThemeColor();
    }

    @OnClick(R.id.layout_tin_da_doc)
    void goToTinDaDoc() {
        SavedArticlesActivity.open(mActivity, false);
    }

    @OnClick(R.id.layout_tin_danh_dau)
    void goToTinDanhDau() {
        SavedArticlesActivity.open(mActivity, true);
    }

    /**
     * Runs MainActivity's update check (the one made at start), which offers the store when the
     * app config announces a newer versionCode; otherwise says the app is up to date.
     */
    @OnClick(R.id.layout_phien_ban)
    void checkVersion() {
        if (!Util.isConnect(mActivity)) {
            Toast.makeText(mActivity, "Không có kết nối mạng. Vui lòng thử lại sau.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!((MainActivity) mActivity).checkUpdate()) {
            Toast.makeText(mActivity, "Bạn đang dùng phiên bản mới nhất", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.layout_fanpage)
    void fanPage() {
        WebViewActivity.openWebview(mActivity, URL_FANPAGE);
    }

    @OnClick(R.id.layout_dieu_khoan_su_dung)
    void dieuKhoanSuDung() {
        WebViewActivity.openWebview(mActivity, URL_DIEU_KHOAN_SU_DUNG);
    }

    @OnClick(R.id.layout_live_score)
    void liveScore() {
        WebViewActivity.openWebview(mActivity, URL_LIVE_SCORE);
    }

    /**
     * Rating from here also stops MainActivity's rating prompt, as its "ok" button does.
     */
    @OnClick(R.id.layout_binh_chon)
    void rateApp() {
        Paper.book().write(Constants.KEY_RATED_APP, true);
        goToAppStore();
    }

    private void goToAppStore() {
        if (mActivity instanceof BaseActivity) {
            Util.goToAppStore((BaseActivity) mActivity);
        }
    }

    @OnClick(R.id.layout_email_gop_y)
    void sendFeekbackEmail() {
        // ACTION_SENDTO with a mailto: uri offers only e-mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + EMAIL_GOP_Y));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{EMAIL_GOP_Y});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Góp ý ứng dụng (phiên bản " + getVersionName() + ")");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "Không tìm thấy ứng dụng email", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.layout_bo_dau_bao)
    void goToBoDauBao() {
        startActivity(new Intent(mActivity, ExcludeWebsiteActivity.class));
    }

    /**
     * OrderCategoryActivity sets mApp.mChangeCategoryOrder, and TinTucFragment rebuilds its tabs
     * in onResume, so no result is needed.
     */
    @OnClick(R.id.layout_sap_xep_category)
    void goToSapXepCategory() {
        startActivity(new Intent(mActivity, OrderCategoryActivity.class));
    }

    @OnClick(R.id.layout_tin_da_push)
    void goToTinDaPush() {
        startActivity(new Intent(mActivity, PushArticleActivity.class));
    }

    /**
     * versionName, or the versionCode as text when the name is missing.
     */
    private String getVersionName() {
        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Util.getVersionApp(mActivity);
    }

    @Override
    public void updateThemeColor() {
        super.updateThemeColor();
        if (mRootLayout == null || !isAdded()) return;
        updateThemeColor(mRootLayout);
    }

    /**
     * The page is built from table colours only, so every view is swapped by value: backgrounds
     * of rows, sections and dividers, and the text of every label.
     */
    private void updateThemeColor(View view) {
        ThemeManager.updateBackground(view);
        if (view instanceof TextView) {
            ThemeManager.updateTextColor((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                updateThemeColor(group.getChildAt(i));
            }
        }
    }
}
