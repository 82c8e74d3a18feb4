/*
 * Holds one central station contact (id, names, place in the call order, whether a passcode is
 * set, a role value and the phone numbers) and carries it between components as a Parcelable. The
 * Parcel constructor reads the fields in the same order writeToParcel writes them, and CREATOR is
 * how the platform rebuilds the object from a Parcel. equals compares all seven fields, while
 * hashCode uses only the id, the order and the phone numbers.
 */
package com.lorvirio.alarmmobile.android.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A contact the central station calls, in the contacts' order, with the contact's phone numbers
 * in the order they are tried.
 */
public class CSContact implements Parcelable {

    private String mContactId;
    private String mFirstName;
    private String mLastName;
    private int mOrder;
    private boolean mPasscodeHasBeenSet;
    private int mContactRoleValue;
    /**
     * Starts as an empty list, so a contact made by the no-argument constructor has a list to add
     * numbers to; the Parcel constructor replaces it with the list it reads.
     */
    private ArrayList<CSContactPhoneNumber> mPhoneNumbers = new ArrayList<>();

    public CSContact() {
    }

    protected CSContact(Parcel in) {
        mContactId = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mOrder = in.readInt();
        // The boolean travels as one byte: a nonzero value reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        mPasscodeHasBeenSet = in.readByte() != 0;
        mContactRoleValue = in.readInt();
        // Rebuilds each number with the CREATOR of CSContactPhoneNumber; this must stay the last
        // read, because writeTypedList is the last write.
        mPhoneNumbers = in.createTypedArrayList(CSContactPhoneNumber.CREATOR);
    }

    public String getContactId() {
        return mContactId;
    }

    public void setContactId(String contactId) {
        mContactId = contactId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public boolean isPasscodeHasBeenSet() {
        return mPasscodeHasBeenSet;
    }

    public void setPasscodeHasBeenSet(boolean passcodeHasBeenSet) {
        mPasscodeHasBeenSet = passcodeHasBeenSet;
    }

    public int getContactRoleValue() {
        return mContactRoleValue;
    }

    public void setContactRoleValue(int contactRoleValue) {
        mContactRoleValue = contactRoleValue;
    }

    public ArrayList<CSContactPhoneNumber> getPhoneNumbers() {
        return mPhoneNumbers;
    }

    public void setPhoneNumbers(ArrayList<CSContactPhoneNumber> phoneNumbers) {
        mPhoneNumbers = phoneNumbers;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CSContact that = (CSContact) object;
        // String.valueOf lets null ids and names be compared without a null check. The phone
        // number lists are equal only when they hold equal numbers in the same order.
        return mOrder == that.mOrder && mPasscodeHasBeenSet == that.mPasscodeHasBeenSet
                && mContactRoleValue == that.mContactRoleValue
                && String.valueOf(mContactId).equals(String.valueOf(that.mContactId))
                && String.valueOf(mFirstName).equals(String.valueOf(that.mFirstName))
                && String.valueOf(mLastName).equals(String.valueOf(that.mLastName))
                && mPhoneNumbers.equals(that.mPhoneNumbers);
    }

    @Override
    public int hashCode() {
        // Uses only the id, the order and the numbers, which equals also compares, so equal
        // contacts always hash alike.
        int result = String.valueOf(mContactId).hashCode();
        result = 31 * result + mOrder;
        result = 31 * result + mPhoneNumbers.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mContactId);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeInt(mOrder);
        dest.writeByte(mPasscodeHasBeenSet ? (byte) 1 : (byte) 0);
        dest.writeInt(mContactRoleValue);
        dest.writeTypedList(mPhoneNumbers);
    }

    public static final Creator<CSContact> CREATOR = new Creator<CSContact>() {
        @Override
        public CSContact createFromParcel(Parcel source) {
            return new CSContact(source);
        }

        @Override
        public CSContact[] newArray(int size) {
            return new CSContact[size];
        }
    };
}
