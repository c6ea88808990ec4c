// Stand-in for Fast Android Networking (com.androidnetworking, not served by any registry):
// the priority of a request. Queued requests with a higher priority are started first.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM,
    HIGH,
    IMMEDIATE
}
