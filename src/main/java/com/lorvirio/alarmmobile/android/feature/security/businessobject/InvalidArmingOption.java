/*
 * Wraps one set of arming options that may not be chosen together and gives it value equality over
 * that set. It is written to a Parcel as an int array through ArmingUtils.
 */
package com.lorvirio.alarmmobile.android.feature.security.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * One combination of arming options that may not be chosen together.
 */
public class InvalidArmingOption implements Parcelable {
    private Set<ArmingOptionEnum> mInvalidOption = new HashSet<>();

    public InvalidArmingOption() {
    }

    public Set<ArmingOptionEnum> getInvalidOption() {
        return mInvalidOption;
    }

    public void setInvalidOption(Set<ArmingOptionEnum> invalidOption) {
        // Stores the given set itself. Once this object sits in a HashSet, as
        // ArmingStateWithInvalidArmingOptions keeps it, changing the set changes hashCode, and the
        // object can no longer be found there.
        mInvalidOption = invalidOption;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InvalidArmingOption that = (InvalidArmingOption) o;

        // Equality is set equality, so the combinations {BYPASS, NO_ENTRY_DELAY} and
        // {NO_ENTRY_DELAY, BYPASS} are the same.
        return mInvalidOption != null ? mInvalidOption.equals(that.mInvalidOption) : that.mInvalidOption == null;
    }

    @Override
    public int hashCode() {
        return mInvalidOption != null ? mInvalidOption.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the option array is written, which matches the single read in the Parcel
        // constructor.
        dest.writeIntArray(ArmingUtils.serializeArmingOptionsToIntArray(mInvalidOption));
    }

    protected InvalidArmingOption(Parcel in) {
        mInvalidOption = ArmingUtils.deserializeArmingOptionsFromIntArray(in.createIntArray());
    }

    public static final Creator<InvalidArmingOption> CREATOR = new Creator<InvalidArmingOption>() {
        @Override
        public InvalidArmingOption createFromParcel(Parcel source) {
            return new InvalidArmingOption(source);
        }

        @Override
        public InvalidArmingOption[] newArray(int size) {
            return new InvalidArmingOption[size];
        }
    };
}
