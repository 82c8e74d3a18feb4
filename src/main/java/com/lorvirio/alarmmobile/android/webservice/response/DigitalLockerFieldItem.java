package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * One field of a digital locker item (an account number, a code, a note), with the type the
 * locker gives it; a secret field (FIELD_TYPE_SECRET) is hidden until asked for.
 */
public class DigitalLockerFieldItem {

    /**
     * The only field type with a name here. Compare against this constant rather than the literal;
     * other type codes have no names in this class.
     */
    public static final int FIELD_TYPE_SECRET = 2;

    private String mFieldName;
    private int mFieldId;
    private String mValue;
    /**
     * An unset type reads as 0, which is not FIELD_TYPE_SECRET.
     */
    private int mFieldType;

    public String getFieldName() {
        return mFieldName;
    }

    public void setFieldName(String fieldName) {
        mFieldName = fieldName;
    }

    public int getFieldId() {
        return mFieldId;
    }

    public void setFieldId(int fieldId) {
        mFieldId = fieldId;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public int getFieldType() {
        return mFieldType;
    }

    public void setFieldType(int fieldType) {
        mFieldType = fieldType;
    }
}
