/*
 * Custom view that draws playback progress from 0 to 100 as a filled horizontal bar with a
 * vertical play-head line at its leading edge. Colors and play-head thickness are read from styled
 * attributes once, at construction. onMeasure sets the progress paint's stroke width to the full
 * view height, so the single horizontal line drawn in onDraw fills the bar. setProgress
 * invalidates only a strip around the old and new head positions, while the color setters
 * invalidate the whole view and skip the redraw when the color is unchanged.
 */
package com.lorvirio.module.dsplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lorvirio.module.dsplayer.R;

public class DSProgressBar extends View {
    private static final String logTag = "DS_" + DSProgressBar.class.getSimpleName();
    private Paint progressPaint;
    private Paint playHeadPaint;
    private float progress;
    private Rect dirtyRect;

    public DSProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        progressPaint = new Paint();
        playHeadPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dirtyRect = new Rect();
        TypedArray array = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DSProgressBar,
                0, 0);
        try {
            // Falls back to 5 when the attribute is unset; this default is used as raw pixels,
            // with no density scaling.
            int playHeadThickness = array.getDimensionPixelSize(R.styleable.DSProgressBar_playHeadThickness, 5);
            playHeadPaint.setStrokeWidth(playHeadThickness);
            int playHeadColor = array.getColor(R.styleable.DSProgressBar_playHeadColor, ContextCompat.getColor(getContext(), R.color.playhead_blue));
            playHeadPaint.setColor(playHeadColor);
            int progressColor = array.getColor(R.styleable.DSProgressBar_progressColor, ContextCompat.getColor(getContext(), R.color.default_black));
            progressPaint.setColor(progressColor);
        } finally {
            array.recycle();
        }
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Exactly 100 fills the canvas with the progress color and exactly 0 clears it. Values
        // below 0, above 100 or NaN fail every branch and draw nothing.
        if (Float.compare(progress, 100f) == 0) {
            canvas.drawColor(progressPaint.getColor());
        } else if (Float.compare(progress, 0f) == 0) {
            canvas.drawColor(Color.TRANSPARENT);
        } else if (Float.compare(progress, 0f) > 0 && Float.compare(progress, 100f) < 0) {
            // The line runs along the vertical middle, and its stroke is as wide as the view is
            // tall, so it covers the bar from top to bottom. For example, at 40 percent of a
            // 200-pixel width, x is 80.
            float y = (float) getHeight() / 2f;
            float x = getWidth() * progress / 100f;
            canvas.drawLine(0, y, x, y, progressPaint);
            // The play head spans from the top to 2 * y, which is the full height.
            canvas.drawLine(x, 0, x, 2 * y, playHeadPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWith = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The spec sizes are taken as-is whatever their mode, and the progress stroke is tied to
        // the height so the bar fills the view.
        progressPaint.setStrokeWidth(measuredHeight);
        setMeasuredDimension(measuredWith, measuredHeight);
    }

    public void setPlayHeadColor(int playHeadColor) {
        if (playHeadPaint.getColor() != playHeadColor) {
            playHeadPaint.setColor(playHeadColor);
            invalidate();
        }
    }

    public void setProgress(float progress) {
        Log.d(logTag, "Updating progress from: " + this.progress + " to " + progress);
        // Exact float comparison, so only an identical value skips the redraw.
        if (this.progress != progress) {

            // The dirty strip covers both head positions with 10 pixels of margin. For example, at
            // width 200 going from 40 to 45 percent, left is round(80) - 10 = 70 and right is
            // round(90) + 10 = 100.
            dirtyRect.left = Math.round(getWidth() * this.progress / 100f) - 10;
            dirtyRect.top = 0;
            dirtyRect.bottom = getHeight();
            dirtyRect.right = Math.round(getWidth() * progress / 100f) + 10;

            // The strip is computed from the old value, so the field must be updated only after
            // it.
            this.progress = progress;
            invalidate(dirtyRect);
        }

    }

    public void setProgressColor(int progressColor) {
        if (progressPaint.getColor() != progressColor) {
            progressPaint.setColor(progressColor);
            invalidate();
        }
    }
}
