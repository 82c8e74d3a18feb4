package com.lorvirio.alarmmobile.android.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a scene does to a device with two states: a lock ("aldi"), garage door ("agdi"), water
 * valve ("awdi") or access control door ("acdi"). The value is the state to go to, with the
 * device lists' status codes (2 locked / closed, 3 unlocked / open); 0 leaves the device alone.
 */
public class SimpleAction extends BaseAction {
    private int mValue;

    public SimpleAction() {

    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    /**
     * The element name of the device type's list item, as SimpleActionListParser is given it.
     */
    private String getElementName() {
        switch (getDeviceType()) {
            case LOCKS:
                return "aldi";
            case GARAGE_DOOR:
                return "agdi";
            case WATER:
                return "awdi";
            case ACCESS_CONTROL_DOOR:
                return "acdi";
            default:
                // Any other device type falls back to the generic "sai" element.
                return "sai";
        }
    }

    @Override
    public String serialize() {
        // Example: a lock set to locked gives <aldi ... v="2" />, with the base attributes between
        // name and value.
        return String.format("<%1$s %2$s v=\"%3$d\" />", getElementName(), super.serialize(), mValue);
    }

    @Override
    public boolean isValueSet() {
        // 0 means leave the device alone, so only a positive value counts as set.
        return mValue > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mValue);
    }

    public static final Parcelable.Creator<SimpleAction> CREATOR = new Parcelable.Creator<SimpleAction>() {
        @Override
        public SimpleAction createFromParcel(Parcel source) {
            return new SimpleAction(source);
        }

        @Override
        public SimpleAction[] newArray(int size) {
            return new SimpleAction[size];
        }
    };

    protected SimpleAction(Parcel in) {
        super(in);
        // Read after the base fields, in the same order writeToParcel writes them.
        mValue = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        // Relies on the base equals to reject objects of other classes before the cast.
        if (!super.equals(o)) return false;
        return mValue == ((SimpleAction) o).mValue;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + mValue;
    }
}
