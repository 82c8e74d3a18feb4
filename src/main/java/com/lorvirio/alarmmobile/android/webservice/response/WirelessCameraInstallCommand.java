package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * One step of a wireless camera installation: a request to send to the camera (server, port, uri,
 * payload with its variables), the response types that mean success or error, how to split the
 * answer and which command to jump to.
 */
public class WirelessCameraInstallCommand
{
    private int mCommandType;
    private int mRequestType;
    private String mServer;
    private String mUri;
    private String mPayload;
    private int mCommandId;
    private int mJumpTo;
    private int mCommandAction;
    /**
     * The port is kept as text, so nothing here checks that it is a number or within range.
     */
    private String mPort;
    /**
     * The lists start empty, so a command built without them holds empty lists; a setter given
     * null replaces that default with null.
     */
    private ArrayList<Integer> mResponseTypes = new ArrayList<>();
    private ArrayList<Integer> mErrorResponseTypes = new ArrayList<>();
    private ArrayList<WirelessCameraInstallPayloadVariable> mPayloadVariables = new ArrayList<>();
    private ArrayList<String> mSplitOn = new ArrayList<>();

    public void setCommandType(int commandType)
    {
        mCommandType = commandType;
    }

    public void setRequestType(int requestType)
    {
        mRequestType = requestType;
    }

    public void setServer(String server)
    {
        mServer = server;
    }

    public void setUri(String uri)
    {
        mUri = uri;
    }

    public void setPayload(String payload)
    {
        mPayload = payload;
    }

    public void setCommandId(int commandId)
    {
        mCommandId = commandId;
    }

    public void setJumpTo(int jumpTo)
    {
        mJumpTo = jumpTo;
    }

    public void setCommandAction(int commandAction)
    {
        mCommandAction = commandAction;
    }

    public void setPort(String port)
    {
        mPort = port;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up in this
     * command.
     */
    public void setResponseTypes(ArrayList<Integer> responseTypes)
    {
        mResponseTypes = responseTypes;
    }

    public void setErrorResponseTypes(ArrayList<Integer> errorResponseTypes)
    {
        mErrorResponseTypes = errorResponseTypes;
    }

    public void setPayloadVariables(ArrayList<WirelessCameraInstallPayloadVariable> payloadVariables)
    {
        mPayloadVariables = payloadVariables;
    }

    public void setSplitOn(ArrayList<String> splitOn)
    {
        mSplitOn = splitOn;
    }
}
