package com.lorvirio.alarmmobile.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Base recycler adapter for camera pages: holds the items and the page layout, and leaves
 * building the holders to subclasses.
 */
public abstract class CameraViewItemAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    /**
     * The page layout, for subclasses to inflate in createViewHolder.
     */
    protected final int mLayout;
    /**
     * Null until setAdapterItems is called.
     */
    protected List<T> mItems;

    protected CameraViewItemAdapter(final int layout) {
        mLayout = layout;
    }

    public void setAdapterItems(final List<T> items) {
        // The list is kept, not copied, and no change is signalled here. The caller must notify
        // the adapter after setting items.
        mItems = items;
    }

    public abstract VH createViewHolder(ViewGroup parent, int viewType, LayoutInflater layoutInflater);

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflating with the parent's context gives the rows the parent's theme.
        return createViewHolder(parent, viewType, LayoutInflater.from(parent.getContext()));
    }
}
