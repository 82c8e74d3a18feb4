/*
 * Draws live video frames onto a SurfaceView from a background thread. bindStream starts a
 * VideoFrameDrawingTask on a new thread, which takes Bitmaps from the given queue and draws them
 * to this view's surface. unbindStream stops it by queuing a sentinel bitmap and clearing the
 * task's canDraw flag. Size changes and first-frame notifications are posted to the view's thread
 * before they touch the layout or the listener.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.lorvirio.alarmmobile.android.feature.video.live.util.VideoFrameDrawingTask;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;

import java.util.concurrent.BlockingQueue;

/**
 * A {@link SurfaceView} with a bound {@link android.graphics.Bitmap} stream
 * that can be drawn to by a {@link VideoFrameDrawingTask}.
 */
public class VideoPlayerSurfaceView extends SurfaceView implements VideoPlayerView {
    private BlockingQueue<Bitmap> mVideoFrameStream;
    private VideoFrameDrawingTask mDrawingTask;
    /**
     * A one-pixel bitmap made for each view. It is handed to the drawing task and later queued by
     * unbindStream as the sentinel that ends the stream.
     */
    private final Bitmap POISON = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    private OnFirstFrameConsumedListener onFirstFrameConsumedListener;

    public VideoPlayerSurfaceView(Context context) {
        super(context);
    }

    public void setSurfaceHolderCallback(SurfaceHolder.Callback surfaceHolderCallback) {
        getHolder().addCallback(surfaceHolderCallback);
    }

    @Override
    public void onCellWeightChanged(float newWeight) {

    }

    @Override
    public void bindStream(BlockingQueue<Bitmap> stream) {
        mVideoFrameStream = stream;
        // The task receives the view's width and height as they are at bind time.
        mDrawingTask = new VideoFrameDrawingTask(this, getHolder().getSurface(),
                mVideoFrameStream, getWidth(), getHeight(), POISON);
        // Each bind starts a new thread, so every bindStream needs a matching unbindStream to tell
        // its task to stop.
        new Thread(mDrawingTask).start();
    }

    @Override
    public void unbindStream() {
        // stick a poison pill on the end of the Queue
        // so that the Thread will die when it finishes processing current frames
        final BlockingQueue<Bitmap> stream = mVideoFrameStream;
        // put can block while a bounded queue is full, so the sentinel is queued on its own thread
        // rather than the caller's.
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
        // Posted so the layout change runs on the view's own thread, whichever thread calls this.
        post(new Runnable() {
            @Override
            public void run() {
                setLayoutParams(new FrameLayout.LayoutParams(newWidth, newHeight, Gravity.CENTER));
            }
        });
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
}
