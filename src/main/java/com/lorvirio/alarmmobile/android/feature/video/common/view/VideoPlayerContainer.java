package com.lorvirio.alarmmobile.android.feature.video.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.lorvirio.alarmmobile.android.feature.video.common.listener.OnScaleChangedListener;
import com.lorvirio.alarmmobile.android.feature.video.common.listener.VideoDoubleTapListener;

/**
 * Holds a video player and takes every touch on it, handing it to the pinch, pan/fling and tap
 * detectors set here. The dashboard finds it by its tag, to leave gestures on a zoomed player alone.
 */
public class VideoPlayerContainer extends FrameLayout {

    private VideoDoubleTapListener mDoubleTapListener;
    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector;
    private OnScaleChangedListener mOnScaleChangedListener;
    private boolean mDisallowTouchEvents;

    public VideoPlayerContainer(Context context) {
        super(context);
        init();
    }

    public VideoPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The dashboard finds this view by this exact tag, so changing the text breaks that
        // lookup.
        setTag("video_player_container_tag");
    }

    public void setDoubleTapListener(VideoDoubleTapListener doubleTapListener) {
        mDoubleTapListener = doubleTapListener;
    }

    public void setScaleGestureDetector(ScaleGestureDetector scaleGestureDetector) {
        mScaleGestureDetector = scaleGestureDetector;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }

    public void setOnScaleChangedListener(OnScaleChangedListener onScaleChangedListener) {
        mOnScaleChangedListener = onScaleChangedListener;
    }

    /**
     * While true, touches pass through untouched (e.g. during the enhanced mode animation).
     */
    public void disallowTouchEvents(boolean disallow) {
        mDisallowTouchEvents = disallow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The players themselves take no touches; every gesture is handled here.
        return !mDisallowTouchEvents;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDisallowTouchEvents) {
            // Returning false leaves the rest of the gesture to other views.
            return false;
        }

        // A pinch or a drag of a zoomed player is ours, not the scrolling parent's.
        if (event.getPointerCount() > 1 || (getChildCount() > 0 && getChildAt(0).getScaleX() > 1.0f)) {
            // The request holds only for the current gesture, so it is made again on every such
            // event.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (mScaleGestureDetector != null) {
            // Every event goes to the scale detector, so it can notice a second finger at any
            // time.
            mScaleGestureDetector.onTouchEvent(event);
        }
        // Panning waits until the pinch is over, so the two do not fight.
        if (mGestureDetector != null && (mScaleGestureDetector == null || !mScaleGestureDetector.isInProgress())) {
            mGestureDetector.onTouchEvent(event);
        }
        if (mDoubleTapListener != null) {
            // Sees every event, pinches included; onScaleBegin drops any tap it has pending.
            mDoubleTapListener.onTouchEvent(event);
        }
        // Returning true keeps the whole gesture coming here after the down event.
        return true;
    }

    /**
     * A new size means new bounds for the zoomed player, so its zoom and position are reset.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout, from 0x0, is not a change of bounds, so nothing is reset.
        if (oldw == 0 && oldh == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setScaleX(1.0f);
            getChildAt(i).setScaleY(1.0f);
            // Translation, not x, is zeroed, which puts each child back at its laid-out position.
            getChildAt(i).setTranslationX(0f);
            getChildAt(i).setTranslationY(0f);
        }
        if (mOnScaleChangedListener != null) {
            // Both callbacks fire, since no gesture is under way to send the synchronized one
            // later.
            mOnScaleChangedListener.onScaleChanged(1.0f);
            mOnScaleChangedListener.onSynchronizedScaleChanged(1.0f);
        }
    }
}
