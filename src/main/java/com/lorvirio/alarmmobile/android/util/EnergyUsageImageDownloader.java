package com.lorvirio.alarmmobile.android.util;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.io.File;

/**
 * Keeps the downloaded energy usage images in their own folder of the app's cache directory, for
 * the request processor the application currently uses.
 */
public class EnergyUsageImageDownloader
{
    private AlarmMobile mApplication;
    private IRequestProcessor mRequestProcessor;
    private File mCacheDir;

    public EnergyUsageImageDownloader(AlarmMobile application, IRequestProcessor requestProcessor)
    {
        mApplication = application;
        mRequestProcessor = requestProcessor;
        mCacheDir = new File(application.getCacheDir(), "energy_usage");
    }

    /**
     * Deletes every cached image; the folder itself stays.
     */
    public void clearCache()
    {
        File[] images = mCacheDir.listFiles();
        // listFiles gives null when the folder does not exist yet or cannot be read; then there is
        // nothing to delete.
        if (images != null)
        {
            for (File image : images)
            {
                // A non-empty subfolder stays, since File.delete only removes empty folders.
                image.delete();
            }
        }
    }
}
