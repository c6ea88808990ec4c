// Stand-in for ExoPlayer 2 (the <=2.8 API is not served by any registry): a yes/no test on a
// value, the type of DefaultHttpDataSource's content-type predicate.
package com.google.android.exoplayer2.util;

public interface Predicate<T> {

    boolean evaluate(T input);
}
