/*
 * Builds a SystemReminderItem from the attributes of the current XML element. Each attribute has a
 * short name and a fallback value that is used when it is absent.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.parser;

import com.lorvirio.alarmmobile.android.businessobject.PermissionValueEnum;
import com.lorvirio.alarmmobile.android.feature.systemreminders.businessobject.SystemReminderCardStatusEnum;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.SystemReminderItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SystemReminderItemParser extends BaseParser<SystemReminderItem> {

    @Override
    protected SystemReminderItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {

        SystemReminderItem response = new SystemReminderItem();
        parseAttributes(response, parser);
        return response;
    }

    /**
     * With no attributes present, the result has customer id, id, reminder id and type all at -1,
     * the pending flag false and every text field as an empty string. Card status and permission
     * come from their enums' fromInt applied to 0. The method is protected so a subclass can reuse
     * it and read further attributes.
     */
    protected void parseAttributes(SystemReminderItem response, XmlPullParser parser) throws IOException, XmlPullParserException {

        response.setCustomerId(getInteger(parser, "cid", -1));
        response.setId(getInteger(parser, "id", -1));
        response.setHasPendingCommand(getBoolean(parser, "hpc", false));
        // Read as a long, because the request and the listener compare it with a long reminder id.
        response.setReminderId(getLong(parser, "rid", -1L));
        response.setReminderType(getInteger(parser, "rt", -1));
        response.setHeaderText(getString(parser, "ht", ""));
        response.setBodyText(getString(parser, "bt", ""));
        response.setConfirmationHeaderText(getString(parser, "cht", ""));
        response.setConfirmationBodyText(getString(parser, "cbt", ""));
        response.setConfirmationButtonText(getString(parser, "cbtnt", ""));
        response.setButtonText(getString(parser, "btnt", ""));
        // Both enum fields go through fromInt, so what a missing or unknown number becomes is
        // decided by those enums.
        response.setCardStatus(SystemReminderCardStatusEnum.fromInt(getInteger(parser, "cs", 0)));
        response.setPermissionValue(PermissionValueEnum.fromInt(getInteger(parser, "pv", 0)));
        response.setImageUrl(getString(parser, "iu", ""));
    }
}
