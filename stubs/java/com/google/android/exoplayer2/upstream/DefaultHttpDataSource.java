// Stand-in for ExoPlayer 2 (the <=2.8 API is not served by any registry): an HTTP data source.
// Nothing in the app opens one, so it only keeps its settings and its request headers (the
// factory's defaults plus those set with setRequestProperty); it fetches no data.
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.util.Predicate;

import java.util.HashMap;
import java.util.Map;

public class DefaultHttpDataSource implements HttpDataSource {

    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8 * 1000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8 * 1000;

    private final String mUserAgent;
    private final Predicate<String> mContentTypePredicate;
    private final TransferListener<? super DataSource> mListener;
    private final int mConnectTimeoutMillis;
    private final int mReadTimeoutMillis;
    private final boolean mAllowCrossProtocolRedirects;
    private final Map<String, String> mRequestProperties = new HashMap<>();

    public DefaultHttpDataSource(String userAgent, Predicate<String> contentTypePredicate,
                                 TransferListener<? super DataSource> listener, int connectTimeoutMillis,
                                 int readTimeoutMillis, boolean allowCrossProtocolRedirects,
                                 RequestProperties defaultRequestProperties) {
        mUserAgent = userAgent;
        mContentTypePredicate = contentTypePredicate;
        mListener = listener;
        mConnectTimeoutMillis = connectTimeoutMillis;
        mReadTimeoutMillis = readTimeoutMillis;
        mAllowCrossProtocolRedirects = allowCrossProtocolRedirects;
        if (defaultRequestProperties != null) {
            mRequestProperties.putAll(defaultRequestProperties.snapshot());
        }
    }

    public void setRequestProperty(String name, String value) {
        if (name == null || value == null) {
            throw new NullPointerException();
        }
        synchronized (mRequestProperties) {
            mRequestProperties.put(name, value);
        }
    }
}
