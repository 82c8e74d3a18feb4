/*
 * Hosts a grid of per-camera live video players and sits between them and one outside listener.
 * switchToGridView rebuilds the layout: it creates one CompositeVideoPlayerViewImpl for each shown
 * camera member and records it in a map keyed by that member. Each command from the caller names a
 * CameraMemberModel, is looked up in the map and is passed to that member's player; members with
 * no player in the current layout are ignored. In the other direction, every player gets this view
 * as its event listener, and each event is forwarded unchanged to the listener set through
 * setLivePlayerViewEventListener. That listener must therefore be set before any player starts
 * reporting.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

public class VideoPlayerGroupViewImpl extends VideoGridLayout
        implements CompositeVideoPlayerView.LivePlayerViewEventListener,
        VideoPlayerGroupView {

    /**
     * Receives every event forwarded from the child players. It is used without a null check, so
     * it has to be assigned before any child raises an event.
     */
    private CompositeVideoPlayerView.LivePlayerViewEventListener mLivePlayerViewEventListener;

    /**
     * Maps each camera member currently shown to its player. Lookups depend on CameraMemberModel's
     * equals and hashCode. Insertion order follows the grid index. The map is cleared and refilled
     * on every switchToGridView, so a member from an earlier layout no longer finds a player.
     */
    private Map<CameraMemberModel, CompositeVideoPlayerView> mVideoPlayerViewMap =
            new LinkedHashMap<>(1);

    public VideoPlayerGroupViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLivePlayerViewEventListener(
            CompositeVideoPlayerView.LivePlayerViewEventListener listener) {
        mLivePlayerViewEventListener = listener;
    }

    @Override
    public void setVideoBackgroundColor(@ColorRes int color) {
        // The argument is a color resource id, not a color value, so it is resolved to an ARGB int
        // before it is used as the view background.
        int c = ContextCompat.getColor(getContext(), color);
        setBackgroundColor(c);
    }

    @Override
    public void showLiveVideoPlayer(@NonNull CameraMemberModel cameraMemberModel) {
        // Every command below follows this pattern: find the member's player in the map and
        // delegate to it, doing nothing when the member has no player in the current layout.
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.showLiveVideoPlayer(cameraMemberModel);
        }
    }

    @Override
    public void setRestartIcon(@NonNull CameraMemberModel cameraMemberModel,
                               @DrawableRes int icon) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.setRestartIcon(cameraMemberModel, icon);
        }
    }

    @Override
    public void showUnableToConnect(@NonNull CameraMemberModel cameraMemberModel) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.showUnableToConnect(cameraMemberModel);
        }
    }

    @Override
    public void showNotSupported(@NonNull CameraMemberModel cameraMemberModel, @StringRes int subtitle) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.showNotSupported(cameraMemberModel, subtitle);
        }
    }

    @Override
    public void showSlowConnectionMessage(@NonNull CameraMemberModel cameraMemberModel, boolean isVisible) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.showSlowConnectionMessage(cameraMemberModel, isVisible);
        }
    }

    @Override
    public void createVideoView(@NonNull CameraMemberModel cameraMemberModel,
                                boolean rtsp, boolean useTextureView, boolean letterbox) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.createVideoView(cameraMemberModel, rtsp, useTextureView, letterbox);
        }
    }

    @Override
    public Surface getRtspSurface(@NonNull CameraMemberModel cameraMemberModel) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        // Returns null when the member has no player, so callers must be ready to get no surface.
        return videoPlayerMemberView == null ? null : videoPlayerMemberView.getRtspSurface(cameraMemberModel);
    }

    @Override
    public void detachSurfaceView(@NonNull CameraMemberModel cameraMemberModel) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.detachSurfaceView(cameraMemberModel);
        }
    }

    @Override
    public void clearPreviewImage(@NonNull CameraMemberModel cameraMemberModel,
                                  boolean fullscreen) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.clearPreviewImage(cameraMemberModel, fullscreen);
        }
    }

    @Override
    public void showRestartLayout(@NonNull CameraMemberModel cameraMemberModel,
                                  boolean showProgressBar) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.showRestartLayout(cameraMemberModel, showProgressBar);
        }
    }

    @Override
    public ImageView getPreviewImageView(@NonNull CameraMemberModel cameraMemberModel) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        return videoPlayerMemberView == null ? null :
                videoPlayerMemberView.getPreviewImageView(cameraMemberModel);
    }

    @Override
    public void showEnhancedModeView(@NonNull CameraMemberModel cameraMemberModel, @ColorInt int color) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.showEnhancedModeView(cameraMemberModel, color);
        }
    }

    @Override
    public void createEnhancedModeSurface(@NonNull CameraMemberModel cameraMemberModel) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.createEnhancedModeSurface(cameraMemberModel);
        }
    }

    @Override
    public Surface getEnhancedModeSurface(@NonNull CameraMemberModel cameraMemberModel) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        return videoPlayerMemberView == null ? null: videoPlayerMemberView.getEnhancedModeSurface(cameraMemberModel);
    }

    @Override
    public boolean shouldPerformEnhanceAnimation(@NonNull CameraMemberModel cameraMemberModel) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        // Reports false when the member has no player, so no enhance animation runs for a member
        // that is not shown.
        return videoPlayerMemberView != null &&
                videoPlayerMemberView.shouldPerformEnhanceAnimation(cameraMemberModel);
    }

    @Override
    public void blockGesturesOnVideoPlayer(@NonNull CameraMemberModel cameraMemberModel, boolean shouldBlock) {
        CompositeVideoPlayerView videoPlayerMemberView =
                mVideoPlayerViewMap.get(cameraMemberModel);
        if (videoPlayerMemberView != null) {
            videoPlayerMemberView.blockGesturesOnVideoPlayer(cameraMemberModel, shouldBlock);
        }
    }

    @Override
    public void switchToGridView(boolean toGridView, CameraGroupModel cameraGroupModel) {
        // The superclass lays out the grid for the full member count first, and the cells filled
        // below are placed into that layout. It gets the full count even when only a single player
        // will be shown.
        super.switchToGridView(toGridView, cameraGroupModel.getMemberCount());

        // Players from the previous layout are dropped before new ones are made, so commands for
        // members missing from the new layout become no-ops.
        mVideoPlayerViewMap.clear();

        if (toGridView) {
            // Grid mode gives member i a new player with grid position i, placed in cell i. For
            // example, a four-camera group fills cells 0 to 3.
            for (int i = 0; i < cameraGroupModel.getMemberCount(); i++) {
                CameraMemberModel cameraMemberModel = cameraGroupModel.getMember(i);
                // Passing this view as the listener routes the new player's events through the
                // forwarding methods below.
                CompositeVideoPlayerViewImpl videoPlayerView =
                        new CompositeVideoPlayerViewImpl(getContext(), cameraMemberModel, this);
                videoPlayerView.setGridPosition(i);
                mVideoPlayerViewMap.put(cameraMemberModel, videoPlayerView);
                replaceCell(i, videoPlayerView);
            }
        } else {
            // Single mode shows only the member returned by getSingleMember, at grid position 0 in
            // cell 0, so the map then holds exactly one entry.
            CameraMemberModel cameraMemberModel = cameraGroupModel.getSingleMember();
            CompositeVideoPlayerViewImpl videoPlayerView =
                    new CompositeVideoPlayerViewImpl(getContext(), cameraMemberModel, this);
            videoPlayerView.setGridPosition(0);
            mVideoPlayerViewMap.put(cameraMemberModel, videoPlayerView);
            replaceCell(0, videoPlayerView);
        }

    }

    public void setGridPosition(int position) {

    }

    @Override
    public int getGridPosition() {
        return 0;
    }

    @Override
    public void onCellWeightChanged(float newWeight) {

    }

    @Override
    public void onRestartButtonClicked(@NonNull CameraMemberModel member) {
        // Each event callback from here on is forwarded unchanged to the outside listener; none is
        // filtered or altered in this class.
        mLivePlayerViewEventListener.onRestartButtonClicked(member);
    }

    @Override
    public void onMjpegSurfaceCreated(@NonNull CameraMemberModel cameraMemberModel) {
        mLivePlayerViewEventListener.onMjpegSurfaceCreated(cameraMemberModel);
    }

    @Override
    public void onMjpegSurfaceDestroyed(@NonNull CameraMemberModel cameraMemberModel) {
        mLivePlayerViewEventListener.onMjpegSurfaceDestroyed(cameraMemberModel);
    }

    @Override
    public BlockingQueue<Bitmap> getVideoFrameStream(@NonNull CameraMemberModel cameraMemberModel) {
        // The frame queue comes from the outside listener, so each player draws from whatever
        // queue that listener supplies for its member.
        return mLivePlayerViewEventListener.getVideoFrameStream(cameraMemberModel);
    }

    @Override
    public void onRtspSurfaceCreated(@NonNull CameraMemberModel cameraMemberModel) {
        mLivePlayerViewEventListener.onRtspSurfaceCreated(cameraMemberModel);
    }

    @Override
    public void onRtspSurfaceDestroyed(@NonNull CameraMemberModel cameraMemberModel) {
        mLivePlayerViewEventListener.onRtspSurfaceDestroyed(cameraMemberModel);
    }

    @Override
    public void onFirstMjpegFrameConsumed(@NonNull CameraMemberModel cameraMemberModel) {
        mLivePlayerViewEventListener.onFirstMjpegFrameConsumed(cameraMemberModel);
    }

    @Override
    public void onTroubleshootClicked(@NonNull CameraMemberModel cameraMemberModel) {
        mLivePlayerViewEventListener.onTroubleshootClicked(cameraMemberModel);
    }

    @Override
    public void onRetryClicked(@NonNull CameraMemberModel cameraMemberModel) {
        mLivePlayerViewEventListener.onRetryClicked(cameraMemberModel);
    }

    @Override
    public boolean isLivePlayerTouchEventRelevant(@NonNull CameraMemberModel cameraMemberModel) {
        // The answer comes straight from the outside listener, which decides for each member
        // whether touches are handled.
        return mLivePlayerViewEventListener.isLivePlayerTouchEventRelevant(cameraMemberModel);
    }

    @Override
    public void onLongPressed(@NonNull CameraMemberModel cameraMemberModel, int xPercent, int yPercent) {
        mLivePlayerViewEventListener.onLongPressed(cameraMemberModel, xPercent, yPercent);
    }

    @Override
    public void onLivePlayerSingleTap(@NonNull CameraMemberModel cameraMemberModel) {
        mLivePlayerViewEventListener.onLivePlayerSingleTap(cameraMemberModel);
    }

    @Override
    public void onScaleChanged(@NonNull CameraMemberModel cameraMemberModel, float detectorScale) {
        mLivePlayerViewEventListener.onScaleChanged(cameraMemberModel, detectorScale);
    }

    @Override
    public void onSynchronizedScaleOrPositionChanged(@NonNull CameraMemberModel cameraMemberModel,
                                                     float focusX, float focusY, float detectorScale) {
        mLivePlayerViewEventListener.onSynchronizedScaleOrPositionChanged(
                cameraMemberModel, focusX, focusY, detectorScale);
    }

    @Override
    public void enhancedModeSurfaceCreated(@NonNull CameraMemberModel cameraMemberModel) {
        mLivePlayerViewEventListener.enhancedModeSurfaceCreated(cameraMemberModel);
    }

    @Override
    public void onEnhanceAnimationEnd(@NonNull CameraMemberModel cameraMemberModel) {
        mLivePlayerViewEventListener.onEnhanceAnimationEnd(cameraMemberModel);
    }

    @Override
    public void onDoubleTap(@NonNull CameraMemberModel cameraMemberModel) {
        mLivePlayerViewEventListener.onDoubleTap(cameraMemberModel);
    }

    @Override
    public void toggleVideoFrameSize(@NonNull CameraMemberModel cameraMemberModel) {
        // The player's recorded grid position tells the superclass which cell to resize. Members
        // with no player are ignored.
        CompositeVideoPlayerView videoPlayerMemberView = mVideoPlayerViewMap.get(cameraMemberModel);
        if (videoPlayerMemberView != null) {
            super.toggleVideoFrameSize(videoPlayerMemberView.getGridPosition(), videoPlayerMemberView);
        }
    }

}
