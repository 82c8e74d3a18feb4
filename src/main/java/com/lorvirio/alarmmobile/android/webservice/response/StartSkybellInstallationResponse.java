package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The commands the phone sends to a doorbell camera, in order, to install it.
 */
public class StartSkybellInstallationResponse extends BaseResponse
{
    /**
     * Kept in server order; the commands are sent one after another in list order.
     */
    private ArrayList<WirelessCameraInstallCommand> mCommands = new ArrayList<>();

    public ArrayList<WirelessCameraInstallCommand> getCommands()
    {
        return mCommands;
    }

    public void setCommands(ArrayList<WirelessCameraInstallCommand> commands)
    {
        mCommands = commands;
    }
}
