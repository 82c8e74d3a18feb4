/*
 * Pans a zoomed video view inside its container in response to scroll and fling gestures from a
 * GestureDetector, and forwards long presses to the shared VideoDoubleTapListener. An axis moves
 * only while the scale is at most 5 and the scaled size exceeds the container on that axis. Both
 * gestures first clear the pending tap state in VideoDoubleTapListener, so a drag is not also
 * reported as a tap, and cancel any running fling. A fling becomes a decelerating ObjectAnimator
 * for each qualifying axis. That animation is stored here and in VideoDoubleTapListener, so a new
 * gesture or a double tap can cancel it.
 */
package com.lorvirio.alarmmobile.android.feature.video.common.listener;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lorvirio.alarmmobile.android.feature.video.common.util.VideoGestureUtil;

public class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    private View mVideo;
    private View mContainer;

    private OnPositionChangedListener mOnPositionChangedListener;
    private VideoDoubleTapListener mVideoDoubleTapListener;

    private Animator mLastFlingAnimation;

    public VideoGestureListener(View video, View container, VideoDoubleTapListener videoDoubleTapListener) {
        this(video, container, videoDoubleTapListener, null);
    }

    public VideoGestureListener(View video, View container, VideoDoubleTapListener videoDoubleTapListener, OnPositionChangedListener onPositionChangedListener) {
        mVideo = video;
        mContainer = container;
        mVideoDoubleTapListener = videoDoubleTapListener;
        mOnPositionChangedListener = onPositionChangedListener;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Clearing the saved up event also stops the next tap after this drag from pairing with
        // the tap before it.
        removeSingleTapEvent();
        cancelFlingAnimation();

        // Each axis is checked on its own, so a video that overflows only horizontally pans only
        // in X.
        if (isFrameScaleWithinBoundsX()) {
            mVideo.setPivotX(VideoGestureUtil.getPivotX(mVideo));
            // distanceX is the previous minus the current position, as GestureDetector reports it,
            // and getNewX turns it into the new X.
            mVideo.setX(VideoGestureUtil.getNewX(mVideo, mContainer, distanceX));
        }

        if (isFrameScaleWithinBoundsY()) {
            mVideo.setPivotY(VideoGestureUtil.getPivotY(mVideo));
            mVideo.setY(VideoGestureUtil.getNewY(mVideo, mContainer, distanceY));
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mVideoDoubleTapListener.onLongPressed(mVideo, e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        removeSingleTapEvent();
        cancelFlingAnimation();

        ObjectAnimator animationX = null;
        // An axis at or below 1000 px/s gets no animation; if neither axis qualifies, the fling
        // only cancels the taps and the previous fling.
        if (isFrameScaleWithinBoundsX() && Math.abs(velocityX) > 1000) {
            // The distance grows with scale and is negated to match onScroll's sign. For example,
            // velocityX 2000 at scale 2 gives 400, which is passed as -400, as a drag to the right
            // would be.
            float difference = (velocityX / 10) * mVideo.getScaleX();
            float newX = VideoGestureUtil.getNewX(mVideo, mContainer, -difference);
            // The duration is 1.5 ms per pixel actually travelled, so a newX 400 px from the
            // current X gives 600 ms.
            float animationLength = 3 * 0.5f * Math.abs(newX - mVideo.getX());

            animationX = ObjectAnimator.ofFloat(mVideo, View.X, newX);
            animationX.setDuration((long) animationLength);
            animationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The pivot is recomputed on every frame, as onScroll does after each move.
                    mVideo.setPivotX(VideoGestureUtil.getPivotX(mVideo));
                }
            });
        }

        ObjectAnimator animationY = null;
        if (isFrameScaleWithinBoundsY() && Math.abs(velocityY) > 1000) {
            float difference = (velocityY / 10) * mVideo.getScaleY();
            float newY = VideoGestureUtil.getNewY(mVideo, mContainer, -difference);
            float animationLength = 3 * 0.5f * Math.abs(newY - mVideo.getY());

            animationY = ObjectAnimator.ofFloat(mVideo, View.Y, newY);
            animationY.setDuration((long) animationLength);
            animationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mVideo.setPivotY(VideoGestureUtil.getPivotY(mVideo));
                }
            });
        }

        // When both axes qualify, one AnimatorSet runs them together under a single
        // DecelerateInterpolator. The progress listener expects 2 animations, indexed 0 and 1,
        // before it reports onPositionChanged.
        if (animationX != null && animationY != null) {
            MultiAnimationProgressListener multiAnimationProgressListener = new MultiAnimationProgressListener() {
                @Override
                public void onAnimationCompleted() {
                    if (mOnPositionChangedListener != null) {
                        mOnPositionChangedListener.onPositionChanged();
                    }
                }

                @Override
                public int getNumAnimations() {
                    return 2;
                }
            };

            animationX.addListener(multiAnimationProgressListener.getAnimatorListener(0));
            animationY.addListener(multiAnimationProgressListener.getAnimatorListener(1));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animationX).with(animationY);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.start();

            saveFlingAnimation(animatorSet);
        } else if (animationX != null) {
            MultiAnimationProgressListener multiAnimationProgressListener = new MultiAnimationProgressListener() {
                @Override
                public void onAnimationCompleted() {
                    if (mOnPositionChangedListener != null) {
                        mOnPositionChangedListener.onPositionChanged();
                    }
                }

                @Override
                public int getNumAnimations() {
                    return 1;
                }
            };

            animationX.addListener(multiAnimationProgressListener.getAnimatorListener(0));
            animationX.setInterpolator(new DecelerateInterpolator());
            animationX.start();

            saveFlingAnimation(animationX);
        } else if (animationY != null) {
            MultiAnimationProgressListener multiAnimationProgressListener = new MultiAnimationProgressListener() {
                @Override
                public void onAnimationCompleted() {
                    if (mOnPositionChangedListener != null) {
                        mOnPositionChangedListener.onPositionChanged();
                    }
                }

                @Override
                public int getNumAnimations() {
                    return 1;
                }
            };

            animationY.addListener(multiAnimationProgressListener.getAnimatorListener(0));
            animationY.setInterpolator(new DecelerateInterpolator());
            animationY.start();

            saveFlingAnimation(animationY);
        }

        return true;
    }

    private boolean isFrameScaleWithinBoundsX() {
        // Above scale 5, no scroll or fling moves this axis at all.
        return mVideo.getScaleX() <= 5.0f && VideoGestureUtil.getScaledWidth(mVideo) > mContainer.getWidth();
    }

    private boolean isFrameScaleWithinBoundsY() {
        return mVideo.getScaleY() <= 5.0f && VideoGestureUtil.getScaledHeight(mVideo) > mContainer.getHeight();
    }

    private void removeSingleTapEvent() {
        mVideoDoubleTapListener.removeSavedTapUpEvent();
        mVideoDoubleTapListener.removeSingleTapConfirmedRunnable();
    }

    private void saveFlingAnimation(Animator animator) {
        mLastFlingAnimation = animator;
        // Shared so that a double tap can cancel this fling before it snaps the scale back.
        mVideoDoubleTapListener.setLastFlingAnimation(animator);
    }

    private void cancelFlingAnimation() {
        // Only a running animator is cancelled; one that has finished stays referenced but is
        // ignored.
        if (mLastFlingAnimation != null && mLastFlingAnimation.isRunning()) {
            mLastFlingAnimation.cancel();
        }
    }
}
