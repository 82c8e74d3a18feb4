/*
 * The test builds real clip files in a temporary folder and runs FileCache on them, with a
 * least-recently-used evictor ordered by last-modified time and a filter that skips the temp
 * suffix. It checks eviction order and the temp-file-then-commit lifecycle. It also checks how
 * ItemMapper picks a clip's file name from an Event, and that DSManager.stop with no clip loaded
 * reports no error.
 */
package com.lorvirio.module.dsplayer.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvirio.module.dsplayer.DSManager;
import com.lorvirio.module.dsplayer.DSPlayerView;
import com.lorvirio.module.dsplayer.ItemMapper;
import com.lorvirio.module.dsplayer.listeners.DSErrorListener;
import com.lorvirio.module.dsplayer.model.Event;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The daily summary's clip cache: which clip file a playlist event is kept under, and which
 * clips are dropped when the cache is over its size; and stopping a player with nothing loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipCacheRulesTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Writes a zero-filled file of the given size and sets its modification time in milliseconds;
     * the assert matters because eviction order depends on that time.
     */
    private File clip(String name, int bytes, long modified) throws IOException {
        File file = mFolder.getRoot().toPath().resolve(name).toFile();
        Files.write(file.toPath(), new byte[bytes]);
        assertTrue(file.setLastModified(modified));
        return file;
    }

    @Test
    public void trimmingDropsTheOldestClipsUntilTheCacheFitsAndKeepsUnfinishedDownloads() throws IOException {
        // Three 100-byte clips total 300 bytes against a 250 limit; dropping only the oldest
        // leaves 200, which fits.
        File oldest = clip("501", 100, 1_000_000L);
        File middle = clip("502", 100, 2_000_000L);
        File newest = clip("503", 100, 3_000_000L);
        // The oldest and largest file, yet it must survive: the test relies on the filter keeping
        // .tmp files out of both the size count and eviction, since counting its 500 bytes would
        // force more deletions.
        File downloading = clip("504.tmp", 500, 500_000L);
        FileCache cache = new FileCache(mFolder.getRoot(), new KeyGenerator(),
                new LeastRecentlyUsedEvictor(250, new LastModifiedComparator()), new ExcludeSuffixFilter(FileCache.tempSuffix));

        cache.trim();

        assertFalse(oldest.exists());
        assertTrue(middle.exists() && newest.exists() && downloading.exists());
    }

    @Test
    public void aDownloadIsFoundUnderItsKeyOnlyOnceCommitted() {
        FileCache cache = new FileCache(mFolder.getRoot(), new KeyGenerator(),
                new LeastRecentlyUsedEvictor(1000, new LastModifiedComparator()), new ExcludeSuffixFilter(FileCache.tempSuffix));

        // A temp file is the key plus FileCache.tempSuffix, as the next assertion shows.
        File temp = cache.createTempFile("503");
        assertEquals("503.tmp", temp.getName());
        // A second writer of the same clip gets no file while the first one writes.
        assertNull(cache.createTempFile("503"));
        // While only the temp file exists, the key is not yet found.
        assertNull(cache.getFile("503"));

        File committed = cache.commit(temp);
        assertEquals(committed, cache.getFile("503"));
        // Lookup is by the exact key, so the prefix "50" does not match "503".
        assertNull(cache.getFile("50"));
    }

    @Test
    public void anEventIsCachedUnderItsIdOrElseItsTimeAndType() {
        Event event = new Event();
        event.setEventTs(1714720500000L);
        event.setType("video");
        // With no media URL there is nothing to cache, so convert gives null.
        assertNull(new ItemMapper().convert(event));

        event.setMediaUrl("https://127.0.0.1/Video/GetClip?EventId=504");
        // Without an id, the name is the event timestamp and type joined by '-': 1714720500000 and
        // "video" give "1714720500000-video".
        assertEquals("1714720500000-video", new ItemMapper().convert(event).getFileName());
        event.setId("504");
        // Once an id is set it takes precedence over the timestamp and type, and the URL passes
        // through unchanged.
        assertEquals("504", new ItemMapper().convert(event).getFileName());
        assertEquals(event.getMediaUrl(), new ItemMapper().convert(event).getUrl());
    }

    @Test
    public void stoppingBeforeAnyClipIsLoadedIsNoError() {
        DSManager manager = new DSManager();
        // DSPlayerView needs a Context, supplied by Robolectric's application.
        manager.setPlayerView(new DSPlayerView(RuntimeEnvironment.getApplication()));
        List<DSErrorListener.ErrorCode> errors = new ArrayList<>();
        // Every reported error code is collected, so an empty list after stop means none was
        // reported.
        manager.setErrorListener((errorCode, index) -> errors.add(errorCode));

        // The card stops the manager on every refresh, and on errors.
        manager.stop();

        assertTrue(errors.isEmpty());
    }
}
