package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Where downloaded and shared files go, copying them, and the intents that share, open or
 * media-scan them.
 */
public class FileUtils
{
    // Results of copyFile, the same codes ImageLoader reports for downloads.
    public static final int FILE_COPY_COMPLETED = 0;
    public static final int FILE_COPY_STORAGE_FULL = 1;
    public static final int FILE_COPY_FAILED = 2;

    private static final String IMAGE_SENSOR_FOLDER = "ImageSensor";
    private static final String SHARE_FOLDER = "shared";

    /**
     * A saved image sensor frame goes to the public Pictures folder, so it stays after the app is
     * removed.
     */
    public static File getFileForImageSensorSave(long timestamp, int frame)
    {
        // Only the path is built; copyFile creates the folder when it copies into it.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_SENSOR_FOLDER);
        return new File(folder, getImageSensorFileName(timestamp, frame));
    }

    /**
     * A frame to share is only kept in the app's cache, on external storage when there is one so
     * the receiving app can read it.
     */
    public static File getFileForImageSensorShare(Context context, long timestamp, int frame)
    {
        // getExternalCacheDir gives null when external storage is not mounted.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null)
        {
            cacheDir = context.getCacheDir();
        }
        return new File(new File(cacheDir, SHARE_FOLDER), getImageSensorFileName(timestamp, frame));
    }

    private static String getImageSensorFileName(long timestamp, int frame)
    {
        // Locale.US keeps the digits ASCII on any device locale. For example, timestamp 1500 and
        // frame 2 give "image_sensor_1500_2.jpg". The same timestamp and frame always give the
        // same name, so a later copy replaces an earlier one.
        return String.format(Locale.US, "image_sensor_%d_%d.jpg", timestamp, frame);
    }

    /**
     * @return FILE_COPY_COMPLETED, FILE_COPY_STORAGE_FULL when the destination lacks the room, or
     * FILE_COPY_FAILED; a failed copy leaves no partial file behind
     */
    public static int copyFile(File source, File destination)
    {
        if (source == null || destination == null || !source.exists())
        {
            return FILE_COPY_FAILED;
        }

        // getAbsoluteFile gives a bare relative name a parent folder too.
        File folder = destination.getAbsoluteFile().getParentFile();
        if (folder != null && !folder.exists() && !folder.mkdirs())
        {
            return FILE_COPY_FAILED;
        }
        // This checks the room before anything is written. The room can still run out during the
        // write, which the catch below reports.
        if (folder != null && folder.getUsableSpace() < source.length())
        {
            return FILE_COPY_STORAGE_FULL;
        }

        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new FileInputStream(source);
            // An existing destination is truncated here, so even an older file at that path is
            // gone after a failed copy.
            out = new FileOutputStream(destination);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
            out.flush();
            return FILE_COPY_COMPLETED;
        }
        catch (IOException e)
        {
            AlarmLogger.w(e, "Copying the file failed");
            //noinspection ResultOfMethodCallIgnored
            destination.delete();
            // A write that fails for lack of room is reported as storage full.
            boolean noSpace = e.getMessage() != null && e.getMessage().contains("ENOSPC");
            return noSpace ? FILE_COPY_STORAGE_FULL : FILE_COPY_FAILED;
        }
        finally
        {
            // close takes null streams, and a failure while closing is only logged, so it does not
            // change the returned code.
            close(in);
            close(out);
        }
    }

    /**
     * @return the send intent, or null when the file is missing
     */
    public static Intent getShareFileIntent(Context context, File file)
    {
        if (file == null || !file.exists())
        {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, getUri(file));
        // Lets the receiving app read the stream's URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * @return the send intent for all the files, or null when there are none or one is missing
     */
    public static Intent getShareMultipleFileIntent(Context context, ArrayList<File> files)
    {
        if (files == null || files.isEmpty())
        {
            return null;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        String mimeType = null;
        for (File file : files)
        {
            if (file == null || !file.exists())
            {
                // One missing file cancels the whole share rather than sharing the rest.
                return null;
            }
            uris.add(getUri(file));
            String fileMimeType = getMimeType(file);
            // Mixed types are shared under the generic type.
            mimeType = mimeType == null || mimeType.equals(fileMimeType) ? fileMimeType : "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(mimeType);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Opens the file in an app that views its type.
     */
    public static Intent getViewFileIntent(Context context, File file)
    {
        // The file is not checked for existence here, unlike in the share intents.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(file), getMimeType(file));
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Broadcast so the gallery apps pick up a file written to public storage.
     */
    public static Intent getMediaScanIntent(File file)
    {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        return intent;
    }

    private static Uri getUri(File file)
    {
        // The manifest declares no FileProvider, so the file is handed over by its path.
        return Uri.fromFile(file);
    }

    private static String getMimeType(File file)
    {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mimeType = null;
        if (dot >= 0 && dot < name.length() - 1)
        {
            // Locale.US keeps "I" from lower-casing to a dotless i on a Turkish locale.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        }
        return mimeType != null ? mimeType : "*/*";
    }

    private static void close(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                AlarmLogger.w(e, "Closing the stream failed");
            }
        }
    }
}
