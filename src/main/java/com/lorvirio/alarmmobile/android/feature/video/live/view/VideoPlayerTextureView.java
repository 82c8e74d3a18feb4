/*
 * Does the same job as the SurfaceView player, but on a TextureView. bindStream wraps the current
 * SurfaceTexture in a Surface and starts a VideoFrameDrawingTask thread that draws Bitmaps taken
 * from the queue. unbindStream stops it by queuing the sentinel bitmap and clearing canDraw. It
 * also keeps the first size given through setWidthAndHeight, so that onCellWeightChanged can scale
 * the view from that fixed base.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.lorvirio.alarmmobile.android.feature.video.live.util.VideoFrameDrawingTask;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;

import java.util.concurrent.BlockingQueue;

/**
 * A {@link TextureView} with a bound {@link android.graphics.Bitmap} stream
 * that can be drawn to by a {@link VideoFrameDrawingTask}.
 */
public class VideoPlayerTextureView extends TextureView implements VideoPlayerView {
    private BlockingQueue<Bitmap> mVideoFrameStream;
    private VideoFrameDrawingTask mDrawingTask;
    private final Bitmap POISON = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * Minus one means no size has been recorded yet. The first setWidthAndHeight fills both
     * fields, and later calls leave them unchanged.
     */
    private int mInitialWidth = -1;
    private int mInitialHeight = -1;

    private OnFirstFrameConsumedListener onFirstFrameConsumedListener;


    public VideoPlayerTextureView(Context context) {
        super(context);
    }

    public void setListener(SurfaceTextureListener surfaceTextureListener) {
        setSurfaceTextureListener(surfaceTextureListener);
    }

    @Override
    public void bindStream(BlockingQueue<Bitmap> stream) {
        mVideoFrameStream = stream;
        // A new Surface wraps the current SurfaceTexture, so the texture must already be available
        // when this runs.
        mDrawingTask = new VideoFrameDrawingTask(this, new Surface(getSurfaceTexture()),
                mVideoFrameStream, getWidth(), getHeight(), POISON);
        new Thread(mDrawingTask).start();
    }

    @Override
    public void unbindStream() {
        // stick a poison pill on the end of the Queue
        // so that the Thread will die when it finishes processing current frames
        final BlockingQueue<Bitmap> stream = mVideoFrameStream;
        // Queued on a separate thread because put can block while the queue is full.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    stream.put(POISON);
                    AlarmLogger.v("Video: poison pill queued");
                } catch (InterruptedException ignored) {
                }
            }
        }).start();
        // tell the thread not to draw new frames
        synchronized (mDrawingTask) {
            mDrawingTask.canDraw = false;
        }
    }

    @Override
    public void setWidthAndHeight(final int newWidth, final int newHeight) {
        post(new Runnable() {
            @Override
            public void run() {
                // Only the first size is kept, which gives the fixed base for weight scaling.
                setInitialWidthAndHeight(newWidth, newHeight);
                setLayoutParams(new FrameLayout.LayoutParams(newWidth, newHeight, Gravity.CENTER));
            }
        });
    }

    private void setInitialWidthAndHeight(int newWidth, int newHeight) {
        if (mInitialWidth < 0 && mInitialHeight < 0) {
            mInitialWidth = newWidth;
            mInitialHeight = newHeight;
        }
    }

    @Override
    public void setFirstFrameConsumed() {
        post(new Runnable() {
            @Override
            public void run() {
                if(onFirstFrameConsumedListener != null) {
                    onFirstFrameConsumedListener.onFirstMjpegFrameConsumed();
                }
            }
        });
    }

    public void setFirstFrameConsumedListener(OnFirstFrameConsumedListener listener) {
        onFirstFrameConsumedListener = listener;
    }

    @Override
    public void onCellWeightChanged(float newWeight) {
        // Scales from the first size, not the current one, so repeated weight changes don't
        // compound. For example, a 640x360 base with weight 1.5 gives 960x540, and weight 1
        // restores 640x360.
        setLayoutParams(new FrameLayout.LayoutParams((int) (mInitialWidth * newWeight),
                (int) (mInitialHeight * newWeight), Gravity.CENTER));
    }
}
