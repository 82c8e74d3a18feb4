/*
 * Holds one phone number of a contact together with the id of its number type. Two numbers are
 * equal when both fields match, and the class crosses component boundaries as a Parcelable whose
 * Parcel constructor reads the fields in the order writeToParcel writes them.
 */
package com.lorvirio.alarmmobile.android.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone number of a central station contact; the contact's numbers are called in their order.
 */
public class CSContactPhoneNumber implements Parcelable {

    private String mPhoneNumber;
    private int mPhoneNumberTypeId;

    public CSContactPhoneNumber() {
    }

    protected CSContactPhoneNumber(Parcel in) {
        mPhoneNumber = in.readString();
        mPhoneNumberTypeId = in.readInt();
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public int getPhoneNumberTypeId() {
        return mPhoneNumberTypeId;
    }

    public void setPhoneNumberTypeId(int phoneNumberTypeId) {
        mPhoneNumberTypeId = phoneNumberTypeId;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CSContactPhoneNumber that = (CSContactPhoneNumber) object;
        // Two numbers match only when they have the same type id and the same text; two null texts
        // also count as the same.
        return mPhoneNumberTypeId == that.mPhoneNumberTypeId
                && (mPhoneNumber == null ? that.mPhoneNumber == null : mPhoneNumber.equals(that.mPhoneNumber));
    }

    @Override
    public int hashCode() {
        // A null number hashes as 0, so a null number of type 2 gives 31 * 0 + 2 = 2. Both fields
        // go into the hash, as both are compared in equals.
        return 31 * (mPhoneNumber == null ? 0 : mPhoneNumber.hashCode()) + mPhoneNumberTypeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The number is written first and the type id second, the order in which the Parcel
        // constructor reads them.
        dest.writeString(mPhoneNumber);
        dest.writeInt(mPhoneNumberTypeId);
    }

    public static final Creator<CSContactPhoneNumber> CREATOR = new Creator<CSContactPhoneNumber>() {
        @Override
        public CSContactPhoneNumber createFromParcel(Parcel source) {
            return new CSContactPhoneNumber(source);
        }

        @Override
        public CSContactPhoneNumber[] newArray(int size) {
            return new CSContactPhoneNumber[size];
        }
    };
}
