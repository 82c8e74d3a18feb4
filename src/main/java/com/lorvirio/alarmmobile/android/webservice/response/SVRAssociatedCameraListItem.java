/*
 * A camera list item that also stores the channel number given to it.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

public class SVRAssociatedCameraListItem extends CameraListItem
{
    private int mChannel;

    public void setChannel(int channel)
    {
        this.mChannel = channel;
    }
}
