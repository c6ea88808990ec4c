// Stand-in for Fast Android Networking (com.androidnetworking, not served by any registry):
// the outcome of a synchronous request: the parsed result, or null when the request failed.
package com.androidnetworking.common;

public class ANResponse<T> {

    private final T mResult;

    ANResponse(T result) {
        mResult = result;
    }

    /** The parsed result, or null when the request failed. */
    public T getResult() {
        return mResult;
    }
}
