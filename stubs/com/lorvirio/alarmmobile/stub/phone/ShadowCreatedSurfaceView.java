// Part of the phone (the host that Robolectric plays): on Android a SurfaceView's surface is
// created once the view is attached to a window and destroyed when it leaves, and the holder's
// callbacks hear both; Robolectric's own shadow never creates one, so a video stream had nothing
// to draw on.
package com.lorvirio.alarmmobile.stub.phone;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;

@Implements(SurfaceView.class)
public class ShadowCreatedSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView mRealView;

    private final CreatedSurfaceHolder mHolder = new CreatedSurfaceHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return mHolder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        mHolder.create();
    }

    @Implementation
    protected void onDetachedFromWindow() {
        mHolder.destroy();
        reflector(SurfaceViewReflector.class, mRealView).onDetachedFromWindow();
    }

    /** The holder of a surface that exists between create and destroy. */
    public static class CreatedSurfaceHolder extends FakeSurfaceHolder {
        private Surface mSurface;

        void create() {
            if (mSurface == null) {
                mSurface = new Surface(new SurfaceTexture(0));
                for (SurfaceHolder.Callback callback : new ArrayList<>(getCallbacks())) {
                    // Only surfaceCreated is called; Android follows it with surfaceChanged,
                    // giving the format, width and height.
                    callback.surfaceCreated(this);
                }
            }
        }

        void destroy() {
            if (mSurface != null) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(getCallbacks())) {
                    callback.surfaceDestroyed(this);
                }
                mSurface.release();
                mSurface = null;
            }
        }

        @Override
        public Surface getSurface() {
            return mSurface;
        }
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        void onDetachedFromWindow();
    }
}
