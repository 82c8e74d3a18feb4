/*
 * Holds the views of one thumbnail item: the image, the card that frames it and a progress bar.
 * Selection is shown only by the card's background, white in the initial state and the accent blue
 * color when selected. loadImage passes this holder's progress bar and image view to
 * ImageSensorUtils.loadImage for the given event and frame.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.imagesensor.util.ImageSensorUtils;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.view.BrandedProgressBar;

public class ImageRecyclerViewHolder extends RecyclerView.ViewHolder
{
    private ImageView mThumbnailImageView;
    private CardView mImageThumbnailHolder;
    private BrandedProgressBar mProgressBar;

    public ImageRecyclerViewHolder(View itemView)
    {
        super(itemView);
        mThumbnailImageView = (ImageView) itemView.findViewById(R.id.image_thumbnail_image);
        mImageThumbnailHolder = (CardView) itemView.findViewById(R.id.image_thumbnail_holder);
        mProgressBar = (BrandedProgressBar) itemView.findViewById(R.id.image_thumbnail_progress_bar);
    }

    public ImageView getImage()
    {
        return mThumbnailImageView;
    }

    public void setToInitialState()
    {
        mImageThumbnailHolder.setCardBackgroundColor(Color.WHITE);
    }

    public void setToSelectedState()
    {
        // The color is looked up from the item view's context each time the holder is selected.
        mImageThumbnailHolder.setCardBackgroundColor(itemView.getContext().getResources().getColor(R.color.adc_accent_blue));
    }

    public BrandedProgressBar getProgressBar()
    {
        return mProgressBar;
    }

    public void loadImage(AlarmFragment fragment, long eventId, int frameNumber)
    {
        // The last argument is passed as true.
        ImageSensorUtils.loadImage(fragment, eventId, frameNumber, getProgressBar(), getImage(), true);
    }
}
