// Part of the phone (the host that Robolectric plays): its hardware-accelerated window. On a phone a
// TextureView gets its SurfaceTexture when it is first drawn after being attached, and its
// listener hears onSurfaceTextureAvailable; Robolectric draws in software, so the texture never
// comes. Here it comes on the next loop after attaching; detaching destroys it as Android does.
package com.lorvirio.alarmmobile.stub.phone;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(TextureView.class)
public class ShadowHardwareTextureView extends ShadowTextureView {

    @RealObject
    private TextureView mRealTextureView;

    @Implementation
    protected void onAttachedToWindow() {
        reflector(TextureViewReflector.class, mRealTextureView).onAttachedToWindow();
        // The texture comes on the next main-looper turn even if the view is never drawn; Android
        // waits for the first draw.
        mRealTextureView.post(() -> {
            if (mRealTextureView.isAttachedToWindow() && mRealTextureView.getSurfaceTexture() == null) {
                SurfaceTexture texture = new SurfaceTexture(false);
                mRealTextureView.setSurfaceTexture(texture);
                TextureView.SurfaceTextureListener listener = mRealTextureView.getSurfaceTextureListener();
                if (listener != null) {
                    listener.onSurfaceTextureAvailable(texture, mRealTextureView.getWidth(), mRealTextureView.getHeight());
                }
            }
        });
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();
    }
}
