/*
 * Image view whose measured width is its measured height times a width-to-height ratio. The ratio
 * is 1 by default, and setAspectRatio replaces it.
 */
package com.lorvirio.module.dsplayer.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class DSImageView extends AppCompatImageView {
    private float ratio = 1f;

    public DSImageView(Context context) {
        super(context);
    }

    public DSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(int width, int height) {
        // For example, 16 by 9 gives about 1.78, so a view measured 90 pixels high becomes 160
        // pixels wide.
        ratio = (float) width / (float) height;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Given height, return calculated width
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // The width spec is ignored after the parent's measure, and the cast truncates: 100 high
        // at ratio 1.5 gives 150.
        setMeasuredDimension((int) (height * ratio), height);
    }
}
