/*
 * Holds one arming state and the set of option combinations that cannot be used with it, and
 * carries both across a Parcel. The state is always stored as an ArmingStateEnum built from the
 * server's int, and the combinations as a set of InvalidArmingOption values that equals and
 * hashCode compare as a whole.
 */
package com.lorvirio.alarmmobile.android.feature.security.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An arming state with the option combinations that may not be used with it.
 */
public class ArmingStateWithInvalidArmingOptions implements Parcelable {
    private ArmingStateEnum mArmingState = ArmingStateEnum.UNKNOWN;
    private Set<InvalidArmingOption> mInvalidOptions = new HashSet<>();

    public ArmingStateWithInvalidArmingOptions() {
    }

    public ArmingStateEnum getArmingState() {
        return mArmingState;
    }

    /**
     * Takes the int form sent by the server; unknown values become UNKNOWN.
     */
    public void setArmingState(int armingState) {
        mArmingState = ArmingStateEnum.fromInt(armingState);
    }

    public Set<InvalidArmingOption> getInvalidOptions() {
        return mInvalidOptions;
    }

    /**
     * The parsed list is kept as a set, so a combination listed twice counts once.
     */
    public void setInvalidOptions(List<InvalidArmingOption> invalidOptions) {
        // The list is copied into a new HashSet, so later changes to the caller's list do not
        // reach this object; a null list throws NullPointerException here.
        mInvalidOptions = new HashSet<>(invalidOptions);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArmingStateWithInvalidArmingOptions that = (ArmingStateWithInvalidArmingOptions) o;

        // Set equality ignores order, so objects built from the lists [A, B] and [B, A] are equal.
        return mArmingState == that.mArmingState && mInvalidOptions.equals(that.mInvalidOptions);
    }

    @Override
    public int hashCode() {
        int result = mArmingState != null ? mArmingState.hashCode() : 0;
        result = 31 * result + mInvalidOptions.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int state is written first and the combination list second; the Parcel constructor
        // must read them back in that same order.
        dest.writeInt(mArmingState.getValue());
        // The order inside the written list follows the set's iteration and carries no meaning,
        // since reading rebuilds a set.
        dest.writeTypedList(new ArrayList<>(mInvalidOptions));
    }

    protected ArmingStateWithInvalidArmingOptions(Parcel in) {
        mArmingState = ArmingStateEnum.fromInt(in.readInt());
        mInvalidOptions = new HashSet<>(in.createTypedArrayList(InvalidArmingOption.CREATOR));
    }

    public static final Creator<ArmingStateWithInvalidArmingOptions> CREATOR = new Creator<ArmingStateWithInvalidArmingOptions>() {
        @Override
        public ArmingStateWithInvalidArmingOptions createFromParcel(Parcel source) {
            return new ArmingStateWithInvalidArmingOptions(source);
        }

        @Override
        public ArmingStateWithInvalidArmingOptions[] newArray(int size) {
            return new ArmingStateWithInvalidArmingOptions[size];
        }
    };
}
