/*
 * Shows the playlist clips in a horizontal RecyclerView that snaps items to the start, and reports
 * a tap on an item to its DSEventSelectedListener. The clips list is created once and handed to
 * the ScrubberAdapter; setScrubberEvents refills it in place and notifies the adapter.
 * scrollToClip brings the chosen clip into view and stores a value through setSpeed: 100 on
 * earlier clips, or 0 on the range from the chosen clip to the previous one. updateProgress stores
 * the current clip's progress and refreshes only that item.
 */
package com.lorvirio.module.dsplayer;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvirio.module.dsplayer.adapter.ScrubberAdapter;
import com.lorvirio.module.dsplayer.listeners.DSEventSelectedListener;
import com.lorvirio.module.dsplayer.model.Event;
import com.lorvirio.module.dsplayer.view.SnapHelper2;
import com.lorvirio.module.dsplayer.view.ItemWidthCalculator;

import java.util.ArrayList;
import java.util.List;

public class DSScrubberView extends FrameLayout implements ScrubberAdapter.OnItemClickListener
{
    private LinearLayoutManager layoutManager;
    /**
     * The same list instance given to the adapter; setScrubberEvents clears and refills it rather
     * than assigning a new list.
     */
    private ArrayList<Event> clips;
    private ScrubberAdapter adapter;
    private DSEventSelectedListener scrubberListener;
    private RecyclerView recyclerView;

    public DSScrubberView(Context context)
    {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.scrubber_view, this, true);
        recyclerView = v.findViewById(R.id.scrubber_recycler_view);
        setupRecycler();
    }

    public DSScrubberView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.scrubber_view, this, true);
        recyclerView = v.findViewById(R.id.scrubber_recycler_view);
        setupRecycler();
    }

    public DSScrubberView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        View v = LayoutInflater.from(context).inflate(R.layout.scrubber_view, this, true);
        recyclerView = v.findViewById(R.id.scrubber_recycler_view);
        setupRecycler();
    }

    private void setupRecycler()
    {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        clips = new ArrayList<>();
        adapter = new ScrubberAdapter(getContext(), clips, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Each scroll settles with an item aligned to the start edge.
        final SnapHelper2 startSnapHelper = new SnapHelper2(Gravity.START);
        startSnapHelper.attachToRecyclerView(recyclerView);
    }

    private void updateClipRange(int startIndex, int endIndex, float speed)
    {
        // Stores the same value on each clip from startIndex to endIndex inclusive, then refreshes
        // them with one notification; for 2 to 4 that is 3 items starting at 2.
        for(int i = startIndex; i <= endIndex; i++)
        {
            Event clip = clips.get(i);
            if(clip != null)
                clip.setSpeed(speed);
        }

        adapter.notifyItemRangeChanged(startIndex, endIndex - startIndex + 1);
    }

    private void updateClip(final int position, final float progress)
    {
        // Negative positions, such as the -1 used before any clip is current, are skipped.
        if(position >= 0)
        {
            final Event clip = clips.get(position);
            if(clip != null)
                clip.setSpeed(progress);
        }
    }

    /**
     * Updates the progress bar of the clip at position {@param position}
     * @param position the place of the clip to be updated onto the scrubber
     * @param progress the progression in percent of the clip within its specified position
     */
    void updateProgress(final int position, final float progress)
    {
        updateClip(position, progress);
        // The progress goes to the adapter as the change payload for that single item.
        if(position > -1)
            adapter.notifyItemChanged(position, progress);
    }

    /**
     * Smoothly scrolls the list to a given position according to its size
     * and clip width
     * @param position the position to scroll the scrubber to
     * @param lastPosition the position of the lastly played clip
     */
    void scrollToClip(final int position, final int lastPosition)
    {
        // A clip at or beyond position 0 is needed; clips is never null here, since setupRecycler
        // creates it.
        if(position >= 0 && clips != null && clips.get(position) != null)
        {
            // For the first clip, the list scrolls back to the start only when item 0 is not
            // already fully visible.
            if(position == 0 && layoutManager.findFirstCompletelyVisibleItemPosition() != 0)
            {
                recyclerView.smoothScrollToPosition(0);
            }
            else if(position == layoutManager.findLastVisibleItemPosition())
            {
                // When the chosen clip is the last visible one, possibly cut off, the scroll
                // distance comes from ItemWidthCalculator using the item's size, its end margin
                // and the list width.
                int width = layoutManager.findViewByPosition(position).getHeight();
                int margin = ((RecyclerView.LayoutParams) layoutManager.findViewByPosition(position).getLayoutParams()).getMarginEnd();
                int offset = new ItemWidthCalculator(width, margin, recyclerView.getWidth(), clips).getOffset(layoutManager.findFirstVisibleItemPosition(), position);
                recyclerView.smoothScrollBy(offset, 0);
            }
            else
            {
                // Otherwise the list scrolls only if the chosen clip lies outside the fully
                // visible range.
                int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                if(position < firstVisible || position > lastVisible)
                    recyclerView.smoothScrollToPosition(position);
            }

            // -1, meaning no clip has played yet, is treated as 0. Going from 2 to 5 stores 100 on
            // clips 2 to 4; going from 5 to 2 stores 0 on clips 2 to 5; a first call for clip 0
            // stores 0 on clip 0.
            final int previousIndex = lastPosition == -1 ? 0 : lastPosition;

            //Put previous sections as 'Completed' state in the timeline, reset the following ones
            if(previousIndex < position)
                updateClipRange(previousIndex, position - 1, 100);
            else if(previousIndex >= position)
                updateClipRange(position, previousIndex, 0);
        }
    }

    @Override
    public void onItemClick(final int position)
    {
        // DSManager registers itself here and plays the tapped index.
        if(scrubberListener != null)
            scrubberListener.onEventSelected(position);
    }

    void setScrubberEvents(final List<Event> newClips)
    {
        // Clearing and refilling keeps the list the adapter was built with.
        clips.clear();
        clips.addAll(newClips);
        adapter.notifyDataSetChanged();
    }

    void setScrubberListener(final DSEventSelectedListener listener)
    {
        this.scrubberListener = listener;
    }
}
