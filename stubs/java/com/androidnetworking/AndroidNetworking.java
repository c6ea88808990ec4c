// Stand-in for Fast Android Networking (com.androidnetworking, not served by any registry):
// the entry point. get(url) starts building an HTTP GET request, which ANRequest sends with
// HttpURLConnection (the JVM proxy settings apply).
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    /**
     * Requests need nothing to be set up, so this does nothing.
     */
    public static void initialize(Context context) {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
