/*
 * Static factories pick a Glide RequestManager (tied to a fragment or a context) or an application
 * context and hand it to a small builder. The caller chains the builder's setters, which only
 * record settings, and then calls into(), which starts the load. getCacheOptions turns the
 * ImageUrl's cache flag into Glide options for the drawable path. DrawableImageLoader lets Glide
 * fill the ImageView and uses a request listener to hide loading views and report success.
 * FileImageLoader blocks a new worker thread on a Glide download, checks folder and space, copies
 * the file and posts a status code back to the main thread.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads ImageUrls through Glide: into an ImageView (DrawableImageLoader) or into a file
 * (FileImageLoader). Images whose ImageUrl has caching disabled skip both of Glide's caches.
 */
public class ImageLoader
{
    // Results of a file download, as FileImageLoader reports them.
    private static final int FILE_DOWNLOAD_COMPLETED = 0;
    /**
     * These values match FileUtils' FILE_COPY_* codes, so callers can handle both results the same
     * way.
     */
    private static final int FILE_STORAGE_FULL = 1;
    private static final int FILE_DOWNLOAD_FAILED = 2;

    // Half-transparent black drawn over an image that is to be darkened.
    private static final int DARKEN_COLOR = Color.argb(128, 0, 0, 0);

    /**
     * T is Boolean for DrawableImageLoader (loaded or not) and Integer for FileImageLoader (one of
     * the status codes above).
     */
    public interface OnCompleteListener<T>
    {
        void onComplete(T result);
    }

    /**
     * Glide.with(fragment) ties the request to the fragment's lifecycle, so Glide pauses or clears
     * it as the fragment stops or is destroyed.
     */
    public static DrawableImageLoader downloadDrawableWith(Fragment fragment)
    {
        return new DrawableImageLoader(Glide.with(fragment));
    }

    public static BitmapImageLoader downloadBitmapWith(Context context)
    {
        return new BitmapImageLoader(Glide.with(context));
    }

    /**
     * No RequestManager is taken here; FileImageLoader gets one from Glide each time it downloads.
     */
    public static FileImageLoader downloadFileWith(Context context)
    {
        return new FileImageLoader(context);
    }

    /**
     * Empties Glide's memory cache on the main thread and its disk cache on a worker thread.
     */
    public static void clearCache(Context context)
    {
        final Glide glide = Glide.get(context);
        Runnable clearMemory = new Runnable()
        {
            @Override
            public void run()
            {
                glide.clearMemory();
            }
        };
        // Glide requires clearMemory on the main thread, so it runs at once when already there and
        // is posted to the main Looper otherwise.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            clearMemory.run();
        }
        else
        {
            new Handler(Looper.getMainLooper()).post(clearMemory);
        }

        // clearDiskCache must not run on the main thread; the thread is not joined, so this method
        // returns before the disk cache is empty.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                glide.clearDiskCache();
            }
        }).start();
    }

    /**
     * With caching enabled Glide picks its automatic disk strategy and may use the memory cache;
     * with it disabled it neither writes to disk nor reads from or stores in memory, so every load
     * goes to the network.
     */
    private static RequestOptions getCacheOptions(ImageUrl imageUrl)
    {
        boolean cacheEnabled = imageUrl.isCacheEnabled();
        return new RequestOptions()
                .diskCacheStrategy(cacheEnabled ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .skipMemoryCache(!cacheEnabled);
    }

    /**
     * Settings default to no placeholder (0), no cross-fade, no darkening, no loading views and no
     * listener until the matching setter is called.
     */
    public static class DrawableImageLoader
    {
        private RequestManager mRequestManager;
        private ImageUrl mImageUrl;
        private int mPlaceholderResource;
        private boolean mCrossFade;
        private boolean mDarken;
        private View[] mLoadingViews;
        private OnCompleteListener<Boolean> mOnCompleteListener;

        /**
         * Package-private, so instances come from downloadDrawableWith.
         */
        DrawableImageLoader(RequestManager requestManager)
        {
            mRequestManager = requestManager;
        }

        public DrawableImageLoader load(ImageUrl imageUrl)
        {
            mImageUrl = imageUrl;
            return this;
        }

        /**
         * Shown while the image loads and kept when it fails.
         */
        public DrawableImageLoader placeholder(int drawableResource)
        {
            mPlaceholderResource = drawableResource;
            return this;
        }

        public DrawableImageLoader crossFade()
        {
            mCrossFade = true;
            return this;
        }

        /**
         * Draws the loaded image darker, e.g. so buttons on top of it stay readable.
         */
        public DrawableImageLoader darken()
        {
            mDarken = true;
            return this;
        }

        /**
         * Views shown while the image loads and hidden once it has loaded or failed.
         */
        public DrawableImageLoader loadingViews(View... loadingViews)
        {
            mLoadingViews = loadingViews;
            return this;
        }

        /**
         * The listener gets true when the image was loaded and false when it failed.
         */
        public DrawableImageLoader onComplete(OnCompleteListener<Boolean> onCompleteListener)
        {
            mOnCompleteListener = onCompleteListener;
            return this;
        }

        /**
         * load() must have been called first, since getCacheOptions reads the cache flag from
         * mImageUrl.
         */
        public void into(ImageView imageView)
        {
            setLoadingViewsVisibility(View.VISIBLE);

            RequestOptions options = getCacheOptions(mImageUrl);
            // Resource ids are never 0, so 0 means no placeholder was set; the same drawable is
            // used as the error drawable so a failed load keeps showing it.
            if (mPlaceholderResource != 0)
            {
                options = options.placeholder(mPlaceholderResource).error(mPlaceholderResource);
            }

            RequestBuilder<Drawable> request = mRequestManager.load(mImageUrl).apply(options);
            if (mCrossFade)
            {
                request = request.transition(DrawableTransitionOptions.withCrossFade());
            }

            // Glide calls this listener on the main thread for an ImageView target, so the views
            // and the completion listener can be touched directly; exactly one of the two
            // callbacks fires per load.
            request.listener(new RequestListener<Drawable>()
            {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                {
                    AlarmLogger.d("Image load failed: " + model);
                    finish(false);
                    // false lets Glide show the error drawable.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                {
                    // SRC_ATOP paints the black at alpha 128 (about 50%) only over the image's
                    // drawn pixels, so transparent areas stay clear.
                    if (mDarken)
                    {
                        resource.setColorFilter(DARKEN_COLOR, PorterDuff.Mode.SRC_ATOP);
                    }
                    finish(true);
                    // Returning false lets Glide still set the drawable on the ImageView and run
                    // the cross-fade.
                    return false;
                }
            }).into(imageView);
        }

        private void finish(boolean successful)
        {
            setLoadingViewsVisibility(View.GONE);
            if (mOnCompleteListener != null)
            {
                mOnCompleteListener.onComplete(successful);
            }
        }

        /**
         * A null array means no loading views were given; null entries in it are skipped.
         */
        private void setLoadingViewsVisibility(int visibility)
        {
            if (mLoadingViews != null)
            {
                for (View loadingView : mLoadingViews)
                {
                    if (loadingView != null)
                    {
                        loadingView.setVisibility(visibility);
                    }
                }
            }
        }
    }

    public static class BitmapImageLoader
    {
        private RequestManager mRequestManager;
        private ImageUrl mImageUrl;

        BitmapImageLoader(RequestManager requestManager)
        {
            mRequestManager = requestManager;
        }

        public BitmapImageLoader load(ImageUrl imageUrl)
        {
            mImageUrl = imageUrl;
            return this;
        }
    }

    /**
     * Downloads the image on a worker thread and copies it into the target file. The listener is
     * called on the main thread with 0 (completed), 1 (storage full) or 2 (download failed).
     */
    public static class FileImageLoader
    {
        private Context mContext;
        private ImageUrl mImageUrl;
        private OnCompleteListener<Integer> mOnCompleteListener;

        FileImageLoader(Context context)
        {
            // The application context keeps the worker thread from holding on to an activity for
            // as long as the download takes.
            mContext = context.getApplicationContext();
        }

        public FileImageLoader load(ImageUrl imageUrl)
        {
            mImageUrl = imageUrl;
            return this;
        }

        public FileImageLoader onComplete(OnCompleteListener<Integer> onCompleteListener)
        {
            mOnCompleteListener = onCompleteListener;
            return this;
        }

        /**
         * Returns at once; every call starts its own thread, and the result reaches the listener
         * later through finish.
         */
        public void into(final File targetFile)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    finish(download(targetFile));
                }
            }).start();
        }

        /**
         * Runs on the worker thread and returns a status code; e.g. a 3 MB download into a folder
         * with 1 MB usable returns FILE_STORAGE_FULL before any byte is written.
         */
        private int download(File targetFile)
        {
            File downloaded;
            try
            {
                // submit().get() blocks this thread until the image is in Glide's disk cache; any
                // failure, including an interrupt, counts as download failed.
                downloaded = Glide.with(mContext).downloadOnly().load(mImageUrl).submit().get();
            }
            catch (Exception e)
            {
                AlarmLogger.w(e, "Image download failed");
                return FILE_DOWNLOAD_FAILED;
            }

            File folder = targetFile.getAbsoluteFile().getParentFile();
            // Missing parent folders are created first; if that fails the result is reported as a
            // failed download.
            if (folder != null && !folder.exists() && !folder.mkdirs())
            {
                return FILE_DOWNLOAD_FAILED;
            }
            if (folder != null && folder.getUsableSpace() < downloaded.length())
            {
                return FILE_STORAGE_FULL;
            }

            try
            {
                copy(downloaded, targetFile);
                return FILE_DOWNLOAD_COMPLETED;
            }
            catch (IOException e)
            {
                AlarmLogger.w(e, "Saving the image failed");
                // Removes the partly written target so no truncated image is left behind.
                targetFile.delete();
                // A write that fails for lack of room is reported as storage full.
                boolean noSpace = e.getMessage() != null && e.getMessage().contains("ENOSPC");
                // "ENOSPC" is the system error text for no space left on the device, which the
                // earlier space check can miss when other writes fill the storage meanwhile.
                return noSpace ? FILE_STORAGE_FULL : FILE_DOWNLOAD_FAILED;
            }
        }

        /**
         * Without a listener nothing is posted; otherwise the status is moved from the worker
         * thread to the main thread.
         */
        private void finish(final int status)
        {
            if (mOnCompleteListener == null)
            {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    mOnCompleteListener.onComplete(status);
                }
            });
        }

        /**
         * The nested finally blocks close the output and then the input even when a read or write
         * throws; the exception still reaches download.
         */
        private static void copy(File source, File target) throws IOException
        {
            InputStream in = new FileInputStream(source);
            try
            {
                OutputStream out = new FileOutputStream(target);
                try
                {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1)
                    {
                        out.write(buffer, 0, read);
                    }
                }
                finally
                {
                    out.close();
                }
            }
            finally
            {
                in.close();
            }
        }
    }
}
