/*
 * Each pinch step multiplies the video's current x scale by the detector's factor, clamps it to
 * the range and scales both axes about the centre. It then re-clamps the position through
 * VideoGestureUtil, so the zoomed video still covers its container. onScaleBegin cancels pending
 * tap handling, and the optional scale listener hears each step and the settled scale at
 * onScaleEnd.
 */
package com.lorvirio.alarmmobile.android.feature.video.common.listener;

import android.view.ScaleGestureDetector;
import android.view.View;

import com.lorvirio.alarmmobile.android.feature.video.common.util.VideoGestureUtil;

/**
 * Pinch zoom of a video inside its container, between 1x and 5x. The video is kept covering the
 * container while it shrinks back.
 */
public class VideoScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 5.0f;

    private View mVideo;
    private View mContainer;
    private VideoDoubleTapListener mVideoDoubleTapListener;
    private OnScaleChangedListener mOnScaleChangedListener;

    /**
     * No scale listener here. The null is checked before every callback.
     */
    public VideoScaleListener(View video, View container, VideoDoubleTapListener videoDoubleTapListener) {
        this(video, container, videoDoubleTapListener, null);
    }

    /**
     * videoDoubleTapListener is used in onScaleBegin without a null check, so it must be given.
     */
    public VideoScaleListener(View video, View container, VideoDoubleTapListener videoDoubleTapListener, OnScaleChangedListener onScaleChangedListener) {
        mVideo = video;
        mContainer = container;
        mVideoDoubleTapListener = videoDoubleTapListener;
        mOnScaleChangedListener = onScaleChangedListener;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // A pinch is not a tap.
        mVideoDoubleTapListener.removeSavedTapUpEvent();
        mVideoDoubleTapListener.removeSingleTapConfirmedRunnable();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Only scaleX is read, since this listener sets both axes to the same value. Example: at
        // 4.5x a factor of 1.2 gives 5.4, held to 5.0. At 1.0x a factor of 0.8 gives 0.8, raised
        // to 1.0.
        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mVideo.getScaleX() * detector.getScaleFactor()));

        // A centre pivot is what VideoGestureUtil's clamp assumes when it works out the overhang.
        mVideo.setPivotX(VideoGestureUtil.getPivotX(mVideo));
        mVideo.setPivotY(VideoGestureUtil.getPivotY(mVideo));
        // The scale is set before the position is clamped, because getNewX and getNewY read the
        // new scale.
        mVideo.setScaleX(scale);
        mVideo.setScaleY(scale);

        // Moving by nothing clamps the position to the new bounds.
        mVideo.setX(VideoGestureUtil.getNewX(mVideo, mContainer, 0));
        mVideo.setY(VideoGestureUtil.getNewY(mVideo, mContainer, 0));

        if (mOnScaleChangedListener != null) {
            mOnScaleChangedListener.onScaleChanged(scale);
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (mOnScaleChangedListener != null) {
            // Reports the video's scale as it now stands, already clamped by onScale.
            mOnScaleChangedListener.onSynchronizedScaleChanged(mVideo.getScaleX());
        }
    }
}
