/*
 * Draws video frames onto a Surface on whatever thread runs it, until the stream ends. The loop
 * blocks on the queue for each Bitmap and stops on an interrupt, on the poison frame or on an
 * invalid surface. Each frame goes to BitmapUtils.scaleBitmap with the view's current size. The
 * first usable frame only sets the view's size. Each later frame is drawn at the origin under the
 * task's own monitor. The view is told once, through setFirstFrameConsumed, after the first drawn
 * frame.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Surface;

import com.lorvirio.alarmmobile.android.feature.video.live.view.VideoPlayerView;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.BitmapUtils;

import java.util.concurrent.BlockingQueue;

/**
 * Task that takes Bitmaps from a blocking stream of a video source and renders them on a Surface until the poison
 * frame arrives, the stream is interrupted or the surface becomes invalid.
 */
public class VideoFrameDrawingTask implements Runnable {

    private VideoPlayerView mVideoPlayerView;
    private Surface mSurface;
    private BlockingQueue<Bitmap> mStream;
    private boolean mSetSize;
    /**
     * Compared by reference in run, so only this exact instance ends the loop, not a bitmap with
     * the same content.
     */
    private Bitmap mPoison;
    /**
     * Starts at the window size passed to the constructor but is reset to the view's width and
     * height before every frame; it is both the scale target and the region locked on the surface.
     */
    private Rect mAreaToDrawOnSurface;
    private Paint mPaint;
    private boolean mFirstFrameConsumed;
    /**
     * Read under the task's monitor before each draw; while false, frames are still taken from the
     * queue and dropped rather than left to pile up.
     */
    public volatile boolean canDraw = true;

    public VideoFrameDrawingTask(VideoPlayerView videoPlayerView, Surface surface, BlockingQueue<Bitmap> stream,
                                 int windowWidth, int windowHeight, Bitmap poison)
    {
        mVideoPlayerView = videoPlayerView;
        mSurface = surface;
        mStream = stream;
        mAreaToDrawOnSurface = new Rect(0, 0, windowWidth, windowHeight);
        mPoison = poison;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
    }

    @Override
    public void run() {
        Bitmap videoFrame;
        System.currentTimeMillis();
        while (true)
        {
            try {
                // take blocks until a frame arrives; an interrupt while waiting ends the task
                // instead of retrying.
                videoFrame = mStream.take();
            } catch (InterruptedException e) {
                AlarmLogger.w("Video: stream was interrupted");
                break;
            }

            // The poison frame marks the end of the stream, so quit.
            if (videoFrame == mPoison)
            {
                AlarmLogger.v("Video: exiting drawing loop");
                break;
            }

            mAreaToDrawOnSurface.set(0, 0, mVideoPlayerView.getWidth(), mVideoPlayerView.getHeight());
            videoFrame = BitmapUtils.scaleBitmap(videoFrame, mAreaToDrawOnSurface.right, mAreaToDrawOnSurface.bottom);

            // A null result from scaling skips this frame without stopping the loop.
            if (videoFrame == null) continue;

            // The first non-null frame is used only to size the view and is never drawn; drawing
            // starts with the second frame.
            if (!mSetSize) {
                mVideoPlayerView.setWidthAndHeight(videoFrame.getWidth(), videoFrame.getHeight());
                mSetSize = true;
                continue;
            }

            // The loop ends here and does not wait for the surface to become valid again.
            if (!mSurface.isValid()) {
                AlarmLogger.d("Video: surface is invalid");
                break;
            }

            // We're not drawing too many frames at once; we're drawing one, and then coming back to the same code
            // and then performing Synchronization again, so that we don't hold up anyone else.
            synchronized (this) {
                try {
                    // The lock is taken per frame, so code that synchronizes on this same task
                    // object waits at most for one frame to be drawn.
                    if (canDraw) {
                        Canvas canvas = mSurface.lockCanvas(mAreaToDrawOnSurface);
                        // lockCanvas can return null, in which case the frame is dropped and the
                        // loop moves on.
                        if (canvas != null) {
                            AlarmLogger.d("Video: drawing frame");
                            canvas.drawBitmap(videoFrame, 0f, 0f, mPaint);
                            if (!mFirstFrameConsumed) {
                                mFirstFrameConsumed = true;
                                mVideoPlayerView.setFirstFrameConsumed();
                            }
                            mSurface.unlockCanvasAndPost(canvas);
                        }
                    }
                } catch (IllegalArgumentException iae) {
                    // A failure while drawing one frame is only logged; the loop goes on to the
                    // next frame.
                    AlarmLogger.w("VideoFrameDrawingTask failed, IllegalArgumentException: " + (iae != null ? iae.getMessage() : ""));
                } catch (IllegalStateException ise) {
                    AlarmLogger.w("VideoFrameDrawingTask failed: IllegalStateException" + (ise != null ? ise.getMessage() : ""));
                } catch (Exception e) {
                    AlarmLogger.w("VideoFrameDrawingTask failed: Exception" + (e != null ? e.getMessage() : ""));
                }
            }
        }
    }
}
