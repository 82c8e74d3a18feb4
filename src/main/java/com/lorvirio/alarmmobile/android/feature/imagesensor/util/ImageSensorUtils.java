/*
 * Decides whether image-sensor features should be offered and prepares image frames and pages for
 * display. The decisions use the camera list response cached in the application and the selected
 * customer's permissions. The no-list showPeekInButton reads that cached response and passes its
 * camera list to the list overload, which checks read permission and then filters with
 * getPeekableCameras. Nothing here fetches the list, so the checks that read the cache return
 * false until a GetImageSensorCameraListResponse has been cached. Image URLs are built per frame
 * from the fragment's selected customer id and the event timestamp.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImagePage;
import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageSensorCameraItem;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.GetImageSensorCameraListResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.view.BrandedProgressBar;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.ArrayList;

public class ImageSensorUtils
{
    /**
     * Check to see if Peek-In only shortcut functionality can be accessed
     * @param alarmApplication application context
     * @return true if shortcut functionality can be accessed, false otherwise
     */
    public static boolean showPeekInButton(AlarmApplication alarmApplication, ArrayList<ImageSensorCameraItem> imageSensorCameraItems)
    {
        //Peek-In needs read access and at least one camera that can actually be peeked into.
        boolean shouldShow = false;
        // Read permission alone decides visibility, while canRequestPeekIn checks write permission
        // on the same entry, so the button can appear for a user who cannot send a request.
        boolean canViewPeekInFeature = alarmApplication.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager().
            hasReadPermissions(PermissionEnum.REQUEST_IMAGE_SENSOR_PEEK_IN);
        if(canViewPeekInFeature)
        {
            // The filtered list is built only to test whether it is empty; an empty camera list,
            // or one with no peek-in support, keeps the result false.
            ArrayList<ImageSensorCameraItem> peekInCameras = getPeekableCameras(imageSensorCameraItems);
            if(peekInCameras.size() > 0)
            {
                shouldShow = true;
            }
        }

        return shouldShow;
    }

    /**
     * Keeps each camera that supports peek-in now, peek-in on motion, or both, in input order;
     * e.g. cameras flagged (now), (motion) and (neither) yield the first two.
     */
    public static ArrayList<ImageSensorCameraItem> getPeekableCameras(ArrayList<ImageSensorCameraItem> imageSensorCameraItems)
    {
        ArrayList<ImageSensorCameraItem> peekInCameras = new ArrayList<>();
        for(ImageSensorCameraItem cam : imageSensorCameraItems)
        {
            if(cam.supportsPeekInNow() || cam.supportsPeekInMotion())
            {
                peekInCameras.add(cam);
            }
        }
        return peekInCameras;
    }

    /**
     * Check to see if Peek-In only shortcut functionality can be accessed
     * @param alarmApplication application context
     * @return true if shortcut functionality can be accessed, false otherwise
     */
    public static boolean showPeekInButton(AlarmApplication alarmApplication)
    {
        boolean shouldShow = false;
        // Only the cached response is consulted; a missing response or a null camera list returns
        // false without checking permissions.
        GetImageSensorCameraListResponse response = alarmApplication.getCachedResponse(GetImageSensorCameraListResponse.class);
        if(response != null && response.getImageSensorCameraItems() != null)
        {
            shouldShow = showPeekInButton(alarmApplication, response.getImageSensorCameraItems());
        }

        return shouldShow;
    }

    public static boolean canRequestPeekIn(AlarmApplication alarmApplication)
    {
        return alarmApplication.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager().
                hasWritePermissions(PermissionEnum.REQUEST_IMAGE_SENSOR_PEEK_IN);
    }

    public static boolean hasImageSensors(AlarmApplication alarmApplication)
    {
        GetImageSensorCameraListResponse response = alarmApplication.getCachedResponse(GetImageSensorCameraListResponse.class);
        return (response != null) && (response.getImageSensorCameraItems().size() > 0);
    }

    public static boolean hasCameraThatSupportsImageUpload(AlarmApplication alarmApplication)
    {
        GetImageSensorCameraListResponse response = alarmApplication.getCachedResponse(GetImageSensorCameraListResponse.class);
        // Returns true at the first camera that supports image upload and stops looking; an empty
        // list or no cached response gives false.
        if(response != null && (response.getImageSensorCameraItems().size() > 0))
        {
            for (ImageSensorCameraItem cameraItem : response.getImageSensorCameraItems())
            {
                if(cameraItem.supportsImageUpload())
                {
                    return true;  // Found one!
                }
            }

            return false;  // No cameras support image upload.
        }
        else
        {
            return false; // No cached response
        }

    }

    /**
     * The filter is stored as a string in the default shared preferences and parsed to an int;
     * when the key is absent the default "0" gives 0.
     */
    public static int getTimeFrameTypeFromSharedPref(Context context)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        return Integer.parseInt(settings.getString("gallery_time_frame_filter", Integer.toString(0)));
    }

    /**
     * Creates one ImagePage per entry of imageFrames, in array order, and calls loadImage on each
     * page before adding it; an empty frames array yields an empty list.
     */
    public static ArrayList<ImagePage> getImageResources(Context context, long imageTimeStamp, int[] imageFrames, ViewPager viewPager, AlarmFragment fragment, ImageView.ScaleType scaleType, boolean isPinchZoomEnable)
    {
        ArrayList<ImagePage> imagePages = new ArrayList<>();

        for (int i = 0; i < imageFrames.length; i++)
        {
            //create a image page
            ImagePage imagePage = new ImagePage(context, viewPager, scaleType, isPinchZoomEnable);
            imagePage.loadImage(fragment, imageTimeStamp, imageFrames[i]);

            //add the new page
            imagePages.add(imagePage);

        }
        return imagePages;
    }

    public static void loadImage(AlarmFragment fragment, long imageTimeStamp, int imageFrame, BrandedProgressBar progressBar, ImageView imageView, boolean hasDecoded)
    {
        // The URL comes from the selected customer id, the event timestamp, the frame number and
        // hasDecoded; the stub drawable is the placeholder, progressBar is passed as the loading
        // view, and the image cross-fades into imageView.
        fragment.getAlarmApplication().getUrlBuilder().
                getImageSensorEventUrl(fragment.getSelectedCustomerId(), imageTimeStamp, imageFrame, hasDecoded)
                .downloadDrawableWith(fragment).placeholder(R.drawable.image_sensor_stub)
                .loadingViews(progressBar).crossFade().into(imageView);
    }

    public static int[] getUploadedFrame(String uploadedFrameString, int count)
    {
        int[] uploadedFrame;
        // With no frame string, frames are numbered 1 through count, e.g. count 3 gives {1, 2, 3};
        // otherwise the comma-separated list is parsed in order, e.g. "2,5" gives {2, 5} and count
        // is ignored.
        if (StringUtils.isNullOrEmpty(uploadedFrameString))
        {
            uploadedFrame = new int[count];
            for(int i = 0; i < uploadedFrame.length; i++)
            {
                uploadedFrame[i] = i+1;
            }
        }
        else
        {
            String[] frame = uploadedFrameString.split(",");
            uploadedFrame = new int[frame.length];
            for (int i = 0; i < frame.length; i++)
            {
                uploadedFrame[i] = Integer.parseInt(frame[i]);
            }
        }
        return uploadedFrame;
    }
}
