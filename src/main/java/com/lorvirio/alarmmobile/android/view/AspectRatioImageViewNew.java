package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view that, when its aspect ratio is enabled, takes the width it is given and a height
 * matching the image's proportions, so a picture fills the width without bands.
 */
public class AspectRatioImageViewNew extends AppCompatImageView {

    private boolean mAspectRatioEnabled;

    public AspectRatioImageViewNew(Context context) {
        super(context);
    }

    public AspectRatioImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        // Remeasures only when the setting really changes.
        if (mAspectRatioEnabled != aspectRatioEnabled) {
            mAspectRatioEnabled = aspectRatioEnabled;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Drawable drawable = getDrawable();

        // Without an image of known size (e.g. while it is loading) the normal measure stands.
        if (mAspectRatioEnabled && drawable != null
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Takes the spec's size whatever its mode, so the view uses the full width it is
            // offered.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Multiplying before dividing keeps integer precision. For example, a 400x300 image at
            // width 1080 gives 1080 * 300 / 400 = 810.
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        }
    }
}
