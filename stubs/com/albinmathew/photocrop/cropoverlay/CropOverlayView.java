// Stand-in for photocrop (com.albinmathew) CropOverlayView: a plain view; only the unused image-crop binding names it.
package com.albinmathew.photocrop.cropoverlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CropOverlayView extends View {
    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
