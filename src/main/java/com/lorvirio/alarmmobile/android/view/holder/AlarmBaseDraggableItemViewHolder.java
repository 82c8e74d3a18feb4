package com.lorvirio.alarmmobile.android.view.holder;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

/**
 * Row holder of a reorderable list (AlarmDraggableItemAdapter): the row's container, whose
 * background shows the drag state, and the handle a drag starts from.
 */
public abstract class AlarmBaseDraggableItemViewHolder extends AbstractDraggableItemViewHolder {

    public View mContainer;
    public View mDragHandle;

    public AlarmBaseDraggableItemViewHolder(View itemView) {
        super(itemView);
        // Runs inside the superclass constructor, before subclass fields are set, so the id
        // getters must not depend on them.
        mContainer = itemView.findViewById(getContainerResourceId());
        mDragHandle = itemView.findViewById(getDragHandleResourceId());
    }

    protected abstract int getContainerResourceId();

    protected abstract int getDragHandleResourceId();
}
