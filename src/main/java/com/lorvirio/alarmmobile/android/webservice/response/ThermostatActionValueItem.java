/*
 * Holds one thermostat setting of a scene and carries it three ways: as a vi XML element from
 * serialize, through an Android Parcel in a fixed field order, and through equals and hashCode,
 * which both use all three fields.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One setting a scene gives a thermostat ("vi": mode, a set point, fan mode...): the value type,
 * its value as text, and whether the scene sets it at all.
 */
public class ThermostatActionValueItem implements Parcelable {
    /**
     * Starts empty, and the type starts at -1, so a new item serializes as val="" e="false"
     * vt="-1".
     */
    private String mValues = "";
    private boolean mEnabled;
    private int mType = -1;

    public ThermostatActionValueItem() {

    }

    public String getValues() {
        return mValues;
    }

    public void setValues(String values) {
        mValues = values;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Written with the attributes ActionThermostatValueItemParser reads.
     */
    public String serialize() {
        // The text is HTML-encoded so quotes, ampersands or angle brackets cannot break the
        // attribute, and null is written as empty; values "72", enabled and type 3 give <vi
        // val="72" e="true" vt="3" />.
        return String.format("<vi val=\"%1$s\" e=\"%2$s\" vt=\"%3$d\" />",
                TextUtils.htmlEncode(mValues != null ? mValues : ""), Boolean.toString(mEnabled), mType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as string, byte, int; the Parcel constructor must read in the same order, or the
        // fields come back shifted.
        dest.writeString(mValues);
        dest.writeByte(mEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(mType);
    }

    public static final Parcelable.Creator<ThermostatActionValueItem> CREATOR = new Parcelable.Creator<ThermostatActionValueItem>() {
        @Override
        public ThermostatActionValueItem createFromParcel(Parcel source) {
            return new ThermostatActionValueItem(source);
        }

        @Override
        public ThermostatActionValueItem[] newArray(int size) {
            return new ThermostatActionValueItem[size];
        }
    };

    protected ThermostatActionValueItem(Parcel in) {
        mValues = in.readString();
        mEnabled = in.readByte() != 0;
        mType = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance is never equal to this one.
        if (o == null || getClass() != o.getClass()) return false;

        ThermostatActionValueItem that = (ThermostatActionValueItem) o;

        if (mEnabled != that.mEnabled) return false;
        if (mType != that.mType) return false;
        // Null-safe: two null texts are equal, while a null and a non-null text are not.
        return !(mValues != null ? !mValues.equals(that.mValues) : that.mValues != null);
    }

    @Override
    public int hashCode() {
        int result = mValues != null ? mValues.hashCode() : 0;
        result = 31 * result + (mEnabled ? 1 : 0);
        result = 31 * result + mType;
        return result;
    }
}
