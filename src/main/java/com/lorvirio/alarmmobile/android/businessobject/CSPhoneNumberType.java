/*
 * Pairs a phone number type id with its display value and compares instances by both.
 */
package com.lorvirio.alarmmobile.android.businessobject;

/**
 * A kind of phone number the central station knows (home, mobile, work), as it names it.
 */
public class CSPhoneNumberType {

    private int mPhoneNumberTypeId;
    private String mPhoneNumberTypeValue;

    public int getPhoneNumberTypeId() {
        return mPhoneNumberTypeId;
    }

    public void setPhoneNumberTypeId(int phoneNumberTypeId) {
        mPhoneNumberTypeId = phoneNumberTypeId;
    }

    public String getPhoneNumberTypeValue() {
        return mPhoneNumberTypeValue;
    }

    public void setPhoneNumberTypeValue(String phoneNumberTypeValue) {
        mPhoneNumberTypeValue = phoneNumberTypeValue;
    }

    @Override
    public boolean equals(Object object) {
        // Using instanceof rather than a class check means a subclass instance can equal this one.
        // String.valueOf makes two null values compare as equal.
        return object instanceof CSPhoneNumberType && ((CSPhoneNumberType) object).mPhoneNumberTypeId == mPhoneNumberTypeId
                && String.valueOf(mPhoneNumberTypeValue).equals(String.valueOf(((CSPhoneNumberType) object).mPhoneNumberTypeValue));
    }

    @Override
    public int hashCode() {
        // Only the id is hashed; equal objects share the same id, so the hash stays consistent
        // with equals.
        return mPhoneNumberTypeId;
    }
}
