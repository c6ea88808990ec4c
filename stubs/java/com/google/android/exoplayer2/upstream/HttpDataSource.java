// Stand-in for ExoPlayer 2 (the <=2.8 API is not served by any registry): an HTTP data source,
// its factory (with default request headers) and the header set (RequestProperties).
package com.google.android.exoplayer2.upstream;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {

        @Override
        HttpDataSource createDataSource();

        RequestProperties getDefaultRequestProperties();

        void setDefaultRequestProperty(String name, String value);

        void clearDefaultRequestProperty(String name);

        void clearAllDefaultRequestProperties();
    }

    /** Request headers by name; a later value for a name replaces the earlier one. */
    final class RequestProperties {

        private final Map<String, String> mRequestProperties = new HashMap<>();

        public RequestProperties() {
        }

        public synchronized void set(String name, String value) {
            mRequestProperties.put(name, value);
        }

        synchronized Map<String, String> snapshot() {
            return Collections.unmodifiableMap(new HashMap<>(mRequestProperties));
        }
    }
}
