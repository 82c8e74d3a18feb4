package com.lorvirio.module.dsplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.lorvirio.module.dsplayer.cache.CacheKey;
import com.lorvirio.module.dsplayer.cache.DownloadCallback;
import com.lorvirio.module.dsplayer.cache.DownloadManager;
import com.lorvirio.module.dsplayer.cache.DownloadTaskFactory;
import com.lorvirio.module.dsplayer.cache.LoaderThreadFactory;
import com.lorvirio.module.dsplayer.cache2.CacheBuilder;
import com.lorvirio.module.dsplayer.cache2.FileCache;
import com.lorvirio.module.dsplayer.listeners.DSEventSelectedListener;
import com.lorvirio.module.dsplayer.listeners.DSErrorCodeListener;
import com.lorvirio.module.dsplayer.listeners.DSErrorListener;
import com.lorvirio.module.dsplayer.listeners.DSErrorListener.ErrorCode;
import com.lorvirio.module.dsplayer.listeners.DSPlayListListener;
import com.lorvirio.module.dsplayer.listeners.DSPlaybackListener;
import com.lorvirio.module.dsplayer.model.Event;
import com.lorvirio.module.dsplayer.model.Playlist;
import com.lorvirio.module.dsplayer.parse.DataUriDecoder;
import com.lorvirio.module.dsplayer.parse.PlaylistParser;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coordinates the playlist, the player view and the scrubber view. Playback callbacks and parse
 * results all arrive on the main thread, so the fields are read and written there.
 */
public class DSManager implements DSErrorCodeListener, DSPlaybackListener, DSEventSelectedListener
{
    private static final String TAG = "DS_" + DSManager.class.getSimpleName();
    private DSPlayerView playerView;
    private DSScrubberView scrubberView;
    private Playlist playlist;
    private List<Event> playListClips;
    private DSErrorListener errorListener;
    private DSPlayListListener playListListener;

    //Used for async file loading + prefetching
    private JSONObject videoHeaders;
    private boolean prefetchEnabled;
    private DownloadManager clipLoader;

    /**
     * Index of the current clip
     */
    private AtomicInteger currentIndex = new AtomicInteger(-1);

    /**
     * Index of the last clip played
     */
    private int previousIndex = -1;

    private PrefetchCallback prefetchCallback;
    private final Object playlistLock = new Object();
    private PlaylistParser playlistParser = new PlaylistParser(new DataUriDecoder());
    private final ItemMapper clipMapper = new ItemMapper();
    /**
     * Messages posted here from the parsing thread run on the main looper, so onPlaylistParsed
     * always touches the views on the UI thread.
     */
    private final EventHandler mainHandler = new EventHandler(this, Looper.getMainLooper());

    /**
     * Initializes the clip loader
     * used to load and prefetch videos from url
     * @param context the context to use for caching files
     */
    private void setupLoader(Context context)
    {
        // Downloaded clips are stored under a "videos" folder of the cache built from the given
        // context.
        final FileCache fileCache = new CacheBuilder().setContext(context).setFolderName("videos").build();

        // Up to four downloads run at once; their callbacks are delivered on the main looper,
        // which lets PrefetchCallback call into the player view directly.
        clipLoader = new DownloadManager(fileCache, new DownloadTaskFactory(),
                Executors.newFixedThreadPool(4, new LoaderThreadFactory()),
                new Handler(Looper.getMainLooper()));
    }

    /**
     * Loads a clip, through the file cache when prefetching is enabled
     * @param clip the clip to load
     * @param prefetch true to play the clip once ready, false to only load it
     */
    private void loadClip(final Event clip, final boolean prefetch)
    {
        // Clips without a media URL, such as animation-only clips, skip the cache and go straight
        // to the player.
        if(prefetchEnabled && !TextUtils.isEmpty(clip.getMediaUrl())) //The clip media is fetched through the cache
        {
            //setup clip loading callback
            if(prefetchCallback == null || prefetchCallback.getClip() != clip)
                prefetchCallback = new PrefetchCallback(clip, prefetch);

            // Needed when the callback is reused: a clip first cued with false and then played
            // must now be played once its file is ready.
            prefetchCallback.setPrefetch(prefetch);
            final CacheKey key = clipMapper.convert(clip);

            //The mapper may return no key
            if(key != null)
            {
                // When the mapper returns null, no request is sent and neither the player nor an
                // error listener is notified, so the clip stays unloaded.
                clipLoader.requestFile(key, prefetchCallback);
            }
        }
        else // The clip is handed to the player as it is
        {
           prefetchCallback = null;
           notifyClipReady(clip, prefetch);
        }
    }



    /**
     * Prefetches the complete playlist
     * @param clips the playlist clips that may be prefetched
     */
    private void prefetchClips(final List<Event> clips)
    {
        // Called only when prefetching is enabled and the clip list is not null, right after
        // parsing.
        final List<CacheKey> cacheKeys = clipMapper.convertAll(clips);
        clipLoader.prefetch(cacheKeys);
    }

    /**
     * Parses the playlist on a background thread and posts the result to the main handler
     * @param mode the mode to set after the playlist has been successfully been parsed
     */
    private void loadPlayList(final JSONObject jsonObject, final int mode, final int index)
    {
        // A null playlist is reported at once with index -1 and never reaches the parsing thread.
        if(jsonObject == null)
        {
            notifyError(ErrorCode.PLAYLIST_PARSE_ERROR, -1);
        }
        else
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Parsing runs at background priority so it does not compete with the UI
                    // thread.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // While this lock is held, checkPlaylistReady reports the playlist as not
                    // ready. That check only works on a thread that holds the lock itself, though,
                    // because Thread.holdsLock looks at the calling thread.
                    synchronized (playlistLock)
                    {
                        //Parse the playlist
                        try
                        {
                            final Playlist parsedPlaylist = playlistParser.parsePlaylist(jsonObject);
                            // 1: playlist parsed
                            final Message msg = mainHandler.obtainMessage(1, parsedPlaylist);
                            msg.arg1 = mode;
                            msg.arg2 = index;
                            mainHandler.sendMessage(msg);
                        }
                        catch (JSONException e1)
                        {
                            // 2: playlist parsing error
                            mainHandler.sendEmptyMessage(2);
                            Log.e(TAG, "loadPlayList: ErrorParsing playlist", e1);
                        }
                    }
                }
            }).start();
        }
    }

    private void preloadImages(final Context context)
    {
        // Assumes playListClips is not null; it is called only after the clips have been read from
        // a parsed playlist.
        for(final Event clip : playListClips)
        {
            // An embedded thumbnail takes priority; the thumbnail URL is used only when none is
            // present.
            Glide.with(context).asBitmap().load(clip.getThumbnail() == null ? clip.getThumbUrl() : clip.getThumbnail()).preload();
        }
    }

    /**
     * Sets the clip to the DSPlayer view
     * @param clip the clip to load into the {@link DSPlayerView}
     * @param prefetch true to play the clip, false to only load it
     */
    private void notifyClipReady(final Event clip, final boolean prefetch)
    {
        // A null player view means release() has already run; the clip is dropped and only logged.
        if(playerView != null)
        {
            if(prefetch)
                playerView.playClip(clip);
            else
                playerView.loadClip(clip);
        }
        else
            Log.i(TAG, "eventReady: DSManager released ?");
    }

    /**
     * Updates {@link #currentIndex} from the specified index
     * if this index is a valid one within the playlist
     * and loads the clip without playing it
     * @param index the index of the new clip to be cued
     */
    private void cueEvent(final int index)
    {
        // currentIndex changes only for a valid index. previousIndex and the scrubber are left as
        // they are, unlike in playInternal.
        if(isValidIndex(index))
        {
            currentIndex.set(index);
            if(playerView != null)
            {
                loadClip(playListClips.get(index), false);
            }
            else
                Log.w(TAG, "cueEvent: No DSPlayer set !");
        }
        else
        {
            Log.w(TAG, "play: Playlist empty or invalid index");
            notifyError(ErrorCode.NO_SUCH_EVENT, -1);
        }
    }

    /**
     * Checks if the playlist is ready to be processed (or if the playlist exists)
     * @return true if ready, false otherwise
     */
    private boolean checkPlaylistReady()
    {
        boolean ready = true;
        // Fails while the calling thread holds the parse lock, or before any playlist has been
        // parsed.
        if(Thread.holdsLock(playlistLock) || playListClips == null)
        {
            notifyError(ErrorCode.PLAY_LIST_NOT_READY, -1);
            Log.e(TAG, "loadPlayList: Playlist is null or PlayList is being processed");
            ready = false;
        }

        return ready;
    }

    /**
     * Returns the clip at the current index
     * @return the current clip or null if the current index is not valid
     */
    Event getCurrentClip()
    {
        // The index is read twice. Both reads happen on the main thread, so it cannot change
        // between the check and the get.
        return isValidIndex(currentIndex.get()) ? playListClips.get(currentIndex.get()) : null;
    }

    /**
     * Plays the clip at the specified index
     * if this index is a valid one within the playlist
     * and if the playlist is ready to be used
     * Notifies the {@link #scrubberView} to scroll to this clip and updates its progress
     * @param index the index of the new clip to be played
     */
    void playInternal(final int index)
    {
        if(checkPlaylistReady())
        {
            if(playerView != null)
            {
                if(isValidIndex(index))
                {
                    // previousIndex keeps the last real clip: the initial -1 never overwrites it.
                    if(currentIndex.get() >= 0) previousIndex = currentIndex.get();
                    // The old index is captured before currentIndex is overwritten. The scrubber
                    // needs it to mark the clips between the old and new positions as completed or
                    // reset.
                    final int tempIndex = currentIndex.get();
                    currentIndex.set(index);
                    loadClip(playListClips.get(index), true);
                    if(scrubberView != null)
                    {
                        scrubberView.scrollToClip(index, tempIndex);
                    }
                    else
                        Log.w(TAG, "play: No DSScrubber set !");
                }
                else
                {
                    Log.w(TAG, "play: Playlist empty or invalid index");
                    notifyError(ErrorCode.NO_SUCH_EVENT, index);
                }
            }
            else
            {
                Log.w(TAG, "play: No DSPlayer set !");
                notifyError(ErrorCode.NO_PLAYER_SET, index);
            }
        }
    }

    /**
     * Runs on the main thread through EventHandler. A null playlist is ignored, with no error and
     * no listener call.
     */
    void onPlaylistParsed(final Playlist parsedPlaylist, final int mode, final int index)
    {
        playlist = parsedPlaylist;
        if(playlist != null)
        {
            // Assumes getDay() is not null.
            playListClips = playlist.getDay().getEvents();

            if(prefetchEnabled && playListClips != null)
                prefetchClips(playListClips);

            if(scrubberView != null)
            {
                // Thumbnails are preloaded with the scrubber's context, so no preloading happens
                // when no scrubber is set.
                preloadImages(scrubberView.getContext());
                scrubberView.setScrubberEvents(playListClips);
            }



            // 3: cue, 4: play
            if(mode == 3)
                cueEvent(index);
            else if(mode == 4)
                playInternal(index);

            // Fires even when cueing or playing failed with NO_SUCH_EVENT.
            if(playListListener != null)
                playListListener.onPlayListProcessed();
        }
    }

    /**
     * Dispatches an error according to the parameters
     * to {@link DSErrorListener#onError(ErrorCode, int)}
     * @param errorCode the error code of the {@link DSErrorListener}
     * @param index the index attached to the error
     */
    void notifyError(final ErrorCode errorCode, final int index)
    {
        if(errorListener != null)
            errorListener.onError(errorCode, index);
        else
            Log.w(TAG, "notifyError: Error listener not set");
    }

    /**
     * Moves on automatically after a clip ends or fails to play. Requires a parsed playlist:
     * playListClips is dereferenced without a null check. From index -1 this plays clip 0.
     */
    void playNext()
    {
        final int nextIndex = currentIndex.get() + 1;
        if(nextIndex < playListClips.size())
        {
            playInternal(nextIndex);
        }
        else
        {
            if(playListListener != null)
                playListListener.onPlayListEnded();
            Log.i(TAG, "onEventPlaybackEnded: Playlist finished !");
        }
    }

    /**
     * Checks whether the specified array index is valid or not
     * @param index the item the check
     * @return true if the index is valid, false otherwise
     */
    boolean isValidIndex(final int index)
    {
        // Treats a null playlist as having no valid index. This lets callers use it before parsing
        // or after release.
        return playListClips != null && index >= 0 && index < playListClips.size();
    }

    /**
     * Initializes components from playlist to player view then cues the start clip
     * @param playlist the playlist {@link JSONObject} to set
     * @param playerView the container that displays the video and the animations
     * @param scrubberView the horizontal scrubber view that displays the clips of the current playlist
     * @param playListListener the Playlist listener that listens to {@link DSPlayListListener#onPlayListProcessed()} and other playlist-related stuff
     * @param errorListener the error listener
     * @param extras component-related additional parameters that must be set on {@link DSManager} itself rather than in each children of this module
     */
    public void initialize(final JSONObject playlist, final DSPlayerView playerView, final DSScrubberView scrubberView,
                           final DSPlayListListener playListListener, final DSErrorListener errorListener, final Bundle extras)
    {
        // Without extras, prefetching stays off and playback starts at clip 0.
        int startIndex = 0;
        if(extras != null)
        {
            videoHeaders = (JSONObject) extras.getParcelable("VIDEO_CLIP_HEADERS");
            prefetchEnabled = extras.getBoolean("VIDEO_CLIP_PREFETCH", false);
            startIndex = extras.getInt("PLAYLIST_START_INDEX", 0);
        }

        // The loader must exist before parsing finishes, because onPlaylistParsed may call
        // prefetchClips. playerView must not be null here.
        setupLoader(playerView.getContext());
        setErrorListener(errorListener);
        setPlayListListener(playListListener);
        setScrubberView(scrubberView);
        // The player view is attached last. Its listeners then point at a manager whose error and
        // playlist listeners are already set.
        setPlayerView(playerView);
        // The start clip is only cued, not played, once parsing completes.
        loadPlayList(playlist, 3, startIndex);
    }

    @Override
    public void onError(@NonNull ErrorCode errorCode)
    {
        // Player errors carry no index, so the current index is attached.
        notifyError(errorCode, currentIndex.get());
        // Only a playback failure skips to the next clip; other errors leave playback where it is.
        if(ErrorCode.ERROR_PLAYING.equals(errorCode))
            playNext();
    }

    /**
     * Intentionally empty: the player view reports only the single-argument form.
     */
    @Override
    public void onError(@NonNull ErrorCode errorCode, int index) {}

    @Override
    public void onEventPlaybackEnded()
    {
        if(playListListener != null)
        {
            // -1 means no clip has been cued or played yet.
            if(currentIndex.get() != -1)
                playListListener.onEventEnded(currentIndex.get());
            else
                notifyError(ErrorCode.NO_SUCH_EVENT, currentIndex.get());
        }

        // Playback always continues with the next clip, whether or not a listener is set.
        playNext();
    }

    @Override
    public void onEventPlaybackStarted()
    {
        if(playListListener != null)
        {
            if(currentIndex.get() != -1)
            {
                playListListener.onEventStarted(currentIndex.get());
            }
            else
                notifyError(ErrorCode.NO_SUCH_EVENT, currentIndex.get());
        }

    }

    @Override
    public void onEventProgressUpdate(float progress)
    {
        Log.d(TAG, "onEventProgressUpdate: index="+currentIndex.get()+" progress "+progress);
        if(scrubberView != null)
        {
            scrubberView.updateProgress(currentIndex.get(), progress);
        }
    }

    @Override
    public void onEventSelected(int index)
    {
        if(playListListener != null)
            playListListener.onPlayListStarted();
        playInternal(index);
    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onStart()
    {

    }

    public void play(final int index)
    {
        if(playListListener != null)
            playListListener.onPlayListStarted();

        playInternal(index);
    }

    /**
     * Releases the player view and drops every reference, so that late callbacks find null fields
     * and only log. The clip loader and its thread pool are not shut down here.
     */
    public void release()
    {
        if(playerView != null)
        {
            playerView.release();
            playerView = null;
        }
        scrubberView = null;
        playListClips = null;
        playlist = null;
        playListListener = null;
        errorListener = null;
        // Stops EventHandler from delivering a parse result that arrives after release.
        mainHandler.release();
    }

    public void setErrorListener(final DSErrorListener errorListener)
    {
        this.errorListener = errorListener;
    }

    public void setPlayList(final JSONObject playlist)
    {
        // Always cues the first clip, ignoring any start index passed to initialize.
        loadPlayList(playlist, 3, 0);
    }

    public void setPlayListListener(final DSPlayListListener listener)
    {
        this.playListListener = listener;
    }

    public void setPlayerView(final DSPlayerView playerView)
    {
        if(this.playerView != null)
        {
            // Setting the same view again is a no-op. This avoids releasing the view that is about
            // to be kept.
            if(this.playerView.equals(playerView))
                return;
            else
                this.playerView.release();
        }

        this.playerView = playerView;
        if(this.playerView != null)
        {
            // The delegate factory must exist before loadClip, which creates a player delegate
            // from it.
            this.playerView.initDelegate();
            this.playerView.setErrorListener(this);
            this.playerView.setPlayerListener(this);
            // A view attached after parsing immediately shows the current clip, loaded directly
            // without going through the cache.
            final Event currentClip = getCurrentClip();
            if(currentClip != null)
                this.playerView.loadClip(currentClip);
        }
    }

    public void setScrubberView(final DSScrubberView scrubberView)
    {
        this.scrubberView = scrubberView;
        if(this.scrubberView != null)
            this.scrubberView.setScrubberListener(this);
    }

    public void stop()
    {
        if(playerView != null)
        {
            playerView.stop();
        }

        // Rewinds to clip 0 only when a scrubber is set. Without a scrubber, currentIndex stays
        // where it is.
        if(scrubberView != null && isValidIndex(currentIndex.get()))
        {
            scrubberView.scrollToClip(0, currentIndex.get());
            currentIndex.set(0);
        }
    }

    /**
     * Receives download results for one clip and hands the player either the cached file or the
     * original clip.
     */
    private class PrefetchCallback implements DownloadCallback
    {
        private final Event clip;
        private boolean prefetch;

        PrefetchCallback(final Event event, final boolean prefetch)
        {
            this.clip = event;
            this.prefetch = prefetch;
        }

        Event getClip()
        {
            return clip;
        }

        @Override
        public void onFileReady(final String url, final File file)
        {
            Log.d(TAG, "onFileReady: "+file.getAbsolutePath());
            if(prefetchCallback != this)
                return;

            // A copy is modified, so the playlist clip keeps its remote URL. A later request can
            // therefore map it to the same cache key.
            final Event tempClip = clip.copy();
            tempClip.setMediaUrl(file.getAbsolutePath());
            notifyClipReady(tempClip, prefetch);
        }

        @Override
        public void onFileError(final String url, final Throwable throwable)
        {
            Log.w(TAG, "onFileError: Prefetch failed", throwable);
            if(prefetchCallback != this)
                return;
            // A failed download falls back to the original clip, so the player streams it from its
            // URL instead.
            notifyClipReady(clip, prefetch);
        }

        void setPrefetch(final boolean prefetch)
        {
            this.prefetch = prefetch;
        }
    }
}
