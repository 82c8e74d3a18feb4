/*
 * Carries the digital locker items of a server answer; the list starts empty and the setter stores
 * the caller's list reference.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The items of the customer's digital locker.
 */
public class GetDigitalLockerResponse extends BaseResponse {

    private ArrayList<DigitalLockerItem> mItems = new ArrayList<>();

    public ArrayList<DigitalLockerItem> getItems() {
        return mItems;
    }

    public void setItems(ArrayList<DigitalLockerItem> items) {
        mItems = items;
    }
}
