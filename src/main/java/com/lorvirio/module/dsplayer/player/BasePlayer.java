/*
 * Implements Player2 by forwarding every call to an AnimPlayer on the given LottieAnimationView.
 * The constructor first installs Base64ImageDelegate, so image assets inside compositions are
 * decoded from Base64 text carried in the asset's file name rather than read from files. After
 * release the AnimPlayer reference is null, so no other method may be called.
 */
package com.lorvirio.module.dsplayer.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.lorvirio.module.dsplayer.model.Event;

public class BasePlayer implements Player2 {

    protected AnimPlayer player;

    BasePlayer(LottieAnimationView lavAnimation) {
        setupImageDelegate(lavAnimation);
        setPlayer(new AnimPlayer(lavAnimation));
    }

    private void setupImageDelegate(LottieAnimationView lavAnimation) {
        lavAnimation.setImageAssetDelegate(new Base64ImageDelegate());
    }

    @Override
    public void release() {
        player.release();
        player = null;
    }

    /**
     * Set from the constructor; subclasses reach the AnimPlayer through the protected field.
     */
    protected void setPlayer(AnimPlayer player) {
        this.player = player;
    }

    @Override
    public void cue(Event event) {
        player.cueEvent(event);
    }

    @Override
    public void resume() {
        player.resume();
    }

    @Override
    public void play() {
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void stop() {
        player.stop();
    }

    /**
     * Lottie delegate for replaced images
     */
    static class Base64ImageDelegate implements ImageAssetDelegate {

        private static final String TAG = "DS_" + Base64ImageDelegate.class.getSimpleName();

        /**
         * The comma (',') and previous characters are stripped, leaving only the
         * Base64 payload of the image.
         *
         * @param source The string to strip.
         * @return the string that was stripped
         */
        String stripDataPrefix(String source) {
            // The greedy pattern removes everything up to the last comma on the line, e.g.
            // "data:image/png;base64,XYZ" becomes "XYZ"; a string without a comma is returned
            // unchanged.
            return source.replaceFirst(".*,", "");
        }

        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            Bitmap result = null;

            try {
                // Base64.decode throws IllegalArgumentException on malformed input, caught below,
                // and decodeByteArray returns null when the bytes are not a decodable image, so
                // Lottie receives null in both cases.
                byte[] bytes = Base64.decode(stripDataPrefix(asset.getFileName()), Base64.DEFAULT);
                result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            } catch (IllegalArgumentException e) {
                Log.e(TAG, "fetchBitmap: Code Base64 not valid ?");
            }

            return result;
        }
    }
}
