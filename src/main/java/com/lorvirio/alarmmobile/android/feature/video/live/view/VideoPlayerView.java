package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.graphics.Bitmap;

import java.util.concurrent.BlockingQueue;

/**
 * A frame-drawing view that can be bound to a bitmap queue and resized as its grid cell's weight
 * changes.
 */
public interface VideoPlayerView extends VideoGridLayout.OnCellWeightChangedListener {

    /**
     * Binds a {@link android.graphics.Bitmap} stream to this view.
     *
     * @param stream   The stream of frames.
     */
    void bindStream(BlockingQueue<Bitmap> stream);

    /**
     * Clears any surfaces or drawing queues currently bound.
     */
    void unbindStream();

    /**
     * Sets the width and height of the video player.
     *
     * @param width  The width.
     * @param height The height.
     */
    void setWidthAndHeight(int width, int height);

    /**
     * @return The current width of the view.
     */
    int getWidth();

    /**
     * @return The current height of the view.
     */
    int getHeight();

    /**
     * May be called from a non-UI thread. The implementations shown post the callback to the UI
     * thread.
     */
    void setFirstFrameConsumed();

    interface OnFirstFrameConsumedListener {
        void onFirstMjpegFrameConsumed();
    }
}
