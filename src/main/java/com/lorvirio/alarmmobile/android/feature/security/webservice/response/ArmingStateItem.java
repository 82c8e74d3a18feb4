/*
 * Holds one partition's arming state as returned by the web service, together with the states it
 * can move to and the arming options that are valid or invalid for each of those states. The
 * lookup methods scan the two option lists, and the merge method combines options across states.
 * The Parcelable members copy the id, device id, partition name, state and both option lists in
 * one fixed order. The MultiStateItem methods expose the partition name, id and state value to
 * generic multi-state display code.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithInvalidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.webservice.response.AlarmItem;
import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * This class stores the arming state of the system and includes what arming states may be
 * entered to, and what options they have (such as bypassing).
 */
public class ArmingStateItem extends UberPollItem implements Parcelable, MultiStateItem {
    private int mDeviceId;
    private String mPartitionName;
    private ArmingStateEnum mArmingState;
    private List<ArmingStateWithValidArmingOptions> mArmingStatesWithValidOptions;
    private List<ArmingStateWithInvalidArmingOptions> mArmingStatesWithInvalidOptions;
    private List<AlarmItem> mAlarmItems;

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public List<ArmingStateWithValidArmingOptions> getArmingStatesWithValidOptions() {
        return mArmingStatesWithValidOptions;
    }

    public void setArmingStatesWithValidOptions(List<ArmingStateWithValidArmingOptions> armingStatesWithValidOptions) {
        mArmingStatesWithValidOptions = armingStatesWithValidOptions;
    }

    public List<ArmingStateWithInvalidArmingOptions> getArmingStatesWithInvalidOptions() {
        return mArmingStatesWithInvalidOptions;
    }

    public void setArmingStatesWithInvalidOptions(List<ArmingStateWithInvalidArmingOptions> armingStatesWithInvalidOptions) {
        mArmingStatesWithInvalidOptions = armingStatesWithInvalidOptions;
    }

    public List<AlarmItem> getAlarmItems() {
        return mAlarmItems;
    }

    public void setAlarmItems(List<AlarmItem> alarmItems) {
        this.mAlarmItems = alarmItems;
    }

    public String getPartitionName() {
        return mPartitionName;
    }

    public ArmingStateEnum getArmingState() {
        return mArmingState;
    }

    public void setPartitionName(String partitionName) {
        mPartitionName = partitionName;
    }

    public void setArmingState(ArmingStateEnum armingState) {
        mArmingState = armingState;
    }

    /**
     * Scans the list in order and returns the first entry whose state is the same enum constant as
     * format, or null when none matches. The list must have been set first, because iterating an
     * unset list throws.
     */
    public ArmingStateWithValidArmingOptions getArmingStateWithValidOptions(ArmingStateEnum format) {
        for (ArmingStateWithValidArmingOptions item : mArmingStatesWithValidOptions) {
            if (format == item.getArmingState()) {
                return item;
            }
        }

        return null;
    }

    /**
     * Works like the valid-options lookup, but over the invalid-options list: the first entry
     * whose state is format, otherwise null.
     */
    public ArmingStateWithInvalidArmingOptions getArmingStateWithInvalidOptions(ArmingStateEnum format) {
        for (ArmingStateWithInvalidArmingOptions item : mArmingStatesWithInvalidOptions) {
            if (format == item.getArmingState()) {
                return item;
            }
        }

        return null;
    }

    /**
     * Merges the options of every state except the one whose int value equals
     * armingStateToExclude, matching by getValue() rather than by enum. For example, if state 1
     * has {A, B}, state 2 has {B, C} and state 3 has null options, excluding 1 gives {B, C}.
     * Entries with null options are skipped, and the set collapses duplicates.
     */
    public Set<ArmingOptionEnum> getValidArmingOptionsForAllOtherStates(int armingStateToExclude) {
        Set<ArmingOptionEnum> mergedArmingOptions = new HashSet<>();

        for (ArmingStateWithValidArmingOptions aswvao : getArmingStatesWithValidOptions()) {
            if (aswvao.getArmingState().getValue() != armingStateToExclude && aswvao.getArmingOptions() != null) {
                mergedArmingOptions.addAll(aswvao.getArmingOptions());
            }
        }

        return mergedArmingOptions;
    }

    /**
     * Two items are equal when device id, id, state, partition name and both option lists all
     * match; the lists compare element by element in order, and alarm items are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArmingStateItem that = (ArmingStateItem) o;

        return getDeviceId() == that.getDeviceId() &&
                getId() == that.getId() &&
                mArmingState == that.mArmingState &&
                mPartitionName.equals(that.mPartitionName) &&
                mArmingStatesWithValidOptions.equals(that.mArmingStatesWithValidOptions) &&
                mArmingStatesWithInvalidOptions.equals(that.mArmingStatesWithInvalidOptions);
    }

    /**
     * Folds the same fields that equals compares with the usual multiply-by-31 scheme, so equal
     * items give equal hashes.
     */
    @Override
    public int hashCode() {
        int result = getDeviceId();
        result = 31 * result + getId();
        result = 31 * result + mPartitionName.hashCode();
        result = 31 * result + mArmingState.hashCode();
        result = 31 * result + mArmingStatesWithValidOptions.hashCode();
        result = 31 * result + mArmingStatesWithInvalidOptions.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeInt(this.mDeviceId);
        dest.writeString(this.mPartitionName);
        dest.writeInt(this.mArmingState.getValue());
        dest.writeTypedList(this.mArmingStatesWithValidOptions);
        dest.writeTypedList(this.mArmingStatesWithInvalidOptions);
    }

    public ArmingStateItem() {
    }

    /**
     * Rebuilds an item field by field in the order writeToParcel used, and turns the state int
     * back into an enum with fromInt.
     */
    protected ArmingStateItem(Parcel in) {
        setId(in.readInt());
        this.mDeviceId = in.readInt();
        this.mPartitionName = in.readString();
        this.mArmingState = ArmingStateEnum.fromInt(in.readInt());
        this.mArmingStatesWithValidOptions = in.createTypedArrayList(ArmingStateWithValidArmingOptions.CREATOR);
        this.mArmingStatesWithInvalidOptions = in.createTypedArrayList(ArmingStateWithInvalidArmingOptions.CREATOR);
    }

    public static final Creator<ArmingStateItem> CREATOR = new Creator<ArmingStateItem>() {
        @Override
        public ArmingStateItem createFromParcel(Parcel source) {
            return new ArmingStateItem(source);
        }

        @Override
        public ArmingStateItem[] newArray(int size) {
            return new ArmingStateItem[size];
        }
    };

    @Override
    public String getItemName() {
        return getPartitionName();
    }

    @Override
    public int getItemId() {
        return getId();
    }

    @Override
    public int getItemStatus() {
        // Reports the state's int value, so a MultiStateItem consumer sees the same number that is
        // written to the parcel.
        return getArmingState().getValue();
    }

    @Override
    public boolean isInMalfunction() {
        // Always reports no malfunction for this kind of item.
        return false;
    }
}
