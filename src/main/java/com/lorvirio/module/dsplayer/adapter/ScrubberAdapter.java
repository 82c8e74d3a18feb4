/*
 * Binds a list of Event items to clickable thumbnail cards in a RecyclerView, each with a
 * DSProgressBar showing the item's speed value. A full bind sets the card's aspect ratio from
 * whether the item has a media URL, then has Glide load the thumbnail either from the item's raw
 * bytes or from its thumbnail URL into a target owned by the holder. A bind with payloads
 * refreshes only the progress bar, so frequent progress updates do not reload images. Clicks
 * report the adapter position through OnItemClickListener.
 */
package com.lorvirio.module.dsplayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.module.dsplayer.R;
import com.lorvirio.module.dsplayer.model.Event;
import com.lorvirio.module.dsplayer.view.DSImageView;
import com.lorvirio.module.dsplayer.view.DSProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;
import java.util.List;

public class ScrubberAdapter extends RecyclerView.Adapter<ScrubberAdapter.ScrubberViewHolder> {

    /**
     * The list passed to the constructor is kept, not copied, so any change to it must be followed
     * by a notify call for the view to stay in sync.
     */
    private ArrayList<Event> items;
    private OnItemClickListener listener;

    private Context context;

    public ScrubberAdapter(Context context, ArrayList<Event> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public ScrubberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scrubber_card_layout,
                        parent, false);
        return new ScrubberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ScrubberViewHolder holder, int position) {
        final DSImageView ivThumbnail = holder.thumbNail;
        Event dataItem = items.get(position);
        final DSProgressBar pbSpeed = holder.progressBar;

        if (dataItem != null) {

            // A null or an empty media URL both count as none, since TextUtils.isEmpty is true for
            // either.
            if (TextUtils.isEmpty(dataItem.getMediaUrl())) {
                ivThumbnail.setAspectRatio(1, 2);
            } else {
                ivThumbnail.setAspectRatio(5, 4);
            }
            pbSpeed.setProgress(dataItem.getSpeed());

            //Bmp
            final byte[] bytes = dataItem.getThumbnail();
            // Raw thumbnail bytes on the item win over the URL; the URL is loaded only when the
            // bytes are null.
            if (bytes == null) {
                // Loading into the holder's own reused target makes Glide replace that holder's
                // earlier request, so a recycled card does not end up showing the previous item's
                // image.
                Glide
                        .with(context)
                        .asBitmap()
                        .load(dataItem.getThumbUrl())
                        .into(holder.thumbnailTarget);
            } else {
                // ObjectKey compares its key with equals, which for arrays is identity, so a
                // different byte array gets its own cache entry even when the contents match.
                Glide
                        .with(context)
                        .asBitmap()
                        .load(bytes)
                        .apply(new RequestOptions()
                                .signature(new ObjectKey(bytes)))
                        .into(holder.thumbnailTarget);
            }
        }
    }

    @Override
    public void onBindViewHolder(ScrubberViewHolder holder, int position, List<Object> payloads) {
        // No payloads means a full rebind; any payload, whatever it holds, is treated as a
        // progress-only update, e.g. notifyItemChanged(pos, anything) just refreshes the bar.
        if (payloads == null || payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            Event dataItem = items.get(position);
            final DSProgressBar pbSpeed = holder.progressBar;

            if (dataItem != null) {
                pbSpeed.setProgress(dataItem.getSpeed());
            }
        }
    }

    /**
     * chosen item callback
     */
    public interface OnItemClickListener {

        void onItemClick(int pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ScrubberViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        DSImageView thumbNail;
        DSProgressBar progressBar;
        ThumbnailTarget thumbnailTarget;

        ScrubberViewHolder(View itemView) {
            super(itemView);

            thumbNail = (DSImageView) itemView.findViewById(R.id.thumbNail);
            progressBar = (DSProgressBar) itemView.findViewById(R.id.progressBar);
            thumbnailTarget = new ThumbnailTarget(thumbNail);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION (-1) is returned while the holder is being removed or its position is
            // not yet known; returning early avoids calling items.get(-1).
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Event selectedItem = items.get(getAdapterPosition());
            // Null entries are not clickable, matching onBindViewHolder, which leaves them
            // unbound.
            if (selectedItem != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * One target is created per holder and reused on every bind, so a bitmap load always lands in
     * that holder's image view.
     */
    private static class ThumbnailTarget extends SimpleTarget<Bitmap> {
        private final DSImageView image;

        ThumbnailTarget(DSImageView image) {
            this.image = image;
        }

        void showBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
            image.setImageBitmap(resource);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // A failed load fills the card with the default_black color instead of leaving the
            // previous bitmap.
            image.setImageDrawable(new ColorDrawable(image.getResources().getColor(R.color.default_black)));
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            showBitmap(resource, transition);
        }
    }
}
