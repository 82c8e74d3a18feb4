package com.lorvirio.alarmmobile.android.businessobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the items of a reorderable list in their current order. Each item gets the id at its
 * index in the id list or, without one, its starting position; the id moves with the item.
 */
public class DataProvider<V> extends AbstractDataProvider {

    private final List<ItemData<V>> mData;

    public static class ItemData<V> extends Data {
        private final long mId;
        private final V mItem;

        ItemData(long id, V item) {
            mId = id;
            mItem = item;
        }

        @Override
        public long getId() {
            return mId;
        }

        public V getItem() {
            return mItem;
        }
    }

    /**
     * @param items  the items, in their starting order; the list itself is not kept
     * @param idList the items' ids, or null
     */
    public DataProvider(List<V> items, List<Integer> idList) {
        mData = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // idList must have at least items.size() entries, and a null entry throws on
                // unboxing. Without idList the ids are 0, 1, 2 and so on.
                long id = idList != null ? idList.get(i) : i;
                mData.add(new ItemData<>(id, items.get(i)));
            }
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ItemData<V> getItem(int index) {
        return mData.get(index);
    }

    public V getDataItem(int index) {
        return mData.get(index).getItem();
    }

    /**
     * @return a new list of the items (the same objects) in their current order
     */
    public ArrayList<V> getDataItems() {
        ArrayList<V> items = new ArrayList<>();
        for (ItemData<V> data : mData) {
            items.add(data.getItem());
        }
        return items;
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // For example, moving 0 to 2 in [A, B, C, D]: remove gives [B, C, D], and add gives [B, C,
        // A, D].
        mData.add(toPosition, mData.remove(fromPosition));
    }
}
