package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequestPostDataHandler;
import com.lorvirio.alarmmobile.corewebservice.request.TokenRequest;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.Locale;

/**
 * Extends GlideUrl. Creates a GlideUrl with a cacheKey Describes an image URL to be used with glide. Maintains
 * information about whether the image should be cached, the customerId, and the headers to be used with the image.
 */
public class ImageUrl extends GlideUrl {

    private int mCustomerId;
    private boolean mCacheEnabled;

    /**
     * Only the cache flag is set, so mCustomerId stays 0 and the cache key gets a trailing "0".
     */
    private ImageUrl(String imageUrl, boolean cacheEnabled) {
        super(imageUrl);
        mCacheEnabled = cacheEnabled;
    }

    /**
     * Leaves mCacheEnabled false and mCustomerId 0, so the cache key ends in "0" and
     * isCacheEnabled() reports false.
     */
    private ImageUrl(String imageUrl) {
        super(imageUrl);
    }

    /**
     * The headers are sent with the request; the customer id goes into the cache key so two
     * customers asking for the same URL never share a cached image.
     */
    private ImageUrl(String imageUrl, Headers headers, int customerId, boolean cacheEnabled) {
        super(imageUrl, headers);
        mCustomerId = customerId;
        mCacheEnabled = cacheEnabled;
    }

    boolean isCacheEnabled() {
        return mCacheEnabled;
    }

    @Override
    public String getCacheKey() {
        // Appends the customer id to Glide's key after a "#", e.g. a key of "…/frame?x=1" for customer 42
        // becomes "…/frame?x=1#42". Entries made through the constructors without a customer id end
        // in "#0".
        return super.getCacheKey() + "#" + mCustomerId;
    }

    public static ImageUrl getImageSensorEventUrl(AlarmApplication application, int customerId,
                                                  long eventId, int frameNumber, boolean thumbnail) {
        return new ImageUrl(getImageSensorFrameEndpoint(eventId, frameNumber, thumbnail),
                getHeaders(application, customerId), customerId, true);
    }

    public static ImageUrl getVideoClipFrameUrl(AlarmApplication application, int customerId, String thumbnailUrl) {
        return new ImageUrl(thumbnailUrl, getVideoClipFrameUrlHeaders(application, customerId), customerId, true);
    }

    /**
     * Live frames are built with caching disabled so each load can return a new frame for the same
     * MAC address.
     */
    public static ImageUrl getLiveVideoFrameUrl(AlarmApplication application, int customerId, String macAddress) {
        return new ImageUrl(getLiveVideoFrameEndpoint(macAddress),
                getHeaders(application, customerId), customerId, false);
    }

    /**
     * Cache disabled.
     */
    public static ImageUrl getSavedClipThumbnailUrl(String absoluteFilePath) {
        return new ImageUrl(absoluteFilePath);
    }

    public static ImageUrl getGenericThumbnailUrl(String absoluteFilePath, boolean cacheEnabled) {
        return new ImageUrl(absoluteFilePath, cacheEnabled);
    }

    private static LazyHeaders getHeaders(AlarmApplication application, int customerId) {
        return new SessionTokenGlideHeaderBuilder(application, customerId).build();
    }

    private static LazyHeaders getVideoClipFrameUrlHeaders(AlarmApplication application, int customerId) {
        // Starts from the token headers and adds a 16:9 aspect ratio before building, so these
        // headers include the session token plus the aspect values.
        return new SessionTokenGlideHeaderBuilder(application, customerId).mmBuilder
                .addHeader("aspect-width", "16")
                .addHeader("aspect-height", "9").build();
    }

    private static String getImageSensorFrameEndpoint(long eventId, int frameNumber, boolean thumbnail) {
        // Locale.US keeps the %d numbers in ASCII digits whatever the device locale; the thumbnail
        // flag goes out as "true" or "false".
        return String.format(Locale.US, "%s?FrameNumber=%d&EventId=%d&Thumbnail=%s",
                AlarmMobileSettings.getImageSensorFrameEndpoint(), frameNumber, eventId, Boolean.toString(thumbnail));
    }

    private static String getLiveVideoFrameEndpoint(String macAddress) {
        return String.format(Locale.US, "%s?MacAddress=%s",
                AlarmMobileSettings.getLiveVideoFrameEndpoint(),
                macAddress);
    }

    public static ImageUrl getCachedImageUrl(AlarmApplication application, int customerId, String url) {
        return new ImageUrl(url, getHeaders(application, customerId), customerId, true);
    }

    /**
     * Creates an image loader for a DrawableImageLoader.
     * @param fragment the fragment to be used for this image loader.
     */
    public ImageLoader.DrawableImageLoader downloadDrawableWith(Fragment fragment) {
        return ImageLoader.downloadDrawableWith(fragment).load(this);
    }

    /**
     * Creates an image loader for a BitmapImageLoader.
     * @param context the context to be used for this image loader
     */
    public ImageLoader.BitmapImageLoader downloadBitmapWith(Context context) {
        return ImageLoader.downloadBitmapWith(context).load(this);
    }

    /**
     * Creates an image loader for a FileImageLoader.
     * @param context the corresponding context to be used for this image loader.
     */
    public ImageLoader.FileImageLoader downloadFileWith(Context context) {
        return ImageLoader.downloadFileWith(context).load(this);
    }

    /**
     * Builds a set of Headers
     */
    private static class SessionTokenGlideHeaderBuilder implements TokenRequest {

        private LazyHeaders.Builder mmBuilder = new LazyHeaders.Builder();

        SessionTokenGlideHeaderBuilder(AlarmApplication application, int customerId) {
            // The post-data handler calls back into setBaseTokenRequestPostData on this builder,
            // so its values become headers before the session token is added.
            BaseTokenRequestPostDataHandler.setTokenRequestPostData(application, customerId, this);
            setSessionToken(application.getRequestProcessor().getSessionToken());
        }

        @Override
        public void setSessionToken(String sessionToken) {
            // A missing or empty token is still sent, as the literal text "null", so the
            // SessionToken header is always present.
            if (StringUtils.isNullOrEmpty(sessionToken)) {
                setBaseTokenRequestPostData(
                        "SessionToken", "null");
            } else {
                setBaseTokenRequestPostData(
                        "SessionToken", sessionToken);
            }
        }

        @Override
        public void setBaseTokenRequestPostData(String name, String token) {
            // Pairs with a null name or value are dropped rather than passed to the header
            // builder.
            if (name != null && token != null) {
                mmBuilder.addHeader(name, token);
            }
        }

        public LazyHeaders build() {
            return mmBuilder.build();
        }
    }
}
