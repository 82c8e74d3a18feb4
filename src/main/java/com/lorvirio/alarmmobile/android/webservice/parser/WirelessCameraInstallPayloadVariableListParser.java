package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.WirelessCameraInstallPayloadVariable;

/**
 * The payload variables of an install command, one element (named by the caller) each.
 */
public class WirelessCameraInstallPayloadVariableListParser extends ListParser<WirelessCameraInstallPayloadVariable> {

    public WirelessCameraInstallPayloadVariableListParser(String listElementName) {
        // The item tag is passed both as the list's element name and to the item parser.
        super(listElementName, new WirelessCameraInstallPayloadVariableParser(listElementName));
    }
}
