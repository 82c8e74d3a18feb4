/*
 * Abstract base for login responses: parseAttributes copies session, login-result, version,
 * two-factor, legal-agreement and engagement attributes from the current tag onto any
 * BaseLoginResponse subtype. Tree walking and doParse are left to subclasses.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.userengagement.common.businessobject.UserEngagementStateEnum;
import com.lorvirio.alarmmobile.android.webservice.response.BaseLoginResponse;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings("all")
public abstract class BaseLoginResponseParser<T extends BaseLoginResponse> extends BaseParser<T> {
    protected void parseAttributes(T response, XmlPullParser parser) {
        // Session token, download URL and two-factor text have null rather than empty defaults, so
        // callers must null-check them; login result defaults to 2 and recent-login to true.
        response.setSessionToken(getAttributeValue(parser, null, "st", null));
        response.setLoginResult(getInteger(parser, "lr", 2));
        response.setClientVersionStatus(getInteger(parser, "cvs", 0));
        response.setNewVersionDownloadUrl(getAttributeValue(parser, null, "nvdu", null));
        response.setChallengeCodeRequired(getBoolean(parser, "ccr", false));
        response.setTfaInstructionsText(getAttributeValue(parser, null, "tfait", null));
        response.setLegalAgreementsMessage(getAttributeValue(parser, null, "lam", ""));
        response.setHasAcceptedLegalAgreements(getBoolean(parser, "hala", false));
        response.setHasLoggedInRecently(getBoolean(parser, "hlir", true));
        // The engagement state code goes through UserEngagementStateEnum.fromInt with 0 as its
        // default.
        response.setUserEngagementStateEnum(UserEngagementStateEnum.fromInt(getInteger(parser, "ms", 0)));
    }
}
