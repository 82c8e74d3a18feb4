package com.lorvirio.alarmmobile.android.businessobject;

/**
 * A role a central station contact may have (emergency contact, key holder), as the station
 * names it.
 */
public class CSContactRole {

    private int mRoleId;
    private String mRoleValue;

    public int getRoleId() {
        return mRoleId;
    }

    public void setRoleId(int roleId) {
        mRoleId = roleId;
    }

    public String getRoleValue() {
        return mRoleValue;
    }

    public void setRoleValue(String roleValue) {
        mRoleValue = roleValue;
    }

    @Override
    public boolean equals(Object object) {
        // Null values on both sides compare equal. instanceof also admits subclass instances.
        return object instanceof CSContactRole && ((CSContactRole) object).mRoleId == mRoleId
                && String.valueOf(mRoleValue).equals(String.valueOf(((CSContactRole) object).mRoleValue));
    }

    @Override
    public int hashCode() {
        // The id alone is enough: equal roles share it, so they share the hash.
        return mRoleId;
    }
}
