/*
 * Holds one arming state with the set of options allowed for it, and carries both across a Parcel.
 * The state is kept as an ArmingStateEnum built from the server's int. On write, ArmingUtils
 * flattens the option set to an int array, and its matching method rebuilds the set on read.
 */
package com.lorvirio.alarmmobile.android.feature.security.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * An arming state the partition may be put in, with the options allowed for it.
 */
public class ArmingStateWithValidArmingOptions implements Parcelable {
    private ArmingStateEnum mArmingState = ArmingStateEnum.UNKNOWN;
    private Set<ArmingOptionEnum> mArmingOptions = new HashSet<>();

    public ArmingStateWithValidArmingOptions() {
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

    public Set<ArmingOptionEnum> getArmingOptions() {
        return mArmingOptions;
    }

    public void setArmingOptions(Set<ArmingOptionEnum> armingOptions) {
        // The caller's set is stored as is, not copied, so changing it afterwards changes this
        // object and its hashCode. Null is accepted and handled by equals and hashCode.
        mArmingOptions = armingOptions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArmingStateWithValidArmingOptions that = (ArmingStateWithValidArmingOptions) o;

        // Two objects match only with the same state and equal option sets; two null sets count as
        // equal.
        return mArmingState == that.mArmingState &&
                (mArmingOptions != null ? mArmingOptions.equals(that.mArmingOptions) : that.mArmingOptions == null);
    }

    @Override
    public int hashCode() {
        int result = mArmingState != null ? mArmingState.hashCode() : 0;
        result = 31 * result + (mArmingOptions != null ? mArmingOptions.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The state goes first, then the option array; the Parcel constructor reads them in the
        // same order, and a state value not in ArmingStateEnum comes back as UNKNOWN.
        dest.writeInt(mArmingState.getValue());
        dest.writeIntArray(ArmingUtils.serializeArmingOptionsToIntArray(mArmingOptions));
    }

    protected ArmingStateWithValidArmingOptions(Parcel in) {
        mArmingState = ArmingStateEnum.fromInt(in.readInt());
        mArmingOptions = ArmingUtils.deserializeArmingOptionsFromIntArray(in.createIntArray());
    }

    public static final Creator<ArmingStateWithValidArmingOptions> CREATOR = new Creator<ArmingStateWithValidArmingOptions>() {
        @Override
        public ArmingStateWithValidArmingOptions createFromParcel(Parcel source) {
            return new ArmingStateWithValidArmingOptions(source);
        }

        @Override
        public ArmingStateWithValidArmingOptions[] newArray(int size) {
            return new ArmingStateWithValidArmingOptions[size];
        }
    };
}
