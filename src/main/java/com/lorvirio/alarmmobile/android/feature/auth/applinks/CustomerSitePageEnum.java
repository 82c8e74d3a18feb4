package com.lorvirio.alarmmobile.android.feature.auth.applinks;

/**
 * Enumeration of valid customer site pages available for an app link request.
 * Enumeration values have an associated app link action code and page enum string used
 * to launch the desired destination.
 */
enum CustomerSitePageEnum {
    EVENT_HISTORY("EventHistory", 1),
    EDIT_NOTIFICATIONS("NotificationsCenter", 12),
    VIEW_VIDEO_CLIP("VideoViewClips", 13),
    WELCOME_LETTER("WelcomeLetter", 107),
    /**
     * Code -1 is not handled in the app link switch, so a landing page link only opens login.
     */
    LOGIN("LandingPage", -1),
    EMBER_SCENES("EmberScenes", 19),
    EMBER_ALERTS_ISSUES("EmberAlertsIssues", 20),
    EMBER_REPORTS("EmberReports", 21),
    /**
     * Shares code 21 with EMBER_REPORTS; the two are told apart by the page enum string passed
     * along with the code.
     */
    REFER_A_FRIEND("ReferAFriend", 21),
    DEALER_SSO_MY_ACCOUNT("EmberSSOMyAccount", 24),
    // unmatched pages use the customer page action
    UNKNOWN("NotDefined", 21);

    private final String pageEnumString;

    private final int appLinkActionCode;

    CustomerSitePageEnum(final String pageEnumString, final int appLinkActionCode) {
        this.pageEnumString = pageEnumString;
        this.appLinkActionCode = appLinkActionCode;
    }

    @Override
    public String toString() {
        return pageEnumString;
    }

    /**
     * Gets the associated app link action code used to launch the desired destination.
     *
     * @return Associated app link code.
     */
    public int getAppLinkActionCode() { return appLinkActionCode; }

    /**
     * Returns the CustomerSitePageEnum for a page enum string value. Returns UNKNOWN if no match.
     *
     * @param pageEnumFromUrl String used to represent pages in url from {@link AppLinkParser}
     */
    public static CustomerSitePageEnum getPageEnum(final String pageEnumFromUrl) {
        // A null or unmatched input returns UNKNOWN and never null, so callers can read the action
        // code without a null check.
        CustomerSitePageEnum customerSitePageEnum = UNKNOWN;

        if (pageEnumFromUrl != null) {
            for (CustomerSitePageEnum customerSitePage : CustomerSitePageEnum.values()) {
                // The match ignores case, so "eventhistory" finds EVENT_HISTORY. If two strings
                // were equal apart from case, the first one declared would win.
                if (customerSitePage.toString().toLowerCase().equals(pageEnumFromUrl.toLowerCase())) {
                    customerSitePageEnum = customerSitePage;
                    break;
                }
            }
        }

        return customerSitePageEnum;
    }
}
