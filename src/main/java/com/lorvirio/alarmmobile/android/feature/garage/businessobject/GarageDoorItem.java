/*
 * Holds one garage door's name, status and remote-control flag on top of the id inherited from
 * UberPollItem. The MultiStateItem and ICommonDeviceForAction getters hand the same values to
 * generic device code, so id, name and status read the same through every interface. Parcelable
 * support writes and reads the id and the three fields in one fixed order, so an item can be
 * passed between Android components and rebuilt intact.
 */
package com.lorvirio.alarmmobile.android.feature.garage.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.webservice.response.ICommonDeviceForAction;
import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;

public class GarageDoorItem extends UberPollItem implements Parcelable, MultiStateItem, ICommonDeviceForAction {
    private String mDeviceName;
    private int mGarageDoorStatus;
    private boolean mSupportsRemoteControl;

    public GarageDoorItem () {
    }

    public String getGarageDoorName() {
        return mDeviceName;
    }

    public int getGarageDoorStatus() {
        return mGarageDoorStatus;
    }

    public boolean getSupportsRemoteControl() {
        return mSupportsRemoteControl;
    }

    public void setGarageDoorName(String name) {
        mDeviceName = name;
    }

    public void setGarageDoorStatus(int status) {
        mGarageDoorStatus = status;
    }

    public void setSupportsRemoteControl(boolean supportsRemoteControl) {
        mSupportsRemoteControl = supportsRemoteControl;
    }

    /**
     * The parameter is GarageDoorItem, not Object, so this method is chosen only when the
     * argument's static type is GarageDoorItem. The same reference returns true without checking
     * fields; otherwise id, name, status and the remote-control flag must all match.
     */
    public boolean equals(GarageDoorItem garageDoorItem){
        if (null == garageDoorItem){
            return false;
        }
        if (this != garageDoorItem) {
            if (getId() != garageDoorItem.getId() ||
                    !getGarageDoorName().equals(garageDoorItem.getGarageDoorName()) ||
                    getGarageDoorStatus() != garageDoorItem.getGarageDoorStatus() ||
                    getSupportsRemoteControl() != garageDoorItem.getSupportsRemoteControl()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the private Parcel constructor. The id from UberPollItem is
     * written too, so an unparcelled item keeps it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(getId());
        parcel.writeString(mDeviceName);
        parcel.writeInt(mGarageDoorStatus);
        // Parcel is given the flag as an int, 1 or 0; the Parcel constructor reads any nonzero
        // value back as true.
        parcel.writeInt(mSupportsRemoteControl ? 1 : 0);
    }

    /**
     * Android uses this static CREATOR to rebuild items and arrays when unparcelling.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public GarageDoorItem createFromParcel(Parcel parcel) {
            return new GarageDoorItem(parcel);
        }

        @Override
        public GarageDoorItem[] newArray(int size) {
            return new GarageDoorItem[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes: id, name, status, then the remote-control flag.
     */
    private GarageDoorItem(Parcel parcel){
        setId(parcel.readInt());
        mDeviceName = parcel.readString();
        mGarageDoorStatus = parcel.readInt();
        mSupportsRemoteControl = parcel.readInt() != 0;
    }

    @Override
    public String getItemName() {
        return getGarageDoorName();
    }

    @Override
    public int getItemId() {
        // The item id and the common device id both come from the inherited getId, so both
        // interfaces see one id.
        return getId();
    }

    @Override
    public int getItemStatus() {
        return getGarageDoorStatus();
    }

    public boolean supportsRemoteControl() {
        return getSupportsRemoteControl();
    }

    @Override
    public boolean isInMalfunction() {
        // Garage doors in this class never report a malfunction.
        return false;
    }

    @Override
    public int getCommonDeviceId() {
        return getId();
    }

    @Override
    public String getCommonDeviceName() {
        return getGarageDoorName();
    }
}
