package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.WirelessInstallEnumToFlagMapping;

/**
 * The enum-to-flag mappings of a payload variable, one element (named by the caller) each.
 */
public class FlagToEnumMappingListParser extends ListParser<WirelessInstallEnumToFlagMapping> {

    public FlagToEnumMappingListParser(String listElementName) {
        // The item parser is given the same tag name that the list matches, so both agree on the
        // element.
        super(listElementName, new FlagToEnumMappingListItemParser(listElementName));
    }
}
