package com.lorvirio.alarmmobile.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lorvirio.alarmmobile.android.AlarmMobile;

/**
 * The thin progress line along a card's header: a segment in the accent color sweeps across it
 * while a request of the card runs. Nothing is drawn while it is idle.
 */
public class IndeterminateProgressBarView extends View {

    private static final long SWEEP_DURATION_MS = 1200;
    // Width of the moving segment, as a share of the view's width.
    private static final float SEGMENT_FRACTION = 0.3f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mProgress;
    private boolean mAnimating;

    public IndeterminateProgressBarView(Context context) {
        super(context);
    }

    public IndeterminateProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndeterminateProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sweeps the segment across the bar once, or until stopAnimation when it repeats.
     */
    public void startAnimation(boolean repeats) {
        stopAnimation();

        AlarmMobile application = AlarmMobile.getApplicationInstance();
        if (application != null) {
            mPaint.setColor(application.getBrandingManager().getAccentColor());
        }

        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(SWEEP_DURATION_MS);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setRepeatCount(repeats ? ValueAnimator.INFINITE : 0);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                invalidate();
            }
        });

        mAnimating = true;
        mAnimator.start();
    }

    public void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mAnimating = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!mAnimating) {
            return;
        }

        // The segment enters from the left edge and leaves at the right one.
        float width = getWidth();
        float segmentWidth = width * SEGMENT_FRACTION;
        float right = (width + segmentWidth) * mProgress;
        float left = right - segmentWidth;
        canvas.drawRect(Math.max(left, 0), 0, Math.min(right, width), getHeight(), mPaint);
    }
}
