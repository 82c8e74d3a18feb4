/*
 * Builds a shortcut that arms or disarms one partition. The constructor takes the desired state
 * from the valid-options object, then derives the id and the localized name from it. Both the name
 * and the icon switch on that state and fall back to disarm for any other enum value. The extras
 * add the partition id and the desired state to the base set. The Intent constructor reads those
 * two extras back when the shortcut launches, while the Parcel path also carries both option sets.
 */
package com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithInvalidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Launcher shortcut that arms or disarms one partition. It carries the arming options allowed and
 * refused for the desired state, which the arming confirmation dialog offers.
 */
public class SecurityShortcutDetails extends BaseShortcutDetails
{
    @SerializedName("PartitionId")
    @Expose
    private int mPartitionId;

    @SerializedName("DesiredArmingState")
    @Expose
    private int mDesiredArmingState;

    /**
     * Both option sets start as empty objects, so the Intent path and a null invalid set still
     * leave non-null fields.
     */
    private ArmingStateWithValidArmingOptions mValidArmingOptions = new ArmingStateWithValidArmingOptions();
    private ArmingStateWithInvalidArmingOptions mInvalidArmingOptions = new ArmingStateWithInvalidArmingOptions();

    public SecurityShortcutDetails(Context context, int type, int customerId, int position, String systemName, int partitionId,
                                   ArmingStateWithValidArmingOptions validArmingOptions, ArmingStateWithInvalidArmingOptions invalidArmingOptions)
    {
        super(type, customerId, position, systemName);

        mPartitionId = partitionId;
        // The desired state is read from validArmingOptions, so that argument must not be null.
        mDesiredArmingState = validArmingOptions.getArmingState().getValue();
        mValidArmingOptions = validArmingOptions;
        // A null invalid set keeps the empty default instead of storing null.
        if (invalidArmingOptions != null)
        {
            mInvalidArmingOptions = invalidArmingOptions;
        }

        // Id combines customer, partition and desired state, e.g. "12-1-arm-3".
        mId = customerId + "-" + partitionId + "-arm-" + mDesiredArmingState;

        // The name is looked up only after mDesiredArmingState is set, because getNameResId
        // switches on it.
        mName = context.getString(getNameResId());
    }

    private int getNameResId()
    {
        // The name chosen here and the icon chosen in getIconResId follow the same state-to-case
        // mapping, so the label and the glyph always agree.
        switch (ArmingStateEnum.fromInt(mDesiredArmingState))
        {
            case ARM_STAY:
                return R.string.shortcuts_arm_stay;
            case ARM_AWAY:
                return R.string.shortcuts_arm_away;
            case ARM_NIGHT:
                return R.string.shortcuts_arm_night;
            case DISARM:
            // Any enum value not matched above is named as disarm.
            default:
                return R.string.shortcuts_disarm;
        }
    }

    /**
     * Configurable when the desired state has arming options to choose from.
     */
    @Override
    public boolean isConfigurable()
    {
        // For example, a valid set with an empty option list makes the shortcut not configurable.
        return !mValidArmingOptions.getArmingOptions().isEmpty();
    }

    @Override
    public int getIconResId(boolean isLauncherIcon)
    {
        switch (ArmingStateEnum.fromInt(mDesiredArmingState))
        {
            case ARM_STAY:
                return isLauncherIcon ? R.drawable.icn_shortcut_arm_stay : R.drawable.icn_system_armed_stay;
            case ARM_AWAY:
                return isLauncherIcon ? R.drawable.icn_shortcut_arm_away : R.drawable.icn_system_armed_away;
            case ARM_NIGHT:
                return isLauncherIcon ? R.drawable.icn_shortcut_arm_night : R.drawable.icn_system_armed_night;
            case DISARM:
            default:
                return isLauncherIcon ? R.drawable.icn_shortcut_disarm : R.drawable.icn_system_disarmed;
        }
    }

    @Override
    protected int getExtraActivity()
    {
        // The ACTIVITY_TO_LAUNCH value this class puts in the extras; video shortcuts use 3.
        return 5;
    }

    @Override
    protected Bundle getExtras()
    {
        Bundle extras = super.getExtras();
        // These two keys are the ones the Intent constructor reads back.
        extras.putInt("SHORTCUT_PARTITION_ID", mPartitionId);
        extras.putInt("SHORTCUT_DESIRED_ARMING_STATE", mDesiredArmingState);
        return extras;
    }

    public int getPartitionId()
    {
        return mPartitionId;
    }

    public int getDesiredArmingState()
    {
        return mDesiredArmingState;
    }

    public ArmingStateWithValidArmingOptions getValidArmingOptions()
    {
        return mValidArmingOptions;
    }

    public ArmingStateWithInvalidArmingOptions getInvalidArmingOptions()
    {
        return mInvalidArmingOptions;
    }

    //region Parcelable implementation

    /**
     * The launch intent carries no option sets; both come back empty for the desired state.
     */
    public SecurityShortcutDetails(Intent intent)
    {
        mId = intent.getStringExtra("SHORTCUT_ID");
        // The type is fixed at 1, the same value the shortcuts fragment passes for security
        // shortcuts; the customer id, position and names are left unset on this path.
        mType = 1;
        // A missing extra leaves -1 in the partition id and in the desired state.
        mPartitionId = intent.getIntExtra("SHORTCUT_PARTITION_ID", -1);
        mDesiredArmingState = intent.getIntExtra("SHORTCUT_DESIRED_ARMING_STATE", -1);
        // The extras hold no option lists, so only the arming state is set on the two default
        // option objects.
        mValidArmingOptions.setArmingState(mDesiredArmingState);
        mInvalidArmingOptions.setArmingState(mDesiredArmingState);
    }

    private SecurityShortcutDetails(Parcel in)
    {
        super(in);

        mPartitionId = in.readInt();
        mDesiredArmingState = in.readInt();
        // The two option sets are read after the base fields and the two ints, in the order
        // writeToParcel writes them.
        mValidArmingOptions = in.readParcelable(ArmingStateWithValidArmingOptions.class.getClassLoader());
        mInvalidArmingOptions = in.readParcelable(ArmingStateWithInvalidArmingOptions.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeInt(mPartitionId);
        dest.writeInt(mDesiredArmingState);
        dest.writeParcelable(mValidArmingOptions, flags);
        dest.writeParcelable(mInvalidArmingOptions, flags);
    }

    /**
     * Parcelable needs this creator; each parcel is rebuilt through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SecurityShortcutDetails> CREATOR = new Parcelable.Creator<SecurityShortcutDetails>()
    {
        @Override
        public SecurityShortcutDetails createFromParcel(Parcel in)
        {
            return new SecurityShortcutDetails(in);
        }

        @Override
        public SecurityShortcutDetails[] newArray(int size)
        {
            return new SecurityShortcutDetails[size];
        }
    };

    //endregion
}
