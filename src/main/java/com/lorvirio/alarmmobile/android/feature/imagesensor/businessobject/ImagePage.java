/*
 * Wraps one inflated image page, made of an aspect-ratio image view and a progress bar. The page
 * can be built, fetched and loaded with one event frame.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.imagesensor.util.ImageSensorUtils;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.view.AspectRatioImageViewNew;
import com.lorvirio.alarmmobile.android.view.BrandedProgressBar;

public class ImagePage {
    private ViewGroup mPage;
    private AspectRatioImageViewNew mImage;
    private BrandedProgressBar mProgressBar;

    /**
     * The layout is inflated with attachToRoot false, so the caller must add getPage() to a
     * container itself. When aspect ratio is off, the image gets a black background to fill the
     * space the picture leaves.
     */
    public ImagePage(Context context, ViewGroup parent, ImageView.ScaleType scaleType, boolean aspectRatioEnable) {
        mPage = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.image_sensor_details_content_page, parent, false);
        mImage = (AspectRatioImageViewNew) mPage.findViewById(R.id.image_sensor_details_content_page_image);
        mImage.setScaleType(scaleType);
        mImage.setAspectRatioEnabled(aspectRatioEnable);
        if (!aspectRatioEnable) {
            mImage.setBackgroundColor(Color.BLACK);
        }
        mProgressBar = (BrandedProgressBar) mPage.findViewById(R.id.image_sensor_image_progress_bar);
    }

    /**
     * Passes this page's own progress bar and image view to ImageSensorUtils, so the frame for
     * eventId and frameNumber loads into this page and nowhere else.
     */
    public void loadImage(AlarmFragment fragment, long eventId, int frameNumber) {
        ImageSensorUtils.loadImage(fragment, eventId, frameNumber, getProgressBar(), getImage(), false);
    }

    public View getPage() {
        return mPage;
    }

    public ImageView getImage() {
        return mImage;
    }

    private BrandedProgressBar getProgressBar() {
        return mProgressBar;
    }

}
