// Stand-in for Fabric (io.fabric.sdk.android, not served by any registry). The Fabric service
// can't run here, so with() only logs that the given kits are inactive and does nothing else.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    private static final String TAG = "Fabric";

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        Log.i(TAG, "Stand-in: " + (kits == null ? 0 : kits.length)
                + " kit(s) not started; crash reporting is not available in this build");
        return new Fabric();
    }
}
