// Stand-in for ExoPlayer 2 (the <=2.8 API is not served by any registry): the type of
// DefaultHttpDataSource's content-type predicate, which the app leaves null.
package com.google.android.exoplayer2.util;

public interface Predicate<T> {
}
