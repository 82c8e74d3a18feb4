package com.lorvirio.alarmmobile.android.feature.auth.applinks;

import com.lorvirio.alarmmobile.android.businessobject.LaunchActionTypeEnum;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Parser/tokenizer of application link strings.
 */
class AppLinkParser {

    /**
     * Builds the intent extras for a login-as link.
     */
    Map<String, Object> getLoginAsIntentExtrasMap(final String loginAsUrl) {
        Map<String, Object> intentExtrasMap = new HashMap<>();
        intentExtrasMap.put("ACTION_CODE", 108);

        Map<String, String> queryParamsMap = StringUtils.splitQueryParameters(loginAsUrl);

        String loginAsToken = queryParamsMap.get("token");
        intentExtrasMap.put("EXTRA_LOGIN_AS_TOKEN", loginAsToken);

        String actionToLaunch = queryParamsMap.get("action");
        int actionCode = getLoginAsActionFromPath(actionToLaunch);
        intentExtrasMap.put("ACTIVITY_TO_LAUNCH", actionCode);

        return intentExtrasMap;
    }

    /**
     * Builds the intent extras for an app link URL.
     */
    Map<String, Object> getAppLinkIntentExtrasMap(final String appLinkUrl) {
        String appLinkPath = getAppLinkPortionOfPath(appLinkUrl);
        String urlTokens[];
        if (StringUtils.isNullOrEmpty(appLinkPath)) {
            urlTokens = new String[0];
        } else {
            urlTokens = appLinkPath.split("/");
        }
        
        Map<String, Object> intentExtrasMap = new HashMap<>();
        intentExtrasMap.put("ACTION_CODE", 108);

        // This is null when the URL has no deep-redirect portion, and the action code then becomes
        // -1.
        String pageEnumToken = getPageEnumToken(appLinkPath);
        int actionCode = getAppLinkActionFromPath(pageEnumToken);

        // Token 0 is the page enum, so a customer token can only sit at index 1 or later.
        if (urlTokens.length > 1) {
            if (!urlTokens[1].startsWith("?")) {
                // second path segment is the customer token unless it is already the query string
                intentExtrasMap.put("EXTRA_CUSTOMER_TOKEN", urlTokens[1]);
            }
        }

        // Query parameters come from the whole URL, not only the deep-redirect path.
        Map<String, String> queryParamsMap = StringUtils.splitQueryParameters(appLinkUrl);

        // A code of -1 or any unlisted code adds no ACTIVITY_TO_LAUNCH extra, so only ACTION_CODE
        // and possibly the customer token are set.
        switch (actionCode) {

            // welcome login page requires a change password key with the link if a customer token is present
            case 107: {
                String loginName = queryParamsMap.get("login");
                String key = queryParamsMap.get("key");
                if (StringUtils.isNullOrEmpty(loginName) || StringUtils.isNullOrEmpty(key)) {
                    // if required keys are null or empty, show login screen without token in this case
                    intentExtrasMap.put("EXTRA_CUSTOMER_TOKEN", null);
                } else {
                    intentExtrasMap.put("EXTRA_WELCOME_LOGIN", loginName);
                    intentExtrasMap.put("EXTRA_WELCOME_CHANGE_PASSWORD_KEY", key);
                    intentExtrasMap.put("EXTRA_WELCOME_LINK_SOURCE", queryParamsMap.get("src"));
                }
                break;
            }
            case 1:
            case 12:
            case 19:
            case 20:
            case 24: {
                intentExtrasMap.put("ACTIVITY_TO_LAUNCH", actionCode);
                break;
            }
            case 13: {
                Long eventId = StringUtils.parseLong(queryParamsMap.get("event_id"));
                // A missing or unparsable event id is taken to come back as 0, and 0 is stored as
                // -1 so the clip id is marked as unset.
                if (eventId == 0) {
                    eventId = -1L;
                }
                intentExtrasMap.put("ACTIVITY_TO_LAUNCH", actionCode);
                intentExtrasMap.put("EXTRA_VIDEO_CLIP_ID", eventId.longValue());
                break;
            }
            case 21: {
                // Ember reports & referral sites require the page to be specified so each page
                // is navigated to once they are loaded
                intentExtrasMap.put("EXTRA_APP_LINK_CUSTOMER_PAGE_ENUM", pageEnumToken);
                intentExtrasMap.put("ACTIVITY_TO_LAUNCH", actionCode);
                break;
            }
        }

        return intentExtrasMap;
    }

    /**
     * Strips the application path from the appLinkUri and returns the path or null
     */
    private String getAppLinkPortionOfPath(final String appLinkUri) {
        String pathUri = null;

        // Only the text after the first "web/deep-redirect/" is used; a URL without that marker
        // gives null.
        String[] splitPath = appLinkUri.split("web/deep-redirect/");

        if (splitPath.length > 1) {
            pathUri = splitPath[1];
        }

        return pathUri;
    }

    /**
     * gets the page enum string from the url path.
     */
    private String getPageEnumToken(final String appLinkPath) {
        // A null or empty path is returned unchanged as null or empty.
        String pageEnumToken = appLinkPath;

        if (!StringUtils.isNullOrEmpty(appLinkPath)) {
            String[] tokens = appLinkPath.split("[/?]");

            if (!ArrayUtils.isEmpty(tokens)) {
                // The first segment names the page; for a path like "EventHistory/abc" or
                // "VideoViewClips?event_id=5" this is "EventHistory" or "VideoViewClips".
                pageEnumToken = tokens[0];
            }
        }

        return pageEnumToken;
    }


    /**
     * finds the action code (target page) for the given string.
     */
    private int getAppLinkActionFromPath(final String pageEnumString) {
        int actionCodeFromPath;

        // With no page string the result is -1, and CustomerSitePageEnum is not consulted.
        if (StringUtils.isNullOrEmpty(pageEnumString)) {
            actionCodeFromPath = -1;
        } else {
            CustomerSitePageEnum pageEnum = CustomerSitePageEnum.getPageEnum(pageEnumString);
            actionCodeFromPath = pageEnum.getAppLinkActionCode();
        }

        return actionCodeFromPath;
    }

    /**
     * find the action code from the string value of the action we want to preform.
     */
    private int getLoginAsActionFromPath(String actionCodeStr) {
        // A missing or non-numeric action falls back to NOT_SET, and that maps to -1 below.
        LaunchActionTypeEnum actionCode = LaunchActionTypeEnum.fromInt(StringUtils.parseInt(
                actionCodeStr, LaunchActionTypeEnum.NOT_SET.getValue()));

        int actionToLaunch;
        switch (actionCode) {
            case LAUNCH_DOORBELL_INSTALL:
                actionToLaunch = 16;
                break;
            case NOT_SET:
            default:
                // Only an unexpected action is logged; a missing action quietly gives -1.
                if (actionCode != LaunchActionTypeEnum.NOT_SET) {
                    AlarmLogger.w("invalid LaunchActionTypeEnum for LoginAs: "
                                    + actionCode);
                }
                actionToLaunch = -1;
        }

        return actionToLaunch;
    }
}
