/*
 * Plain bean for one locker item with its id, names and field list, filled through setters.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * An item kept in the customer's digital locker (a router, a safe, an insurance policy) with its
 * fields.
 */
public class DigitalLockerItem {

    /**
     * Stays 0 until setItemId runs.
     */
    private int mItemId;
    private String mItemName;
    private String mItemTypeName;
    /**
     * Starts as an empty list; getFieldsList hands out this same list, and setFieldsList replaces
     * it, possibly with null.
     */
    private ArrayList<DigitalLockerFieldItem> mFieldsList = new ArrayList<>();

    public int getItemId() {
        return mItemId;
    }

    public void setItemId(int itemId) {
        mItemId = itemId;
    }

    public String getItemName() {
        return mItemName;
    }

    public void setItemName(String itemName) {
        mItemName = itemName;
    }

    public String getItemTypeName() {
        return mItemTypeName;
    }

    public void setItemTypeName(String itemTypeName) {
        mItemTypeName = itemTypeName;
    }

    public ArrayList<DigitalLockerFieldItem> getFieldsList() {
        return mFieldsList;
    }

    public void setFieldsList(ArrayList<DigitalLockerFieldItem> fieldsList) {
        mFieldsList = fieldsList;
    }
}
