// Stand-in for PhotoView 2 com.github.chrisbanes.photoview.PhotoView, which is not served: a plain
// AppCompatImageView (no pinch zoom), usable from layouts.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
