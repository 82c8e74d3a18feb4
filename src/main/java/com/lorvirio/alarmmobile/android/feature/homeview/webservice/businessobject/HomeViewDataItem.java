/*
 * Plain holder for one customer's home view, filled by the home view parser through its setters.
 * The strings are kept as the service sends them, so the page can be handed them unchanged.
 */
package com.lorvirio.alarmmobile.android.feature.homeview.webservice.businessobject;

/**
 * The customer's home view: whether it is set up, the page that draws the floor plan, and the
 * floor plan and device data the page is given (as the service words them, for its script).
 */
public class HomeViewDataItem
{
    private int mCustomerId;
    /**
     * Defaults to false until the parser sets it.
     */
    private boolean mHomeViewIsSetup;
    /**
     * All the string fields stay null until they are set, so readers must allow for null.
     */
    private String mHomeViewDeviceData;
    private String mHomeViewFloorPlanFloors;
    private String mHomeViewFloorPlanLabels;
    private String mHomeViewFloorPlanDevices;
    /**
     * The address of the page that draws the floor plan.
     */
    private String mHomeViewWebViewUrl;

    public int getCustomerId()
    {
        return mCustomerId;
    }

    public void setCustomerId(int customerId)
    {
        mCustomerId = customerId;
    }

    public boolean isHomeViewSetup()
    {
        return mHomeViewIsSetup;
    }

    public void setHomeViewIsSetup(boolean homeViewIsSetup)
    {
        mHomeViewIsSetup = homeViewIsSetup;
    }

    public String getHomeViewDeviceData()
    {
        return mHomeViewDeviceData;
    }

    public void setHomeViewDeviceData(String homeViewDeviceData)
    {
        mHomeViewDeviceData = homeViewDeviceData;
    }

    public String getHomeViewFloorPlanFloors()
    {
        return mHomeViewFloorPlanFloors;
    }

    public void setHomeViewFloorPlanFloors(String homeViewFloorPlanFloors)
    {
        mHomeViewFloorPlanFloors = homeViewFloorPlanFloors;
    }

    public String getHomeViewFloorPlanLabels()
    {
        return mHomeViewFloorPlanLabels;
    }

    public void setHomeViewFloorPlanLabels(String homeViewFloorPlanLabels)
    {
        mHomeViewFloorPlanLabels = homeViewFloorPlanLabels;
    }

    public String getHomeViewFloorPlanDevices()
    {
        return mHomeViewFloorPlanDevices;
    }

    public void setHomeViewFloorPlanDevices(String homeViewFloorPlanDevices)
    {
        mHomeViewFloorPlanDevices = homeViewFloorPlanDevices;
    }

    public String getHomeViewWebViewUrl()
    {
        return mHomeViewWebViewUrl;
    }

    /**
     * This is the only setter for the value that getHomeViewWebViewUrl returns.
     */
    public void setmHomeViewWebViewUrl(String homeViewWebViewUrl)
    {
        mHomeViewWebViewUrl = homeViewWebViewUrl;
    }
}
