// Stand-in for Crashlytics (com.crashlytics.android, not served by any registry). Crash reporting
// can't run here: this kit does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
