package com.lorvirio.alarmmobile.android.util.collection;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * An amalgamation of a {@link android.util.SparseArray} for accounting {@link ResTuple} objects by an ID and a default element to return if that ID is not represented.
 *
 * @param <R> A valid subclass of {@link ResTuple}
 */
public class BaseResourcesCollection<R extends ResTuple> implements Parcelable {

    /**
     * An array of resources indexed to a corresponding ID.
     */
    private final SparseArray<R> mResources;

    /**
     * @param size The initial number of elements to hold.
     */
    public BaseResourcesCollection(int size) {
        // The size only presizes the array; putResTuple can grow it past this.
        mResources = new SparseArray<>(size);
    }

    /**
     * @param resTupleKey The ID associated to the {@link ResTuple} held by this collection to be returned.
     * @return The mapped {@link ResTuple}.
     */
    public R getResTuple(int resTupleKey) {
        // An unknown key returns the tuple stored under the default key, or null if no tuple was
        // stored there either.
        return mResources.get(resTupleKey, mResources.get(getDefaultResTupleKey()));
    }

    /**
     * @return The default key of this {@link BaseResourcesCollection}.
     */
    protected int getDefaultResTupleKey() {
        // Subclasses override this to choose which stored tuple acts as the fallback.
        return 0;
    }

    /**
     * @param resTupleKey The ID with which to index the provided {@link ResTuple}.
     * @param resTuple    The {@link ResTuple} to put into this collection.
     */
    protected void putResTuple(int resTupleKey, R resTuple) {
        // Putting to an existing key replaces the earlier tuple.
        mResources.put(resTupleKey, resTuple);
    }

    /*
    Parcelable implementation
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSparseArray(mResources);
    }

    protected BaseResourcesCollection(Parcel in) {
        // Entries are read with ResTuple's class loader, so subclasses of ResTuple must be
        // loadable by that same loader.
        mResources = in.readSparseArray(ResTuple.class.getClassLoader());
    }

    /**
     * The creator always rebuilds the base class, so a subclass instance comes back as a plain
     * BaseResourcesCollection with the subclass's default-key override lost.
     */
    public static final Parcelable.Creator<BaseResourcesCollection> CREATOR = new Parcelable.Creator<BaseResourcesCollection>() {
        @Override
        public BaseResourcesCollection createFromParcel(Parcel source) {
            return new BaseResourcesCollection(source);
        }

        @Override
        public BaseResourcesCollection[] newArray(int size) {
            return new BaseResourcesCollection[size];
        }
    };
}
