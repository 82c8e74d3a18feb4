// Part of the phone (the host that Robolectric plays): the display's surfaces. A Surface made from
// a TextureView's SurfaceTexture (see ShadowHardwareTextureView) is valid until released and can
// be locked, drawn on in software and posted, as on a phone; Robolectric's native graphics make
// such a surface invalid. Other surfaces, and the legacy graphics mode, are Robolectric's own.
package com.lorvirio.alarmmobile.stub.phone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.shadows.ShadowSurface;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

@Implements(value = Surface.class, shadowPicker = ShadowPhoneSurface.Picker.class, isInAndroidSdk = false)
public class ShadowPhoneSurface extends ShadowNativeSurface {

    /** Native handles of the texture surfaces, far from the native runtime's own. */
    private static final AtomicLong sNextHandle = new AtomicLong(0x7000000000000000L);
    private static final Set<Long> sTextureSurfaces = Collections.synchronizedSet(new HashSet<Long>());

    @RealObject
    private Surface mRealSurface;

    @Implementation
    protected static long nativeCreateFromSurfaceTexture(SurfaceTexture surfaceTexture) {
        long handle = sNextHandle.incrementAndGet();
        sTextureSurfaces.add(handle);
        return handle;
    }

    @Implementation
    protected static boolean nativeIsValid(long nativeObject) {
        return sTextureSurfaces.contains(nativeObject) || ShadowNativeSurface.nativeIsValid(nativeObject);
    }

    @Implementation
    protected static long nativeLockCanvas(long nativeObject, Canvas canvas, Rect dirty) {
        if (!sTextureSurfaces.contains(nativeObject)) {
            return ShadowNativeSurface.nativeLockCanvas(nativeObject, canvas, dirty);
        }
        // The bitmap is new on each lock and sized from the dirty rectangle, 1x1 when that is null
        // or empty; on a phone the canvas covers the whole buffer and its pixels reach the
        // consumer.
        int width = dirty == null || dirty.width() <= 0 ? 1 : dirty.width();
        int height = dirty == null || dirty.height() <= 0 ? 1 : dirty.height();
        canvas.setBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        return nativeObject;
    }

    @Implementation
    protected static void nativeRelease(long nativeObject) {
        if (!sTextureSurfaces.remove(nativeObject)) {
            ShadowNativeSurface.nativeRelease(nativeObject);
        }
    }

    /** The frame is shown; the surface can be locked for the next one. */
    @Implementation
    @Override
    protected void unlockCanvasAndPost(Canvas canvas) {
        super.unlockCanvasAndPost(canvas);
        try {
            Field locked = Surface.class.getDeclaredField("mLockedObject");
            locked.setAccessible(true);
            if (sTextureSurfaces.contains(locked.getLong(mRealSurface))) {
                locked.setLong(mRealSurface, 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowSurface.class, ShadowPhoneSurface.class);
        }
    }
}
