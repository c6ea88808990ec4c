// Stand-in for ExoPlayer 2 (the <=2.8 API is not served by any registry): a source of media
// data, and the factory that makes them. Only the types the app names are provided.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {

        DataSource createDataSource();
    }
}
