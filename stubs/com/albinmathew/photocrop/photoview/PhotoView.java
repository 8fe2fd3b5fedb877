// Stand-in for photocrop (com.albinmathew) PhotoView: a plain image view; only the unused image-crop binding names it.
package com.albinmathew.photocrop.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
