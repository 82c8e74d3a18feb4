package com.lorvirio.alarmmobile.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An MJPEG-style live video source: a worker thread fetches one image after the other over HTTPS,
 * decodes it and hands it to the listener. Subclasses say where the images come from. It is
 * registered as a model delegate while it runs, so a lost connection stops it.
 */
public abstract class VideoStreamerClient implements ModelDelegate {
    /** Pause between two frames, so a still-image source gives about five frames a second. */
    private static final long FRAME_INTERVAL_MS = 200;
    /** Consecutive failed fetches after which a running stream counts as ended. */
    private static final int MAX_CONSECUTIVE_FAILURES = 3;

    /**
     * Receives the states and the decoded frames of the stream, on the streamer's thread.
     */
    public interface VideoStreamerListener {
        void onStateConnecting();

        void onStateConnected();

        void onStateCantConnect();

        void onStateStreamEnded();

        void onVideoFrameProduced(Bitmap bitmap);
    }

    protected final VideoStreamerListener mListener;
    private volatile boolean mRunning;
    private Thread mWorker;

    protected VideoStreamerClient(VideoStreamerListener listener) {
        mListener = listener;
    }

    /**
     * @return the request for the next frame, or null when there is no address to ask
     */
    protected abstract Request buildFrameRequest();

    protected abstract OkHttpClient getHttpClient();

    /**
     * Called when a fetch failed before any frame came; returning true retries at once (for
     * example on another address).
     */
    protected boolean onConnectFailed() {
        return false;
    }

    public synchronized void start() {
        // Only one worker per client; calling start again while running does nothing.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                stream();
            }
        }, getClass().getSimpleName());
        mWorker.start();
    }

    /**
     * Stops fetching; the listener is not called, since the caller ends the stream itself.
     */
    public synchronized void stop() {
        // Volatile, so the worker sees it at its next check even mid-fetch.
        mRunning = false;
        if (mWorker != null) {
            // Wakes the worker out of its sleep between frames rather than waiting the interval.
            mWorker.interrupt();
            mWorker = null;
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    private void stream() {
        // Sent once per start, before the first fetch.
        mListener.onStateConnecting();
        boolean connected = false;
        int failures = 0;

        while (mRunning) {
            Bitmap frame = fetchFrame();
            // A stop during a fetch ends the loop without any listener call, as stop() promises.
            if (!mRunning) {
                break;
            }

            if (frame != null) {
                // Only consecutive failures count; one good frame resets the count.
                failures = 0;
                if (!connected) {
                    connected = true;
                    // Sent with the first frame only; later frames go straight to
                    // onVideoFrameProduced.
                    mListener.onStateConnected();
                }
                mListener.onVideoFrameProduced(frame);
            } else if (!connected) {
                if (onConnectFailed()) {
                    // Skips the sleep, so the retry goes out at once.
                    continue;
                }
                mRunning = false;
                mListener.onStateCantConnect();
                break;
            } else if (++failures >= MAX_CONSECUTIVE_FAILURES) {
                mRunning = false;
                mListener.onStateStreamEnded();
                break;
            }

            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                // Interrupted only by stop(), which already cleared mRunning, so no listener call
                // follows.
                break;
            }
        }
    }

    private Bitmap fetchFrame() {
        Request request = buildFrameRequest();
        // A missing address counts as a failed fetch, which before the first frame means can't
        // connect.
        if (request == null) {
            return null;
        }
        try (Response response = getHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                AlarmLogger.w("Video frame request failed: " + response.code());
                return null;
            }
            InputStream stream = body.byteStream();
            // BitmapFactory gives null for data it cannot decode, which also counts as a failed
            // fetch.
            return BitmapFactory.decodeStream(stream);
        } catch (IOException | RuntimeException e) {
            AlarmLogger.w(e, "Video frame request failed");
            return null;
        }
    }

    @Override
    public boolean isUpdateRelevant(String requestClassName) {
        // The stream follows no request's updates; of the delegate calls, only handleNoConnection
        // acts.
        return false;
    }

    @Override
    public void handlePollingStarted(Bundle extras) {
    }

    @Override
    public <T extends BaseResponse> void handleUpdate(T response, Bundle extras) {
    }

    @Override
    public <T extends BaseResponse> void uberPollingSucceeded(T response, Bundle extras) {
    }

    @Override
    public <T extends BaseResponse> void uberPollingTimedOut(T response, Bundle extras) {
    }

    @Override
    public void doRequestFinished(Bundle extras) {
    }

    /**
     * Without a connection no frame can come, so the stream is stopped and reported as ended.
     */
    @Override
    public <T extends BaseTokenRequest> void handleNoConnection(T request) {
        // Guarded so a stream already stopped or ended is not reported as ended twice.
        if (mRunning) {
            stop();
            mListener.onStateStreamEnded();
        }
    }

    @Override
    public void onRetryDialogCanceled(String requestClassName) {
    }

    @Override
    public void onRetryDialogConfirmed(String requestClassName) {
    }
}
