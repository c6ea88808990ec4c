/*
 * ExoPlayer HTTP data source factory that builds a new DefaultHttpDataSource on each call from a
 * stored user agent, an optional transfer listener, timeouts and a header map. Headers given to
 * setHeader are copied into each new source's default request properties and then set again as
 * request properties. The interface's default-property setters have no effect. The shorter
 * constructors chain to the full one with ExoPlayer's default timeouts and cross-protocol
 * redirects turned off.
 */
package com.brasaria.news.util;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;

public class VHttpDataSourceFactory implements HttpDataSource.Factory {

    private final String userAgent;
    private final TransferListener<? super DataSource> listener;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;
    /**
     * The map is kept by reference, not copied, so later changes to the caller's map reach data
     * sources created afterwards; null means no extra headers.
     */
    private Map<String,String> mHeaders = null;

    public VHttpDataSourceFactory(String userAgent) {
        this(userAgent, null);
    }

    public VHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener) {
        this(userAgent, listener, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, false);
    }

    public VHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener,
                                  int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.listener = listener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    /**
     * Does nothing, like the two clear methods below, so headers reach requests only through
     * setHeader.
     */
    @Override
    public void setDefaultRequestProperty(String name, String value) {

    }

    @Override
    public void clearDefaultRequestProperty(String name) {

    }

    @Override
    public void clearAllDefaultRequestProperties() {

    }

    @Override
    public HttpDataSource.RequestProperties getDefaultRequestProperties() {
        // A fresh RequestProperties is built on every call, so changes to the returned object do
        // not feed back into this factory.
        final HttpDataSource.RequestProperties requestProperties
                = new HttpDataSource.RequestProperties();
        if (mHeaders != null) {
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                requestProperties.set(header.getKey(), header.getValue());
            }
        }
        return requestProperties;
    }

    public void setHeader(Map<String,String> headers)
    {
        this.mHeaders = headers;
    }

    @Override
    public DefaultHttpDataSource createDataSource() {
        DefaultHttpDataSource httpDataSource = new DefaultHttpDataSource(userAgent, null, listener, connectTimeoutMillis,
                readTimeoutMillis, allowCrossProtocolRedirects, getDefaultRequestProperties());
        if (mHeaders != null) {
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                httpDataSource.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return httpDataSource;
    }
}
