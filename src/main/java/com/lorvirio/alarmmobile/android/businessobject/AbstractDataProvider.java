package com.lorvirio.alarmmobile.android.businessobject;

/**
 * The rows of a reorderable list (see AlarmDraggableItemAdapter), each with an id that stays with
 * it while it is moved.
 */
public abstract class AbstractDataProvider {

    public static abstract class Data {
        /**
         * @return the row's stable id
         */
        public abstract long getId();
    }

    public abstract int getCount();

    /**
     * index is the row's position in the current order, not its id.
     */
    public abstract Data getItem(int index);

    public abstract void moveItem(int fromPosition, int toPosition);
}
