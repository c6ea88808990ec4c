// Stand-in for Fast Android Networking (com.androidnetworking, not served by any registry):
// the error handed to onError when a request fails (I/O error, non-2xx status or unparsable body).
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
