/*
 * Detects single and double taps on a video view from the ACTION_DOWN and ACTION_UP events passed
 * to onTouchEvent, and relays long presses forwarded by VideoGestureListener. Each down schedules
 * a single-tap callback 300 ms later. An up that falls within the time and distance window of the
 * previous up cancels that callback and triggers a double tap instead. A double tap on a zoomed-in
 * video cancels the fling recorded through setLastFlingAnimation and animates the scale back to 1;
 * otherwise it goes to OnDoubleTapListener.
 */
package com.lorvirio.alarmmobile.android.feature.video.common.listener;

import android.animation.Animator;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorvirio.alarmmobile.android.feature.video.common.util.VideoGestureUtil;

public class VideoDoubleTapListener {
    // Maximum and minimum time (ms) between two tap-ups for them to count as a double tap
    private static final long DOUBLE_TAP_TIMEOUT = 300L;
    /**
     * For example, ups at 1000 ms and 1200 ms qualify, while ups 30 ms or 350 ms apart do not.
     */
    private static final long DOUBLE_TAP_MIN_TIME = 40L;

    private Handler mHandler;
    private Runnable mSingleTapConfirmedRunnable;
    /**
     * The slop is squared so isDoubleTap can compare squared distances without a square root.
     */
    private int mDoubleTapSlopSquare;

    private Animator mLastFlingAnimation;
    private View.OnTouchListener mOnSingleTapConfirmedListener;
    private OnLongPressedListener mOnLongPressedListener;
    private OnDoubleTapListener mOnDoubleTapListener;
    private OnScaleChangedListener mOnScaleChangedListener;

    /**
     * These are copies made with MotionEvent.obtain, because the framework may reuse the events it
     * dispatches; each copy is recycled before it is replaced.
     */
    private MotionEvent mTapDownEvent;
    private MotionEvent mFirstTapUpEvent;

    private View mVideo;

    public VideoDoubleTapListener(View video) {
        init(video, null);
    }

    public VideoDoubleTapListener(View video, OnScaleChangedListener onScaleChangedListener) {
        init(video, onScaleChangedListener);
    }

    private void init(View video, OnScaleChangedListener onScaleChangedListener) {
        mVideo = video;

        ViewConfiguration configuration = ViewConfiguration.get(video.getContext());
        mDoubleTapSlopSquare = configuration.getScaledDoubleTapSlop() * configuration.getScaledDoubleTapSlop();

        mHandler = new Handler();
        mSingleTapConfirmedRunnable = new Runnable() {
            @Override
            public void run() {
                onSingleTapConfirmed();
            }
        };

        mOnScaleChangedListener = onScaleChangedListener;
    }

    public void setOnSingleTapConfirmedListener(View.OnTouchListener onSingleTapConfirmedListener) {
        mOnSingleTapConfirmedListener = onSingleTapConfirmedListener;
    }

    public void setOnLongPressedListener(OnLongPressedListener onLongPressedListener) {
        mOnLongPressedListener = onLongPressedListener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        mOnDoubleTapListener = onDoubleTapListener;
    }

    /**
     * Only DOWN and UP are handled; every other action, including ACTION_CANCEL, is ignored here.
     */
    public void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onTapUpEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onTapDownEvent(event);
        }
    }

    private void onTapUpEvent(MotionEvent e) {
        // A double tap is judged against the previous up, not the previous down. Removing the
        // callback posted by this tap's down makes the double tap the only result.
        if (mFirstTapUpEvent != null && isDoubleTap(e)) {
            removeSingleTapConfirmedRunnable();
            onDoubleTapped();
        }

        // The current up always becomes the reference for the next tap, even right after a double
        // tap.
        removeSavedTapUpEvent();
        mFirstTapUpEvent = MotionEvent.obtain(e);
    }

    private void onTapDownEvent(MotionEvent e) {
        removeSingleTapConfirmedRunnable();
        // The 300 ms delay counts from the down, so a tap held longer than that reports a single
        // tap before its up arrives.
        mHandler.postDelayed(mSingleTapConfirmedRunnable, DOUBLE_TAP_TIMEOUT);

        removeSavedTapDownEvent();
        mTapDownEvent = MotionEvent.obtain(e);
    }

    private boolean isDoubleTap(MotionEvent secondTapUpEvent) {
        boolean isDouble = false;
        long deltaTime = secondTapUpEvent.getEventTime() - mFirstTapUpEvent.getEventTime();
        if (deltaTime <= DOUBLE_TAP_TIMEOUT && deltaTime >= DOUBLE_TAP_MIN_TIME) {
            // Coordinates are truncated to int before subtracting. With a slop of 100 px (square
            // 10000), dX 30 and dY 40 give 900 + 1600 = 2500, which counts as a double tap.
            int dX = (int) mFirstTapUpEvent.getX() - (int) secondTapUpEvent.getX();
            int dY = (int) mFirstTapUpEvent.getY() - (int) secondTapUpEvent.getY();

            if (dX * dX + dY * dY < mDoubleTapSlopSquare) {
                isDouble = true;
            }
        }

        return isDouble;
    }

    public void setLastFlingAnimation(Animator animator) {
        mLastFlingAnimation = animator;
    }

    public void removeSavedTapUpEvent() {
        if (mFirstTapUpEvent != null) {
            mFirstTapUpEvent.recycle();
            mFirstTapUpEvent = null;
        }
    }

    public void removeSingleTapConfirmedRunnable() {
        mHandler.removeCallbacks(mSingleTapConfirmedRunnable);
    }

    private void removeSavedTapDownEvent() {
        if (mTapDownEvent != null) {
            mTapDownEvent.recycle();
            mTapDownEvent = null;
        }
    }

    private void onDoubleTapped() {
        if (mVideo.getScaleX() > 1.0f) {
            if (mLastFlingAnimation != null && mLastFlingAnimation.isRunning()) {
                mLastFlingAnimation.cancel();
            }

            MultiAnimationProgressListener multiAnimationProgressListener = new MultiAnimationProgressListener() {
                @Override
                public void onAnimationCompleted() {
                    if (mOnScaleChangedListener != null) {
                        mOnScaleChangedListener.onSynchronizedScaleChanged(1.0f);
                    }
                }

                @Override
                public int getNumAnimations() {
                    // The progress listener is told to expect 2 animations from
                    // startSnapBackAnimation and reports scale 1 through
                    // onSynchronizedScaleChanged on completion. onScaleChanged below reports scale
                    // 1 as soon as the animation starts.
                    return 2;
                }
            };

            VideoGestureUtil.startSnapBackAnimation(mVideo, 1.0f, multiAnimationProgressListener);

            if (mOnScaleChangedListener != null) {
                mOnScaleChangedListener.onScaleChanged(1.0f);
            }
        } else {
            if (mOnDoubleTapListener != null) {
                mOnDoubleTapListener.onDoubleTap();
            }
        }
    }

    protected void onLongPressed(View view, MotionEvent event) {
        if (mOnLongPressedListener != null) {
            mOnLongPressedListener.onLongPressed(view, event);
        }
    }

    private void onSingleTapConfirmed() {
        if (mOnSingleTapConfirmedListener != null) {
            // Passes the saved copy of the down that scheduled this callback, so the listener gets
            // the tap's starting position.
            mOnSingleTapConfirmedListener.onTouch(mVideo, mTapDownEvent);
        }
    }

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    public interface OnLongPressedListener {
        void onLongPressed(View video, MotionEvent event);
    }
}
