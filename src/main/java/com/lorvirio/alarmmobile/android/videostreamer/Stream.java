/*
 * Plays a stream by polling single images and drawing them on a surface, with a separate path that
 * posts microphone audio. play() starts a worker thread that runs stream(). That loop fetches a
 * frame, draws it and reports start, stability, progress, errors and end to the StreamListener
 * until stop() or a terminal state clears mRunning. setMicrophoneEnabled can start a second "Talk"
 * thread that sends audio only while both mMicrophoneEnabled and mRunning are true. Because of
 * that, audio is sent only after play() and before the stream stops. The volatile flags and the
 * output surface are the state these threads share.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.Surface;

import com.lorvirio.alarmmobile.android.util.AlarmBuildConfig;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.corewebservice.util.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A camera or recorder stream drawn on the surface the adapter gives. The stream address
 * ("rtspsh://host/path", RTSP tunnelled over HTTPS) is read over HTTPS: every answer is one image,
 * which is drawn scaled to fit. Addresses are tried in order until one gives a first image.
 * Two-way audio streams keep the speaker and microphone state and report it to the push-to-talk
 * listener; while the microphone is on, its audio (16-bit mono PCM) is posted in short pieces to
 * the stream's upstream audio address.
 */
public class Stream {
    /**
     * The sleep comes after each fetch, so one frame takes the fetch time plus 200 ms.
     */
    private static final long FRAME_INTERVAL_MS = 200;
    /** A frame slower than this marks the stream unstable. */
    private static final long UNSTABLE_FRAME_MS = 2000;
    /**
     * Counts only misses in a row after the first frame; before that, a miss moves on to the next
     * address instead.
     */
    private static final int MAX_CONSECUTIVE_FAILURES = 3;
    /**
     * With 2 bytes per sample this is 16000 bytes per second, so a chunk is 8000 * 2 / 4 = 4000
     * bytes.
     */
    private static final int AUDIO_SAMPLE_RATE = 8000;
    /** A quarter second of audio. */
    private static final int AUDIO_CHUNK_BYTES = AUDIO_SAMPLE_RATE * 2 / 4;

    /**
     * Tried in order, and only before the first frame; the index never goes back.
     */
    private final List<RtspUrl> mUrls;
    private final RtspStreamProperties mProperties;
    private final StreamListener mListener;
    private final StreamAdapter mAdapter;

    private PushToTalkListener mPushToTalkListener;
    /**
     * Set on the caller's thread and read by the worker in draw, hence volatile.
     */
    private volatile Surface mOutputSurface;
    private volatile boolean mRunning;
    /**
     * True from the first drawn frame until stop, onStreamEnd or onStreamError, so onStreamStart
     * fires once per run.
     */
    private volatile boolean mStreaming;
    private boolean mSpeakerEnabled;
    /**
     * Read by the talker thread before each chunk; clearing it ends sending after the chunk in
     * flight.
     */
    private volatile boolean mMicrophoneEnabled;
    private Thread mTalker;
    /**
     * Starts false, so playBack without an earlier record turns the speaker off.
     */
    private boolean mSpeakerEnabledBeforeRecording;
    private Thread mWorker;

    protected Stream(Context context, List<RtspUrl> urls, RtspStreamProperties properties,
                     StreamListener listener, StreamAdapter adapter) {
        mUrls = urls;
        mProperties = properties;
        mListener = listener;
        mAdapter = adapter;
        // The speaker starts on only for streams with downstream audio.
        mSpeakerEnabled = properties.hasDownstreamAudio();
    }

    public static Stream createRtspStream(Context context, RtspStreamProperties properties,
                                          StreamListener listener, StreamAdapter adapter) {
        List<RtspUrl> urls = new ArrayList<>();
        // Only the VPN address is listed, so a failure before the first frame leads straight to
        // onStreamError.
        urls.add(properties.getVpnUrl());
        return new Stream(context, urls, properties, listener, adapter);
    }

    public void setPushToTalkListener(PushToTalkListener pushToTalkListener) {
        mPushToTalkListener = pushToTalkListener;
    }

    public synchronized void play() {
        // A running stream ignores a second play; once stop or the worker itself clears mRunning,
        // play starts a new worker.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                stream();
            }
        }, "Stream");
        mWorker.start();
    }

    /**
     * Stops the stream; the listener gets onStreamStop.
     */
    public void stop() {
        synchronized (this) {
            // A stream that already ended by itself has mRunning false and gets no onStreamStop
            // here.
            if (!mRunning) {
                return;
            }
            mRunning = false;
            if (mWorker != null) {
                // The interrupt wakes the worker from its sleep so it exits; a fetch in progress
                // completes, and its result is then dropped by the mRunning check.
                mWorker.interrupt();
                mWorker = null;
            }
        }
        mStreaming = false;
        mListener.onStreamStop(this);
    }

    public boolean isStreaming() {
        return mStreaming;
    }

    /**
     * Draws the next frames on this surface instead of the adapter's.
     */
    public void setOutputSurface(Surface surface) {
        mOutputSurface = surface;
    }

    /**
     * Same as setOutputSurface; older platforms could not swap the decoder's surface in place.
     */
    public void reconfigure(Surface surface) {
        mOutputSurface = surface;
    }

    public boolean isSpeakerEnabled() {
        return mSpeakerEnabled;
    }

    public void setSpeakerEnabled(boolean enabled) {
        mSpeakerEnabled = enabled;
        if (mPushToTalkListener != null) {
            mPushToTalkListener.onSpeakerEnabled(enabled);
        }
    }

    public void setMicrophoneEnabled(boolean enabled) {
        // Without upstream audio the microphone stays off and the listener is told false.
        mMicrophoneEnabled = enabled && mProperties.hasUpstreamAudio();
        // A talker that is still alive is reused: turning the microphone off and on again quickly
        // lets it continue.
        if (mMicrophoneEnabled && (mTalker == null || !mTalker.isAlive())) {
            mTalker = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Audio always goes to the VPN address's upstream URL, converted the same way
                    // as frame addresses.
                    sendMicrophoneAudio(toHttpUrl(mProperties.getVpnUrl().getUpstreamAudioUrl()));
                }
            }, "Talk");
            mTalker.start();
        }
        if (mPushToTalkListener != null) {
            mPushToTalkListener.onMicrophoneEnabled(mMicrophoneEnabled);
        }
    }

    /**
     * Push to talk pressed: the speaker is muted while the microphone is on, so the camera does
     * not hear itself.
     */
    public void record() {
        // Saved before muting, so playBack can restore it.
        mSpeakerEnabledBeforeRecording = mSpeakerEnabled;
        setSpeakerEnabled(false);
        setMicrophoneEnabled(true);
    }

    /**
     * Push to talk released: the microphone goes off and the speaker is as before.
     */
    public void playBack() {
        setMicrophoneEnabled(false);
        setSpeakerEnabled(mSpeakerEnabledBeforeRecording);
    }

    private void stream() {
        int urlIndex = 0;
        int failures = 0;
        boolean stable = true;
        long startTime = 0;

        while (mRunning) {
            long frameStart = System.currentTimeMillis();
            Bitmap frame = fetchFrame(mUrls.get(urlIndex));
            // A stop during the blocking fetch drops the frame without drawing or callbacks.
            if (!mRunning) {
                break;
            }
            // Covers the request and the decode, not the sleep.
            long frameTime = System.currentTimeMillis() - frameStart;

            if (frame != null) {
                failures = 0;
                if (!mStreaming) {
                    mStreaming = true;
                    startTime = System.currentTimeMillis();
                    mListener.onStreamStart(this);
                }
                draw(frame);
                // The bitmap is released right after drawing and never kept.
                frame.recycle();

                // For example, a 2500 ms frame reports unstable once, and a following 300 ms frame
                // reports stable; only changes are reported.
                boolean nowStable = frameTime < UNSTABLE_FRAME_MS;
                if (nowStable != stable) {
                    stable = nowStable;
                    mListener.onStreamStabilityChanged(this, stable);
                }
                // Milliseconds since the first frame of this run.
                mListener.onStreamProgress(this, System.currentTimeMillis() - startTime);
            } else if (!mStreaming) {
                // Before the first frame a failed address moves on at once, without sleeping;
                // after the last one the stream errors.
                if (urlIndex + 1 < mUrls.size()) {
                    urlIndex++;
                    continue;
                }
                mRunning = false;
                mListener.onStreamError(this);
                break;
            } else if (++failures >= MAX_CONSECUTIVE_FAILURES) {
                mRunning = false;
                mStreaming = false;
                mListener.onStreamEnd(this);
                break;
            }

            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private void sendMicrophoneAudio(String url) {
        // At least one chunk, or larger if the platform minimum needs more.
        int bufferSize = Math.max(AUDIO_CHUNK_BYTES, AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            recorder.startRecording();
            byte[] chunk = new byte[AUDIO_CHUNK_BYTES];
            long start = System.currentTimeMillis();
            long sent = 0;
            // Also ends when a read returns nothing or the server refuses a chunk.
            while (mMicrophoneEnabled && mRunning) {
                int read = recorder.read(chunk, 0, chunk.length);
                if (read <= 0) {
                    break;
                }
                // Each chunk is its own POST; copyOf trims it to the bytes actually read.
                Request request = new Request.Builder().url(url)
                        .post(RequestBody.create(MediaType.parse("audio/L16;rate=" + AUDIO_SAMPLE_RATE), Arrays.copyOf(chunk, read))).build();
                try (Response response = HttpUtils.getHttpClient(new AlarmBuildConfig()).newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        AlarmLogger.w("Upstream audio refused: " + response.code());
                        break;
                    }
                }
                // Keeps to the audio's own pace when the recorder gives samples faster than real time.
                sent += read;
                // Waits until the audio sent so far would have played: after three chunks (12000
                // bytes), 12000 * 1000 / 16000 = 750 ms after start.
                Thread.sleep(Math.max(0, start + sent * 1000 / (AUDIO_SAMPLE_RATE * 2) - System.currentTimeMillis()));
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            // A failure stops sending but leaves the video stream running.
            mListener.onException(this, e);
        } finally {
            // stop is called only if recording really began, since startRecording can fail.
            if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
            }
            recorder.release();
        }
    }

    private Bitmap fetchFrame(RtspUrl url) {
        // A missing address counts as a failed fetch, so the next address is tried.
        if (url == null || url.getUrl() == null || url.getUrl().isEmpty()) {
            return null;
        }
        try {
            Request request = new Request.Builder().url(toHttpUrl(url.getUrl())).get().build();
            try (Response response = HttpUtils.getHttpClient(new AlarmBuildConfig()).newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    AlarmLogger.w("Stream frame request failed: " + response.code());
                    return null;
                }
                // Undecodable data yields null and counts as a miss like a failed request.
                return BitmapFactory.decodeStream(body.byteStream());
            }
        } catch (IOException | RuntimeException e) {
            // The listener hears every failed fetch, while the loop still counts it as a miss.
            mListener.onException(this, e);
            return null;
        }
    }

    /**
     * rtspsh (RTSP over HTTPS) and rtsps are read as https, plain rtsp as http.
     */
    static String toHttpUrl(String streamUrl) {
        if (streamUrl.startsWith("rtspsh://") || streamUrl.startsWith("rtsps://")) {
            return "https://" + streamUrl.substring(streamUrl.indexOf("://") + 3);
        }
        if (streamUrl.startsWith("rtsp://")) {
            return "http://" + streamUrl.substring("rtsp://".length());
        }
        return streamUrl;
    }

    private void draw(Bitmap frame) {
        // Without a valid surface the frame is skipped, but the stream still counts as streaming.
        Surface surface = mOutputSurface != null ? mOutputSurface : mAdapter.getSurfaceForVideoStream();
        if (surface == null || !surface.isValid()) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = surface.lockCanvas(null);
            canvas.drawColor(Color.BLACK);
            // Fits inside the canvas: a 640x480 frame on a 1080x1920 canvas scales by min(1.6875,
            // 4) to 1080x810, with top (1920 - 810) / 2 = 555 and black around it.
            float scale = Math.min((float) canvas.getWidth() / frame.getWidth(), (float) canvas.getHeight() / frame.getHeight());
            int width = Math.round(frame.getWidth() * scale);
            int height = Math.round(frame.getHeight() * scale);
            int left = (canvas.getWidth() - width) / 2;
            int top = (canvas.getHeight() - height) / 2;
            canvas.drawBitmap(frame, null, new Rect(left, top, left + width, top + height), null);
        } catch (RuntimeException e) {
            mListener.onException(this, e);
        } finally {
            // A canvas is unlocked only if lockCanvas returned one.
            if (canvas != null) {
                surface.unlockCanvasAndPost(canvas);
            }
        }
    }
}
