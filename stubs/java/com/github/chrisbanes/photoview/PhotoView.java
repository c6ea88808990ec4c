// Stand-in for PhotoView (com.github.chrisbanes.photoview, not served by any registry in this
// package): an ImageView that shows the picture. Pinch-zoom is not provided.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
