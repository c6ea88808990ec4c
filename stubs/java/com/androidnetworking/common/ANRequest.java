// Stand-in for Fast Android Networking (com.androidnetworking, not served by any registry):
// an HTTP GET request. It is sent with HttpURLConnection (so http.proxyHost/http.proxyPort apply),
// the query parameters URL-encoded onto the URL. The asynchronous calls run on a small pool of
// background threads, which starts queued requests by priority, and call back on the main
// thread. I/O errors, non-2xx statuses and bodies that are not a JSON object end in onError.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ANRequest {

    private static final int CONNECT_TIMEOUT_MILLIS = 10000;
    private static final int READ_TIMEOUT_MILLIS = 10000;
    private static final int THREADS = 4;

    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final ThreadPoolExecutor EXECUTOR = createExecutor();

    private final String mUrl;
    private final Map<String, String> mQueryParameters;
    private final Priority mPriority;

    ANRequest(GetRequestBuilder builder) {
        mUrl = builder.mUrl;
        mQueryParameters = new LinkedHashMap<>(builder.mQueryParameters);
        mPriority = builder.mPriority;
    }

    /** Sends the request in the background and hands the body, parsed as a JSON object, to the listener. */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject result;
                try {
                    result = parseJSONObject(fetch());
                } catch (final ANError error) {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(error);
                            }
                        }
                    });
                    return;
                }
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onResponse(result);
                        }
                    }
                });
            }
        });
    }

    /** Sends the request in the background and hands the body as text to the listener. */
    public void getAsString(final StringRequestListener listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                final String result;
                try {
                    result = fetch();
                } catch (final ANError error) {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(error);
                            }
                        }
                    });
                    return;
                }
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onResponse(result);
                        }
                    }
                });
            }
        });
    }

    /** Sends the request on the calling thread; the result is null when it failed. */
    public ANResponse<JSONObject> executeForJSONObject() {
        try {
            return new ANResponse<>(parseJSONObject(fetch()));
        } catch (ANError error) {
            // Every failure gives an ANResponse with a null result and the ANError is not kept,
            // unlike Fast Android Networking, whose ANResponse carries the error on failure for
            // getError to return.
            return new ANResponse<>(null);
        }
    }

    private String buildUrl() throws ANError {
        if (mUrl == null) {
            throw new ANError("No URL");
        }
        if (mQueryParameters.isEmpty()) {
            return mUrl;
        }
        String base = mUrl;
        String fragment = "";
        int hash = base.indexOf('#');
        if (hash >= 0) {
            fragment = base.substring(hash);
            base = base.substring(0, hash);
        }
        StringBuilder sb = new StringBuilder(base);
        char separator = base.indexOf('?') >= 0 ? '&' : '?';
        if (base.endsWith("?") || base.endsWith("&")) {
            separator = 0;
        }
        try {
            for (Map.Entry<String, String> entry : mQueryParameters.entrySet()) {
                if (separator != 0) {
                    sb.append(separator);
                }
                separator = '&';
                sb.append(encode(entry.getKey()));
                if (entry.getValue() != null) {
                    sb.append('=').append(encode(entry.getValue()));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new ANError("Cannot encode query parameters", e);
        }
        return sb.append(fragment).toString();
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }

    /** Sends the GET and returns the body of a 2xx response. */
    private String fetch() throws ANError {
        String url = buildUrl();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            connection.setInstanceFollowRedirects(true);
            connection.setUseCaches(false);
            int code = connection.getResponseCode();
            Charset charset = charsetOf(connection.getContentType());
            if (code < 200 || code > 299) {
                String body = "";
                InputStream err = connection.getErrorStream();
                if (err != null) {
                    body = readFully(err, charset);
                }
                throw new ANError("HTTP " + code + " for " + url + (body.isEmpty() ? "" : ": " + body));
            }
            InputStream in = connection.getInputStream();
            return in != null ? readFully(in, charset) : "";
        } catch (IOException | RuntimeException e) {
            throw new ANError("Request to " + url + " failed: " + e, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static JSONObject parseJSONObject(String body) throws ANError {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            throw new ANError("Response is not a JSON object: " + e.getMessage(), e);
        }
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                    String name = p.substring("charset=".length()).trim().replace("\"", "");
                    try {
                        return Charset.forName(name);
                    } catch (RuntimeException ignored) {
                        // Unknown charset: fall back to UTF-8.
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    private static String readFully(InputStream in, Charset charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), charset);
        } finally {
            in.close();
        }
    }

    private void execute(Runnable work) {
        EXECUTOR.execute(new PrioritizedTask(mPriority, SEQUENCE.getAndIncrement(), work));
    }

    private static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static ThreadPoolExecutor createExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "AndroidNetworking-" + mCount.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /** Higher priority first; equal priorities in the order they were queued. */
    private static final class PrioritizedTask implements Runnable, Comparable<PrioritizedTask> {
        private final Priority mPriority;
        private final long mSequence;
        private final Runnable mWork;

        PrioritizedTask(Priority priority, long sequence, Runnable work) {
            mPriority = priority;
            mSequence = sequence;
            mWork = work;
        }

        @Override
        public void run() {
            mWork.run();
        }

        @Override
        public int compareTo(PrioritizedTask other) {
            int byPriority = other.mPriority.ordinal() - mPriority.ordinal();
            if (byPriority != 0) {
                return byPriority;
            }
            return mSequence < other.mSequence ? -1 : (mSequence == other.mSequence ? 0 : 1);
        }
    }

    /** Collects the URL, query parameters and priority of a GET request. */
    public static class GetRequestBuilder {
        private final String mUrl;
        private final Map<String, String> mQueryParameters = new LinkedHashMap<>();
        private Priority mPriority = Priority.MEDIUM;

        public GetRequestBuilder(String url) {
            mUrl = url;
        }

        /** Adds a query parameter; a later value for the same key replaces the earlier one. */
        public GetRequestBuilder addQueryParameter(String key, String value) {
            if (key != null) {
                mQueryParameters.put(key, value);
            }
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            mPriority = priority != null ? priority : Priority.MEDIUM;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
