/*
 * Binds one thumbnail per entry of an array of frame numbers, with each holder loading the image
 * for the event and its frame. The adapter keeps the highlighted holder and its position. A tap on
 * a thumbnail is handed to the presenter together with its holder, and setSelectedItem moves the
 * highlight to a new holder. Because holders are recycled, onBindViewHolder sets each bound holder
 * to selected or initial state from mCurrentFrame rather than relying on state left over from
 * before.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.imagesensor.presenter.ImageSensorDetailsPresenter;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;

public class ImageRecyclerViewAdapter extends RecyclerView.Adapter<ImageRecyclerViewHolder>
{
    private ImageSensorDetailsPresenter mPresenter;
    /**
     * The holder currently drawn as selected, so that its highlight can be cleared when another
     * holder is chosen.
     */
    ImageRecyclerViewHolder mSelectedFrame;
    AlarmFragment mFragment;
    long mEventId;
    int[] mFrameNumbers;
    /**
     * Adapter position of the selected thumbnail, or RecyclerView.NO_POSITION after a null
     * selection. It starts as the page passed to the constructor.
     */
    int mCurrentFrame;

    public ImageRecyclerViewAdapter(long eventId, AlarmFragment fragment, int[] frameNumbers, int currentPage, ImageSensorDetailsPresenter presenter)
    {
        mEventId = eventId;
        mFragment = fragment;
        mFrameNumbers = frameNumbers;
        mPresenter = presenter;
        mCurrentFrame = currentPage;
    }

    @Override
    public void onBindViewHolder(final ImageRecyclerViewHolder holder, int position)
    {
        // The position indexes the frame array; with frameNumbers {4, 7, 9}, position 1 loads
        // frame 7.
        holder.loadImage(mFragment, mEventId, mFrameNumbers[position]);

        // The highlight is decided from mCurrentFrame, which setSelectedItem keeps up to date. A
        // recycled holder that is rebound is reset to its initial state here.
        if(position == mCurrentFrame)
        {
            holder.setToSelectedState();
            mSelectedFrame = holder;
        }
        else
        {
            holder.setToInitialState();
        }

        holder.getImage().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPresenter.onThumbnailClicked(holder);
            }
        });
    }

    /**
     * The previous holder, if any, is un-highlighted first. A null argument clears the selection
     * and logs.
     */
    public void setSelectedItem(ImageRecyclerViewHolder selectedFrame)
    {
        if(mSelectedFrame != null)
        {
            mSelectedFrame.setToInitialState();
        }
        mSelectedFrame = selectedFrame;
        if(selectedFrame != null)
        {
            selectedFrame.setToSelectedState();
            // The position is read from the holder itself, so later rebinds highlight the same
            // item.
            mCurrentFrame = selectedFrame.getAdapterPosition();
        }
        else
        {
            mCurrentFrame = RecyclerView.NO_POSITION;
            AlarmLogger.d("selectedViewHolder is null");
        }
    }

    @Override
    public long getItemId(int position)
    {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount()
    {
        // There is one thumbnail per frame number.
        return mFrameNumbers.length;
    }

    @Override
    public ImageRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_thumbnail, parent, false);
        ImageRecyclerViewHolder ivh = new ImageRecyclerViewHolder(view);
        return ivh;
    }
}
