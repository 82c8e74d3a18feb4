/*
 * Backs a RecyclerView list whose rows can be reordered by dragging a handle, keeping the rows in
 * a DataProvider built from the given list and an optional id list. Subclasses inflate rows
 * through createViewHolder. Binding then shows or hides each row's drag handle and picks a
 * background from the holder's drag state. The drag library asks onCheckCanStartDrag whether a
 * touch may start a drag, then calls onMoveItem. onMoveItem reorders the provider before telling
 * the RecyclerView, so getItemId and getItemCount read the provider's current order.
 */
package com.lorvirio.alarmmobile.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.AbstractDataProvider;
import com.lorvirio.alarmmobile.android.businessobject.DataProvider;
import com.lorvirio.alarmmobile.android.util.ViewUtils;
import com.lorvirio.alarmmobile.android.view.holder.AlarmBaseDraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import java.util.ArrayList;
import java.util.List;

public abstract class AlarmDraggableItemAdapter<T extends AlarmBaseDraggableItemViewHolder, V>
        extends RecyclerView.Adapter<T>
        implements DraggableItemAdapter<T> {

    /**
     * Holds the rows in display order; every position-based method reads from it, and
     * setAdapterItems replaces it as a whole.
     */
    protected DataProvider<V> mProvider;
    private ItemCallback mSelectedItemListener;
    /**
     * Read on each bind and false by default, so handles stay hidden until
     * setShowHideDragHandle(true) is called and rows are bound again.
     */
    protected boolean mShowDragHandle;

    public interface ItemCallback<I extends AbstractDataProvider.Data>{
    }

    public AlarmDraggableItemAdapter(List<V> dataList) {
        this(dataList, null);
    }

    public AlarmDraggableItemAdapter(List<V> dataList, ItemCallback selectedItemListener) {
        this(dataList, null, selectedItemListener);
    }

    //An explicit list of ids is not needed but can be provided here.
    public AlarmDraggableItemAdapter(List<V> dataList, List<Integer> idList, ItemCallback selectedItemListener) {
        mProvider = new DataProvider<>(dataList, idList);
        mSelectedItemListener = selectedItemListener;
        // DraggableItemAdapter required stable ID, and also
        // have to implement the getItemId() method appropriately.
        setHasStableIds(true);
    }

    /**
     * @return The list of items in this adapter
     */
    public ArrayList<V> getAdapterItems() {
        return mProvider.getDataItems();
    }

    public void setAdapterItems(List<V> items) {
        setAdapterItems(items, null);
    }

    /**
     * Builds a new provider instead of editing the old one; this method itself sends no notify
     * call to the RecyclerView.
     */
    public void setAdapterItems(List<V> items, List<Integer> idList) {
        mProvider = new DataProvider<>(items, idList);
    }


    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The inflater comes from the parent's context so inflated rows use that context's theme;
        // subclasses receive it ready-made.
        return createViewHolder(parent, viewType, inflater);
    }

    public abstract T createViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater);


    @Override
    public void onBindViewHolder(T holder, int position) {
        mProvider.getItem(position);
        if (mSelectedItemListener != null) {
        }

        // Set on every bind because holders are recycled and may still carry another row's handle
        // visibility.
        holder.mDragHandle.setVisibility(mShowDragHandle ? View.VISIBLE : View.GONE);
        holder.mDragHandle.setClickable(true);

        setBackground(holder);
    }

    /**
     * Changes the background only when the updated bit is set, so a row whose drag state has not
     * changed keeps its current drawable. The active bit is tested before the dragging bit: with
     * flags 0x80000003 both are set and the active drawable wins.
     */
    private void setBackground(T holder) {
        // set background resource (target view ID: container)
        final int dragState = holder.getDragStateFlags();

        // drag state flags: 0x80000000 = updated, 2 = active, 1 = dragging
        if (((dragState & 0x80000000) != 0)) {
            int bgResId;

            if ((dragState & 2) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;

                // An empty state array resets the foreground drawable to its default look, so no
                // pressed or focused state stays visible on the actively dragged row.
                if (holder.mContainer.getForeground() != null) {
                    holder.mContainer.getForeground().setState(new int[]{});
                }
            } else if ((dragState & 1) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }

            holder.mContainer.setBackgroundResource(bgResId);
        }
    }

    /**
     * The id comes from the provider's item rather than from the position, so it stays with an
     * item after onMoveItem reorders it.
     */
    @Override
    public long getItemId(int position) {
        // This method needs to return a stable ID for every item
        return mProvider.getItem(position).getId();
    }

    @Override
    public int getItemCount() {
        return mProvider.getCount();
    }

    @Override
    public boolean onCheckCanStartDrag(T holder, int position, int x, int y) {
        // x, y --- relative from the itemView's top-left
        // Only start dragging when the touch is on the drag handle
        return ViewUtils.hitTest(holder.mDragHandle, x, y);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(T holder, int position) {
        // No range constraint; dragging is limited by the drag handle instead
        return null;
    }

    /**
     * Accepts every target position, so an item may be dropped anywhere in the list.
     */
    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }


    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // A move onto the same position changes nothing, so no update is sent.
        if (fromPosition == toPosition) {
            return;
        }

        // The provider is reordered before notifyItemMoved, so when the RecyclerView reads ids and
        // counts back they already match the new order.
        mProvider.moveItem(fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);
    }

    public void setShowHideDragHandle(boolean showDragHandle) {
        this.mShowDragHandle = showDragHandle;
    }
}
