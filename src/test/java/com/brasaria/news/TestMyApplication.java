package com.brasaria.news;

import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import io.paperdb.Paper;

/**
 * The app as each test gets it (robolectric.properties): freshly installed. Paper and ButterKnife
 * keep static state across the tests of one JVM, so it is reset when the app is first created.
 */
public class TestMyApplication extends MyApplication {
    private boolean mStarted;

    @Override
    public void onCreate() {
        if (!mStarted) {
            mStarted = true;
            Paper.init(this);
            Paper.book().destroy();
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        }
        super.onCreate();
    }
}
