/*
 * Gives parsers of app-settings migration responses one shared step that fills the common response
 * fields from the current XML element's attributes.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.migration.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.userengagement.migration.webservice.response.BaseAppSettingMigrationResponse;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public abstract class BaseAppSettingsMigrationResponseParser<T extends BaseAppSettingMigrationResponse> extends BaseParser<T> {

    protected void parseAttributes(T response, XmlPullParser parser) {
        // Only these two attributes are read here; subclasses parse whatever else their response
        // carries.
        response.setMigrationSucceeded(getBoolean(parser, "ms", false));
        response.setTokenStatus(getInteger(parser, "ts", 0));
    }
}
