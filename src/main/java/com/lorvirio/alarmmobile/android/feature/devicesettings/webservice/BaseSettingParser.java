/*
 * Shared attribute reading for parsers whose result type extends BaseSetting. A subclass builds
 * its own setting object and calls parseAttributes while the XmlPullParser is on the setting
 * element. Every setting type therefore gets its identity, permission, warning, text and
 * current-value fields from this one method, each read with a fallback value.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.webservice;

import com.lorvirio.alarmmobile.android.businessobject.PermissionValueEnum;
import com.lorvirio.alarmmobile.android.feature.devicesettings.BaseSetting;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base parser for setting responses.
 *
 */
public abstract class BaseSettingParser<T extends BaseSetting> extends BaseParser<T> {

    /**
     * Sets the values from the shared node on the setting.
     */
    protected void parseAttributes(T response, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        response.setSettingId(getInteger(parser, "sid", 0));
        response.setDeviceId(getInteger(parser, "did", 0));
        // Unlike the other boolean here, this one falls back to true rather than false.
        response.setIsStandAlone(getBoolean(parser, "isa", true));
        // The raw integer is turned into a PermissionValueEnum by fromInt, so when getInteger uses
        // its fallback it is 0 that gets converted.
        response.setPermissionValue(PermissionValueEnum.fromInt(getInteger(parser, "srwp", 0)));
        response.setUpdatedDateUtc(getString(parser, "ud", ""));
        response.setShouldShowWarning(getBoolean(parser, "ssw", false));
        response.setWarningMessage(getString(parser, "wmt", ""));
        response.setSettingTitle(getString(parser, "st", ""));
        response.setSettingName(getString(parser, "sn", ""));
        response.setSettingDescription(getString(parser, "sd", ""));
        response.setCurrentValue(getString(parser, "csk", ""));
    }
}
