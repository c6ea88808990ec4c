// Stand-in for Fast Android Networking (com.androidnetworking, not served by any registry):
// the entry point. get(url) starts building an HTTP GET request, which ANRequest sends with
// HttpURLConnection (the JVM proxy settings apply).
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {

    private static volatile Context sContext;

    private AndroidNetworking() {
    }

    /**
     * Keeps the application context. Requests need nothing else to be set up, so they also work
     * before this is called.
     */
    public static void initialize(Context context) {
        sContext = context != null ? context.getApplicationContext() : null;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
