package com.lorvirio.alarmmobile.android.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes one options menu item by its resource ids, so a fragment can hand it to another
 * fragment through its arguments. useImage tells whether the item is drawn as its glyph or as its
 * text.
 */
public class ParcelableMenuItem implements Parcelable {

    private final int mId;
    private final int mName;
    private final int mContentDescription;
    private final int mGlyph;
    private final int mShowAsAction;
    private final boolean mUseImage;

    public ParcelableMenuItem(int id, int name, int contentDescription, int glyph, int showAsAction, boolean useImage) {
        mId = id;
        mName = name;
        mContentDescription = contentDescription;
        mGlyph = glyph;
        mShowAsAction = showAsAction;
        mUseImage = useImage;
    }

    public int getId() {
        return mId;
    }

    public int getName() {
        return mName;
    }

    public int getContentDescription() {
        return mContentDescription;
    }

    public int getGlyph() {
        return mGlyph;
    }

    public int getShowAsAction() {
        return mShowAsAction;
    }

    public boolean useImage() {
        return mUseImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in ParcelableMenuItem(Parcel) must match this write order.
        dest.writeInt(mId);
        dest.writeInt(mName);
        dest.writeInt(mContentDescription);
        dest.writeInt(mGlyph);
        dest.writeInt(mShowAsAction);
        dest.writeByte((byte) (mUseImage ? 1 : 0));
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. Any nonzero byte means
     * useImage.
     */
    protected ParcelableMenuItem(Parcel in) {
        mId = in.readInt();
        mName = in.readInt();
        mContentDescription = in.readInt();
        mGlyph = in.readInt();
        mShowAsAction = in.readInt();
        mUseImage = in.readByte() != 0;
    }

    /**
     * Parcelable requires this to rebuild the item from a fragment's arguments.
     */
    public static final Creator<ParcelableMenuItem> CREATOR = new Creator<ParcelableMenuItem>() {
        @Override
        public ParcelableMenuItem createFromParcel(Parcel source) {
            return new ParcelableMenuItem(source);
        }

        @Override
        public ParcelableMenuItem[] newArray(int size) {
            return new ParcelableMenuItem[size];
        }
    };
}
