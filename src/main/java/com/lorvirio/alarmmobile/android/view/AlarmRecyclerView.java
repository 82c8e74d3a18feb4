package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

/**
 * Vertical list whose rows can be made draggable (the adapter then implements advrecyclerview's
 * DraggableItemAdapter, see AlarmDraggableItemAdapter). The hosting screen forwards onPause and
 * onDestroyView to it.
 */
public class AlarmRecyclerView extends RecyclerView {

    private RecyclerViewDragDropManager mDragDropManager;
    private RecyclerView.Adapter mWrappedAdapter;
    // The adapter set by the screen, which mWrappedAdapter wraps while rows are draggable.
    private RecyclerView.Adapter mAdapter;

    public AlarmRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public AlarmRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlarmRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Turns dragging of the rows on or off for the adapter set before; a drag starts when the
     * adapter's onCheckCanStartDrag accepts the touch.
     */
    public void setDraggable(boolean draggable) {
        // Nothing to do when the requested state already holds. A drag manager exists exactly
        // while the rows are draggable.
        if (draggable == (mDragDropManager != null)) {
            return;
        }

        if (draggable) {
            RecyclerView.Adapter adapter = getAdapter();
            // Dragging needs an adapter to wrap. Without one the call does nothing, so setAdapter
            // must come first.
            if (adapter == null) {
                return;
            }
            mAdapter = adapter;
            mDragDropManager = new RecyclerViewDragDropManager();
            // From here on the view shows the wrapper, while mAdapter keeps the original to
            // restore later.
            mWrappedAdapter = mDragDropManager.createWrappedAdapter(adapter);
            setAdapter(mWrappedAdapter);
            mDragDropManager.attachRecyclerView(this);
        } else {
            mDragDropManager.release();
            mDragDropManager = null;
            // The original adapter goes back on the view before the wrapper is released, so the
            // view never holds a released adapter.
            setAdapter(mAdapter);
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
            mAdapter = null;
        }
    }

    /**
     * Redraws every row after the adapter's items were replaced; a drag in progress is dropped.
     */
    public void refreshData() {
        if (mDragDropManager != null) {
            // Cancelled first, so a held row does not outlive the data it was dragged from.
            mDragDropManager.cancelDrag();
        }
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void onPause() {
        if (mDragDropManager != null) {
            mDragDropManager.cancelDrag();
        }
    }

    /**
     * Releases the drag support and the adapter; the view is not used afterwards.
     */
    public void onDestroyView() {
        if (mDragDropManager != null) {
            mDragDropManager.release();
            mDragDropManager = null;
        }

        setItemAnimator(null);
        // The adapter is removed from the view before its wrapper is released.
        setAdapter(null);

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mAdapter = null;
    }
}
