/*
 * Holds a partition's target arming state for a scene, writes it as an "apdi" element after
 * BaseAction's attributes, and carries it through a Parcel after the base data.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a scene does to a partition ("apdi"): the arming state to go to, as in ArmingStateItem
 * (1 disarmed, 2 armed stay, 3 armed away, 4 armed night); 0 leaves the partition alone.
 */
public class ActionPartition extends BaseAction {
    private int mArmingState;

    public ActionPartition() {

    }

    public int getArmingState() {
        return mArmingState;
    }

    public void setArmingState(int armingState) {
        mArmingState = armingState;
    }

    /**
     * Armed away (3) gives <apdi … as="3" />, with the base attributes in place of the dots.
     */
    @Override
    public String serialize() {
        return String.format("<apdi %1$s as=\"%2$d\" />", super.serialize(), mArmingState);
    }

    @Override
    public boolean isValueSet() {
        // Only positive states count as set, so the default 0 and any negative value leave this
        // partition out of the scene.
        return mArmingState > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mArmingState);
    }

    public static final Parcelable.Creator<ActionPartition> CREATOR = new Parcelable.Creator<ActionPartition>() {
        @Override
        public ActionPartition createFromParcel(Parcel source) {
            return new ActionPartition(source);
        }

        @Override
        public ActionPartition[] newArray(int size) {
            return new ActionPartition[size];
        }
    };

    protected ActionPartition(Parcel in) {
        super(in);
        mArmingState = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        // The cast is reached only after super.equals has returned true.
        return mArmingState == ((ActionPartition) o).mArmingState;
    }

    @Override
    public int hashCode() {
        // Base hash h and arming state 3 give 31h + 3.
        return 31 * super.hashCode() + mArmingState;
    }
}
