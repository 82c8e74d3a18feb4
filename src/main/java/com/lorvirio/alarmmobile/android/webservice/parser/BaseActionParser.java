/*
 * Shared attribute reader for action parsers: a subclass for any BaseAction type calls
 * parseAttributes to set device id, name, type, malfunction flag and polling flag from the current
 * tag, then adds its own fields. It defines no doParse itself.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.businessobject.DeviceTypeEnumForActions;
import com.lorvirio.alarmmobile.android.webservice.response.BaseAction;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("all")
public abstract class BaseActionParser<T extends BaseAction> extends BaseParser<T> {

    protected void parseAttributes(T response, XmlPullParser parser) throws IOException, XmlPullParserException {
        response.setDeviceId(getInteger(parser, "devid", -1));
        response.setDeviceName(getString(parser, "dname", ""));
        // The integer type code, with -1 passed as its default, is mapped through
        // DeviceTypeEnumForActions.fromInt.
        response.setDeviceType(DeviceTypeEnumForActions.fromInt(getInteger(parser, "dt", -1)));
        response.setIsInMalfunction(getBoolean(parser, "malf", false));
        response.setRequiresPolling(getBoolean(parser, "rp", false));
    }
}
