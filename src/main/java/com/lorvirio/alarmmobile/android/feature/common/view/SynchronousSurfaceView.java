/*
 * Wraps either a TextureView or a SurfaceView, chosen once in the constructor, and exposes the
 * Surface it yields through getSurface. Both backends report to the same pair of private methods,
 * onSurfaceCreated and onSurfaceDestroyed. These methods keep mSurface and notify the optional
 * SurfaceListener, which can be set, read or cleared at any time and is consulted only at those
 * two moments.
 */
package com.lorvirio.alarmmobile.android.feature.common.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A video surface, drawn by a SurfaceView or, when asked, a TextureView. The listener hears when
 * the surface is created and destroyed; between the two, getSurface returns it.
 */
public class SynchronousSurfaceView extends FrameLayout {

    private View mVideoView;
    private Surface mSurface;
    private SurfaceListener mSurfaceListener;

    public interface SurfaceListener {
        void surfaceCreated();

        void surfaceDestroyed();
    }

    public SynchronousSurfaceView(Context context) {
        this(context, false);
    }

    public SynchronousSurfaceView(Context context, boolean useTextureView) {
        super(context);

        if (useTextureView) {
            TextureView textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    // A TextureView hands over a SurfaceTexture, so a Surface is created here
                    // around it. This view releases that Surface itself when the texture is
                    // destroyed.
                    onSurfaceCreated(new Surface(surfaceTexture));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    // The surface is saved before onSurfaceDestroyed clears the field, so it is
                    // released only after the listener has heard of its loss.
                    Surface surface = mSurface;
                    onSurfaceDestroyed();
                    if (surface != null) {
                        surface.release();
                    }
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                }
            });
            mVideoView = textureView;
        } else {
            SurfaceView surfaceView = new SurfaceView(context);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // The SurfaceView's holder owns this Surface, so it is not released here.
                    onSurfaceCreated(holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    onSurfaceDestroyed();
                }
            });
            mVideoView = surfaceView;
        }

        // The video view fills this frame in both modes.
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void onSurfaceCreated(Surface surface) {
        mSurface = surface;
        if (mSurfaceListener != null) {
            mSurfaceListener.surfaceCreated();
        }
    }

    private void onSurfaceDestroyed() {
        if (mSurfaceListener != null) {
            mSurfaceListener.surfaceDestroyed();
        }
        // The field is cleared only after the listener runs, so getSurface still returns the dying
        // surface inside surfaceDestroyed.
        mSurface = null;
    }

    /**
     * Null while there is no surface.
     */
    public Surface getSurface() {
        return mSurface;
    }

    /**
     * The view that draws the video (a TextureView or a SurfaceView).
     */
    public View getTextureView() {
        return mVideoView;
    }

    public void setSurfaceListener(SurfaceListener surfaceListener) {
        mSurfaceListener = surfaceListener;
    }

    public SurfaceListener getSurfaceListener() {
        return mSurfaceListener;
    }

    public void removeSurfaceListener() {
        mSurfaceListener = null;
    }
}
