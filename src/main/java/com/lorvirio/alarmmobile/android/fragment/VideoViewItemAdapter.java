/*
 * Serves pages of live camera video to a paged list, where each item is a bounded camera group
 * model whose view type picks a doorbell holder or a camera holder. The presenter, layout,
 * application object and default sound choice given to the constructor are handed to every holder
 * it creates. Each bound holder is collected in a set that callers read through
 * getBoundViewHolders. The actual binding of a model, and the reaction to a page leaving the
 * screen, are left to the shared MultipleLiveVideoPresenter.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoViewHolderTypeEnum;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.BoundedCameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenter;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.HashSet;
import java.util.Set;

public class VideoViewItemAdapter extends CameraViewItemAdapter<VideoPageViewHolder, BoundedCameraGroupModel> {
    private final MultipleLiveVideoPresenter mMultipleLiveVideoPresenter;
    private final AlarmApplication mAlarmApplication;
    /**
     * Holders that have been bound at least once. A recycled holder bound again is not added
     * twice, and nothing in this class removes entries, not even on detach.
     */
    private Set<LiveVideoView> mBoundViewHolders;
    private boolean mShouldPlaySoundByDefault;

    VideoViewItemAdapter(final MultipleLiveVideoPresenter multipleLiveVideoPresenter,
                                final int layout,
                                final AlarmApplication alarmApplication,
                                final boolean shouldPlaySoundByDefault) {
        super(layout);
        mMultipleLiveVideoPresenter = multipleLiveVideoPresenter;
        mAlarmApplication = alarmApplication;
        mShouldPlaySoundByDefault = shouldPlaySoundByDefault;
        mBoundViewHolders = new HashSet<>();
    }

    /**
     * Returns the live set itself, so anything a caller adds or removes is seen by the adapter.
     */
    Set<LiveVideoView> getBoundViewHolders() {
        return mBoundViewHolders;
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty, so the list shows no pages before items are set
        // instead of failing.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public int getItemViewType(final int position) {
        // There is no null guard here, since the list asks only for positions below getItemCount,
        // which is 0 while the items are null.
        return mItems.get(position).getViewType().getValue();
    }

    @Override
    public VideoPageViewHolder createViewHolder(final ViewGroup parent,
                                                final int viewType,
                                                final LayoutInflater layoutInflater) {
        VideoPageViewHolder viewHolder;

        // viewType is the integer from getItemViewType turned back into the enum. Any value other
        // than DOORBELL, including an unknown one, gets a camera holder.
        switch (VideoViewHolderTypeEnum.fromInt(viewType))
        {
            case DOORBELL:
                viewHolder = new VideoPageViewHolder(layoutInflater.inflate(mLayout, parent, false),
                                                            mMultipleLiveVideoPresenter,
                                                            mAlarmApplication,
                                                            mShouldPlaySoundByDefault,
                                                            VideoViewHolderTypeEnum.DOORBELL);

                // When the presenter starts video automatically while swiping, the restart icon is
                // set as the holder is created. The doorbell branch passes false as the second
                // argument and the camera branch passes true.
                if(mMultipleLiveVideoPresenter.shouldAutoStartWhenSwiping()) {
                    viewHolder.updateRestartLayoutIcon(null, false);
                }
                break;

            default:
                viewHolder = new VideoPageViewHolder(layoutInflater.inflate(mLayout, parent, false),
                                            mMultipleLiveVideoPresenter,
                                            mAlarmApplication,
                                            mShouldPlaySoundByDefault,
                                            VideoViewHolderTypeEnum.CAMERA);

                if(mMultipleLiveVideoPresenter.shouldAutoStartWhenSwiping()) {
                    viewHolder.updateRestartLayoutIcon(null, true);
                }
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final VideoPageViewHolder holder, final int position) {
        // Records the holder on every bind, before the presenter fills it.
        mBoundViewHolders.add(holder);

        final CameraGroupModel camera = mItems.get(position);
        // The presenter receives both the holder and its model and does the real binding of video
        // to the page.
        mMultipleLiveVideoPresenter.onBindViewHolder(holder, camera);
    }

    @Override
    public void onViewDetachedFromWindow(final VideoPageViewHolder holder) {
        // The base handling runs first, then the presenter is told. The holder stays in the bound
        // set after detaching.
        super.onViewDetachedFromWindow(holder);

        mMultipleLiveVideoPresenter.onViewDetachedFromWindow(holder);
    }
}
