/*
 * Forces its content into a 16:9 box. It takes the full offered width and derives the height from
 * it, unless that height exceeds a bounded offered height; then the height is kept and the width
 * derived. Both sizes then go to FrameLayout as exact measure specs.
 */
package com.lorvirio.module.dsplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Basic FrameLayout extension to display 16:9 views
 */
public class FixedAspectRatioFrameLayout extends FrameLayout
{
    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        int calculatedHeight = originalWidth * 9 / 16;
        int finalWidth, finalHeight;
        // Example: width 1080 and an at-most height of 500 give 607 > 500, so the height is 500
        // and the width 500 * 16 / 9 = 888, since integer division truncates. With an unspecified
        // height, 1080 gives 607.
        if (calculatedHeight > originalHeight && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
        {
            finalHeight = originalHeight;
            finalWidth = originalHeight * 16 / 9;
        }
        else
        {
            finalWidth = originalWidth;
            finalHeight = originalWidth * 9 / 16;
        }
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }
}
