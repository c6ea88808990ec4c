// Stand-in for ExoPlayer 2 (the <=2.8 API is not served by any registry): a listener to data
// transfers of a source of type S. The app only passes it along, so it has no methods here.
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
}
