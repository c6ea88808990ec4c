/*
 * Hosts the main screen: a view pager of tab fragments driven by a bottom navigation bar, and a
 * side drawer holding a searchable grid of news websites ordered by how often each was opened.
 * onCreate picks one of two bottom bars from the app's Asiad flag, and that choice must come
 * before the fragments, navigation and badges are built, since all of them read it. Website visit
 * counts live in Paper storage under "most_visited_website"; grid taps increment them and each
 * drawer opening re-sorts the grid by them. Launch also handles article or link extras, the update
 * and rating prompts, and ad timing that the back-button exit flow reuses.
 */
package com.brasaria.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.AdSettings;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.brasaria.news.data.DataLoader;
import com.brasaria.news.fragment.Asiad2018Fragment;
import com.brasaria.news.fragment.BaseFragment;
import com.brasaria.news.fragment.CaNhanFragment;
import com.brasaria.news.fragment.TienIchFragment;
import com.brasaria.news.fragment.TinTucFragment;
import com.brasaria.news.fragment.VideoFragment;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.Constants;
import com.brasaria.news.model.Website;
import com.brasaria.news.util.ImageLoader;
import com.brasaria.news.util.NonSwipeableViewPager;
import com.brasaria.news.util.ThemeManager;
import com.brasaria.news.util.Util;

import io.paperdb.Paper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Uses inherited members (mApp, mTracker, showPopupAd, logBrasaRia) that are not declared in this
 * class.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_view)
    NavigationView mNavView;
    @BindView(R.id.bottom_navigation)
    BottomNavigationViewEx mBottomNavigationWEvent;
    @BindView(R.id.bottom_navigation_no_event)
    BottomNavigationViewEx mBottomNavigationNoEvent;

    /**
     * Whichever of the two bound bottom bars is visible; every later navigation, badge and theme
     * call goes through this reference, so it is null until onCreate picks one.
     */
    private BottomNavigationViewEx mBottomNavigation;

    @BindView(R.id.vp)
    NonSwipeableViewPager mViewPager;
    @BindView(R.id.fab)
    FloatingActionButton mFab;
    @BindView(R.id.button_delete_search)
    ImageButton mDeleteSearch;

    /**
     * Pager pages in tab order: 0 TinTucFragment, 1 VideoFragment, 2 TienIchFragment, 3
     * CaNhanFragment, and 4 Asiad2018Fragment only when mShowAsiad is true.
     */
    private List<BaseFragment> fragments;
    private VpAdapter adapter;
    /**
     * Fragment instances are created with the activity object, before onCreate, and these same
     * instances are handed to the pager.
     */
    private TinTucFragment mTinTucFragment = TinTucFragment.newInstance();
    private VideoFragment mVideoFragment = VideoFragment.newInstance();
    private Asiad2018Fragment mAsiad2018Fragment = Asiad2018Fragment.newInstance();
    private TienIchFragment mTienIchFragment = TienIchFragment.newInstance();
    private CaNhanFragment mCaNhanFragment = CaNhanFragment.newInstance();

    @BindView(R.id.grid_website)
    GridView mWebsiteGrid;
    @BindView(R.id.search_bao)
    EditText mSearchBaoInput;
    @BindView(R.id.divider_search)
    View mSearchDivider;

    /**
     * Runs the retry loop of initWebsiteGridView on the main thread; onDestroy empties its queue.
     */
    private Handler mHandler = new Handler();
    /**
     * Copy of the loaded websites minus the 666666 entry, sorted in place by visit count; the
     * adapter shares this same list until a search result replaces its view of it.
     */
    private List<Website> mWebsiteList;
    private WebsiteAdapter mWebsiteAdapter;

    /**
     * One badge per bottom bar slot; onCreate fills only slots 0 to 3, so slot 4 stays null and
     * the show and hide calls skip it.
     */
    private QBadgeView[] mBadgeView = new QBadgeView[5];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must precede everything below, which reads the @BindView fields.
        ButterKnife.bind(this);

        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("Main Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Copied before the branch because createFragments and setupBottomNavigation read this
        // field rather than mApp.
        mShowAsiad = mApp.showAsiad;

        // With the event on, the bar with the event slot and the FAB that opens the Asiad page are
        // shown; otherwise the plain bar is used and the FAB hidden.
        if (mShowAsiad) {
            mBottomNavigationWEvent.setVisibility(View.VISIBLE);
            mBottomNavigationNoEvent.setVisibility(View.GONE);
            mFab.setVisibility(View.VISIBLE);
            mBottomNavigation = mBottomNavigationWEvent;
        } else {
            mBottomNavigationWEvent.setVisibility(View.GONE);
            mBottomNavigationNoEvent.setVisibility(View.VISIBLE);
            mFab.setVisibility(View.GONE);
            mBottomNavigation = mBottomNavigationNoEvent;
        }

        createFragments();

        setupBottomNavigation();

        initWebsiteGridView();

        // Subscribes to the Firebase Cloud Messaging topic "all" so messages sent to that topic
        // reach this install.
        FirebaseMessaging.getInstance().subscribeToTopic("all");

        // An Article extra is opened through Util.viewArticle and a non-empty link in a
        // WebViewActivity; both are checked, so an intent carrying both opens both.
        if (getIntent() != null) {
            Article article = (Article) getIntent().getSerializableExtra("article");
            if (article != null) {
                Util.viewArticle(this, article, false, null, -1);
            }
            String link = getIntent().getStringExtra("link");
            if (!TextUtils.isEmpty(link)) {
                WebViewActivity.openWebview(MainActivity.this, link);
            }
        }

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Re-sorting on each opening moves sites tapped since the last opening up now; the
                // notify waits for the adapter, which does not exist while the list is still
                // loading.
                sortWebsiteList();
                if (mWebsiteAdapter != null) {
                    mWebsiteAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Creates and immediately hides a badge for bar items 0 to 3; mBottomNavigation must
        // already be chosen because the badges bind to its item views.
        for (int i = 0; i < 4; i++) {
            initBadgeAt(i);
            hideBadgeAt(i);
        }

        getKeyHash();

        checkUpdate();

        checkAndShowRatingDialog();

        // A start-of-app popup ad is shown one second after launch only when the ad config has no
        // start delay and enables the startApp action.
        if (mApp.mAdConfig.getConfigShowAds().getStartTime() == 0 &&
                mApp.mAdConfig.getConfigShowAds().getActionShow().getStartApp() == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPopupAd(false);
                }
            }, 1000);
        }

        // Backdates the last ad time so the exit check in onBackPressed (now minus mLastAdTime at
        // least offsetTime) first passes startTime seconds after launch: with offset 300, start 60
        // and now 1000, mLastAdTime is 1000 - 240 = 760, and at 1060 the gap 300 meets the offset.
        mApp.mLastAdTime = (int) (System.currentTimeMillis()/1000) -
                (mApp.mAdConfig.getConfigShowAds().getOffsetTime() - mApp.mAdConfig.getConfigShowAds().getStartTime());

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
    }

    /**
     * Handles the same article and link extras as onCreate when an intent reaches the running
     * instance; pager, drawer and grid are left as they are.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Article article = (Article) intent.getSerializableExtra("article");
            if (article != null) {
                Util.viewArticle(this, article, false, null, -1);
            }
            String link = intent.getStringExtra("link");
            if (!TextUtils.isEmpty(link)) {
                WebViewActivity.openWebview(MainActivity.this, link);
            }
        }
    }

    /**
     * Computes a SHA digest of each signing certificate and logs it in Base64 under the "KeyHash:"
     * tag; a missing package or digest algorithm ends the method without logging.
     */
    private void getKeyHash(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * Retries every 2000 ms until DataLoader has the websites, asking it to load again on each
     * pass, then builds the grid; the listeners and the search watcher are attached only in that
     * final pass, so they are added once.
     */
    private void initWebsiteGridView() {
        if (DataLoader.getAllWebsites() == null) {
            DataLoader.loadAllWebsites(this);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initWebsiteGridView();
                }
            }, 2000);
        } else {
            // Copying keeps the removal and in-place sorting below off DataLoader's own list.
            mWebsiteList = new ArrayList<>(DataLoader.getAllWebsites().getWebsites());
            // the entry with id 666666 is not shown in the drawer grid
            int videoIndex = -1;
            // Scanning from the end removes only the last matching entry.
            for (int i = mWebsiteList.size() - 1; i >= 0; i--) {
                if (mWebsiteList.get(i).getId() == 666666) {
                    videoIndex = i;
                    break;
                }
            }
            if (videoIndex > -1) {
                mWebsiteList.remove(videoIndex);
            }
            sortWebsiteList();
            mWebsiteAdapter = new WebsiteAdapter(this, R.layout.grid_item_website, mWebsiteList);
            mWebsiteGrid.setAdapter(mWebsiteAdapter);
            // Reading through the adapter gives the site at that position in the filtered list.
            // The tap bumps its stored count (an absent count becomes 1, 3 becomes 4), writes the
            // map back and opens NewsByWebsiteActivity; the grid itself is re-sorted only at the
            // next drawer opening.
            mWebsiteGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Website website = (Website) parent.getAdapter().getItem(position);
                    HashMap<Integer, Integer> data = Paper.book().read("most_visited_website", new HashMap<>());
                    Integer visits = data.get(website.getId());
                    if (visits != null) {
                        visits++;
                        data.put(website.getId(), visits);
                    } else {
                        data.put(website.getId(), 1);
                    }
                    Paper.book().write("most_visited_website", data);
                    Intent intent = new Intent(MainActivity.this, NewsByWebsiteActivity.class);
                    intent.putExtra("website", website);
                    MainActivity.this.startActivity(intent);
                }
            });
            // The drawer is locked open while the grid moves, so gestures cannot close it
            // mid-scroll, and unlocked once scrolling stops.
            mWebsiteGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        unlockDrawerLayout();
                    } else {
                        lockDrawerLayout();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            // Every text change re-filters the grid; the clear button stays visible only while the
            // query is non-empty.
            mSearchBaoInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mWebsiteAdapter.getFilter().filter(s.toString());
                    mDeleteSearch.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(s.toString())) {
                        mDeleteSearch.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Orders mWebsiteList by stored visit count, highest first, with unvisited sites at 0: with A
     * at 5 and B at 2, compare(A, B) is 2 - 5 = -3, so A comes first. Collections.sort is stable,
     * so equal counts keep their previous order. Does nothing before the list is loaded.
     */
    private void sortWebsiteList() {
        if (mWebsiteList == null) {
            return;
        }
        final HashMap<Integer, Integer> data = Paper.book().read("most_visited_website", new HashMap<>());
        Collections.sort(mWebsiteList, new Comparator<Website>() {
            @Override
            public int compare(Website o1, Website o2) {
                Integer visits1 = data.get(o1.getId());
                Integer visits2 = data.get(o2.getId());
                if (visits1 == null) {
                    visits1 = 0;
                }
                if (visits2 == null) {
                    visits2 = 0;
                }
                return visits2 - visits1;
            }
        });
    }

    @OnClick(R.id.button_delete_search)
    void clearSearch() {
        // Emptying the text fires the watcher with an empty query, which restores the full list.
        mSearchBaoInput.setText("");
        mDeleteSearch.setVisibility(View.GONE);
    }

    private void lockDrawerLayout() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
    }

    private void unlockDrawerLayout() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    protected void onResume() {
        // Re-applies the theme colours each time the activity resumes.
        super.onResume();
        updateThemeColor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the website list's polling, which would otherwise keep this screen alive.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Slots without a badge are ignored; pos outside 0 to 4 makes the array access throw.
     */
    public void hideBadgeAt(int pos) {
        if (mBadgeView[pos] != null) {
            mBadgeView[pos].hide(false);
        }
    }

    /**
     * Sets the badge back to the -1 number it was created with; hideBadgeAt is the counterpart.
     */
    public void showBadgeAt(int pos) {
        if (mBadgeView[pos] != null) {
            mBadgeView[pos].setBadgeNumber(-1);
        }
    }

    /**
     * Builds a badge in the primary colour bound to bar item pos of mBottomNavigation, which must
     * be set first; the drag listener does nothing.
     */
    private void initBadgeAt(int pos) {
        mBadgeView[pos] = new QBadgeView(this);
        mBadgeView[pos].setBadgeNumber(-1)
                .setBadgeBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setShowShadow(false)
                .setBadgePadding(3, true)
                .setGravityOffset(25, 5, true)
                .bindTarget(mBottomNavigation.getBottomNavigationItemView(pos))
                .setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                    @Override
                    public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                    }
                });
    }

    /**
     * Refreshes backgrounds and text colours through ThemeManager; notifying the grid adapter
     * makes getView re-apply the text colour to each visible name, and the null check covers a
     * resume before the websites have loaded.
     */
    public void updateThemeColor() {
        ThemeManager.updateBackground(mDrawerLayout);
        ThemeManager.updateBackground(mBottomNavigation);
        ThemeManager.updateBackground(mViewPager);
        ThemeManager.updateBackground(mNavView);

        ThemeManager.updateTextColor(mSearchBaoInput);
        ThemeManager.updateBackground(mSearchDivider);

        if (mWebsiteGrid.getAdapter() != null) {
            ((WebsiteAdapter) mWebsiteGrid.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Serves the fixed fragment list by position; as a FragmentPagerAdapter it keeps fragments it
     * has shown in memory after they are paged away.
     */
    private static class VpAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> data = new ArrayList<>();

        public VpAdapter(FragmentManager fm, List<BaseFragment> data) {
            super(fm);
            // Keeps the caller's list itself, replacing the empty default, so getCount follows any
            // later change to that list.
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Fragment getItem(int position) {
            return data.get(position);
        }
    }

    public void showDrawer() {
        // Opens the start drawer only when it is closed.
        if (!mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void closeDrawer() {
        // Also hides the keyboard, which the drawer's search field may have opened.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        Util.hideKeyboard(this);
    }

    @OnClick(R.id.button_close_drawer)
    void buttonCloseDrawer() {
        closeDrawer();
    }

    /**
     * Set in onCreate from mApp.showAsiad; decides whether the Asiad page and the FAB exist.
     */
    private boolean mShowAsiad;

    /**
     * Page order fixes the indices the navigation listener and FAB use. A limit of 3 keeps up to
     * three pages on each side of the current one alive, so with four pages none is dropped, while
     * from page 0 a fifth page lies outside that range.
     */
    private void createFragments() {
        fragments = new ArrayList<>();
        fragments.add(mTinTucFragment);
        fragments.add(mVideoFragment);
        fragments.add(mTienIchFragment);
        fragments.add(mCaNhanFragment);
        if (mShowAsiad) {
            fragments.add(mAsiad2018Fragment);
        }

        adapter = new VpAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(3);
    }

    private void setupBottomNavigation() {
        if (mShowAsiad) {
            // The FAB acts only when a fifth page exists and is not already shown; it switches to
            // page 4 without animation, re-themes it, locks the drawer closed and highlights bar
            // item 2.
            mFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter == null || adapter.getCount() <= 4) {
                        return;
                    }
                    if (mViewPager.getCurrentItem() != 4) {
                        mViewPager.setCurrentItem(4, false);
                        ((BaseFragment) adapter.getItem(4)).updateThemeColor();
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        mBottomNavigation.setCurrentItem(2);
                    }
                }
            });
        }
        mBottomNavigation.setTextSize(11);
        mBottomNavigation.enableItemShiftingMode(false);
        mBottomNavigation.enableShiftingMode(false);
        mBottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Maps the menu id to a page index, sending any unlisted id to page 0; the i_empty
                // placeholder is accepted as a selection but changes no page.
                int currentPos = mViewPager.getCurrentItem();
                int targetPos;
                switch (item.getItemId()) {
                    case R.id.i_empty:
                        return true;
                    case R.id.menu_video:
                        targetPos = 1;
                        break;
                    case R.id.menu_utilities:
                        targetPos = 2;
                        break;
                    case R.id.menu_ca_nhan:
                        targetPos = 3;
                        break;
                    default:
                        targetPos = 0;
                }
                // After hiding the target's badge, reselecting page 0 or 1 scrolls that fragment
                // to the top, while a real switch changes page without animation, re-themes the
                // new page and leaves the drawer usable only on page 0.
                hideBadgeAt(targetPos);
                if ((targetPos == 0 || targetPos == 1) && currentPos == targetPos) {
                    ((BaseFragment) adapter.getItem(targetPos)).scrollToTop();
                }
                if (currentPos != targetPos) {
                    mViewPager.setCurrentItem(targetPos, false);
                    ((BaseFragment) adapter.getItem(targetPos)).updateThemeColor();
                    if (targetPos != 0) {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    } else {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Also run by the Personal tab's version row. Returns true when the update prompt is shown.
     */
    public boolean checkUpdate() {
        if (!Util.isConnect(this)) {
            return false;
        }

        int latestVersionCode = mApp.mAppConfig.getData().getUpdate().getAndroidVersion();

        int currentVersionCode = 0;
        try {
            currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Prompts only when both codes are positive and the configured one is higher: configured
        // 42 against installed 40 prompts, while a failed package lookup leaves the installed code
        // at 0 and skips the prompt.
        if (latestVersionCode > 0 && currentVersionCode > 0 && latestVersionCode > currentVersionCode) {
            // A force value of exactly 1 drops the later button, leaving update as the only way
            // out of the dialog.
            boolean forceUpdate = mApp.mAppConfig.getData().getUpdate().getForce() == 1;
            showUpdatePopup(forceUpdate);
            return true;
        }
        return false;
    }

    /**
     * Uses the Material alert style on API 21 and up; back presses and outside taps cannot cancel
     * it, the update button opens the store through Util.goToAppStore and the later button only
     * dismisses.
     */
    private void showUpdatePopup(boolean forceUpdate) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setCancelable(false)
                .setTitle("Có bản cập nhật mới")
                .setMessage(mApp.mAppConfig.getData().getUpdate().getMsg())
                .setPositiveButton("Cập nhật", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Util.goToAppStore(MainActivity.this);
                    }
                });
        if (!forceUpdate) {
            builder.setNegativeButton("Để sau", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        builder.show();
    }

    /**
     * True for 2000 ms after a back press on page 0; a second press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Makes the exit hint toast appear only on the first such press in this activity's life.
     */
    private boolean showMessageExit = false;

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            if (mViewPager.getCurrentItem() != 0) {
                // Selecting bar item 0 lets the navigation listener switch the page and unlock the
                // drawer.
                mBottomNavigation.setCurrentItem(0);
                return;
            }
            if (doubleBackToExitPressedOnce) {
                int curTime = (int) (System.currentTimeMillis()/1000);
                if (mApp.mAdConfig.getConfigShowAds().getActionShow().getEndApp() == 1) {
                    if (curTime - mApp.mLastAdTime >= mApp.mAdConfig.getConfigShowAds().getOffsetTime()) {
                        showPopupAd(true);
                    } else {
                        logBrasaRia();
                        finish();
                    }
                } else {
                    logBrasaRia();
                    finish();
                }
            }
            doubleBackToExitPressedOnce = true;
            if (!showMessageExit) {
                Toast.makeText(this, "Bấm lần nữa để thoát ứng dụng", Toast.LENGTH_SHORT).show();
                showMessageExit = true;
            }
            // Clears the flag 2000 ms after this press.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Counts launches in Paper until the user has rated; from the 11th counted launch on, the
     * dialog appears every launch. Cancel resets the count to 0, so it returns 11 launches later,
     * and OK sets the rated flag so counting stops.
     */
    private void checkAndShowRatingDialog() {
        boolean rated_app = Paper.book().read(Constants.KEY_RATED_APP, false);
        if (rated_app) {
            return;
        }
        int n = Paper.book().read(Constants.KEY_NUMBER_OPEN_APP, 0);
        n++;
        Paper.book().write(Constants.KEY_NUMBER_OPEN_APP, n);
        if (n > 10) {
            showRatingDialog();
        }
    }

    /**
     * A transparent dialog dimmed at 0.7 that back and outside taps cannot cancel, so only its two
     * buttons close it; the isFinishing check keeps it from being shown over a closing activity.
     */
    private void showRatingDialog() {
        final Dialog ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (ratingDialog.getWindow() != null) {
            ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ratingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = ratingDialog.getWindow().getAttributes();
            params.dimAmount = 0.7f;
            ratingDialog.getWindow().setAttributes(params);
        }
        ratingDialog.setContentView(R.layout.dialog_rating);
        ratingDialog.setCancelable(false);
        ratingDialog.setCanceledOnTouchOutside(false);

        TextView headerText = ratingDialog.findViewById(R.id.text_header);
        TextView titleText = ratingDialog.findViewById(R.id.text_title);
        Button cancelButton = ratingDialog.findViewById(R.id.button_cancel);
        Button okButton = ratingDialog.findViewById(R.id.button_ok);

        ThemeManager.updateBackground(ratingDialog.findViewById(R.id.layout_root));
        ThemeManager.updateTextColor(titleText);
        ThemeManager.updateBackground(headerText);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Paper.book().write(Constants.KEY_NUMBER_OPEN_APP, 0);
                ratingDialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
                Paper.book().write(Constants.KEY_RATED_APP, true);
                Util.goToAppStore(MainActivity.this);
            }
        });

        if (!isFinishing()) {
            ratingDialog.show();
        }
    }

    /**
     * Keeps its own objects list, which getCount and getItem read and the filter swaps, instead of
     * ArrayAdapter's internal list. It starts as mWebsiteList itself, so in-place sorts show after
     * notifyDataSetChanged; while a search result is shown, objects is a separate list and sorts
     * reach the grid only once the query is emptied.
     */
    public class WebsiteAdapter extends ArrayAdapter<Website> {

        private Context context;
        private LayoutInflater inflater;
        private List<Website> objects;
        private int resource;

        public WebsiteAdapter(@NonNull Context context, int resource, @NonNull List<Website> objects) {
            super(context, resource, objects);
            this.context = context;
            this.objects = objects;
            this.inflater = LayoutInflater.from(context);
            this.resource = resource;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A cell is inflated and tagged with its ViewHolder only when no recycled view is
            // given; a recycled view reuses its tag. The context must be an Activity for the icon
            // load cast.
            Website website = getItem(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = this.inflater.inflate(this.resource, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (website != null) {
                ImageLoader.loadImageForce((Activity) context, website.getIconUrl(), viewHolder.mIconImage);
                viewHolder.mNameText.setText(website.getName());
                ThemeManager.updateTextColor(viewHolder.mNameText);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Nullable
        @Override
        public Website getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever sorting or filtering reorders the list.
            return position;
        }

        /**
         * The full list as last sorted (mWebsiteList). Filters always search it, never the
         * narrowed list, so an empty query shows it with its current order.
         */
        private List<Website> originalData;

        @NonNull
        @Override
        public Filter getFilter() {
            // Android runs performFiltering off the UI thread and publishResults on it. Matching
            // lowercases the query and passes each name with it to Util.strContain, so a query
            // "VN" is tested as "vn".
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<Website> data = new ArrayList<>();
                    originalData = mWebsiteList;
                    // A null or empty query restores the full list.
                    if (constraint == null || constraint.length() == 0) {
                        results.count = originalData.size();
                        results.values = originalData;
                        return results;
                    } else {
                        String inputString = constraint.toString().toLowerCase();
                        for (int i = 0; i < originalData.size(); i++) {
                            Website website = originalData.get(i);
                            if (Util.strContain(website.getName(), inputString)) {
                                data.add(website);
                            }
                        }
                        results.count = data.size();
                        results.values = data;
                        return results;
                    }
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps in the result list; for an empty query this is mWebsiteList itself.
                    objects = (List<Website>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Holds a cell's icon and name views, filled by ButterKnife through
         * MainActivity$WebsiteAdapter$ViewHolder_ViewBinding.
         */
        class ViewHolder {
            @BindView(R.id.image_icon)
            ImageView mIconImage;
            @BindView(R.id.text_name)
            TextView mNameText;

            public ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
