/*
 * Pairs each web view item constant with a fixed integer id, and maps ids back to constants by a
 * linear search, with NOT_SET for any unmatched id.
 */
package com.lorvirio.alarmmobile.android.businessobject;

/**
 * Valid UrlIds from the PSP
 */
public enum WebViewItemEnum {
    NOT_SET(0),
    ENERGY_CONSUMPTION(1),
    ACCOUNT_SETUP(2),
    CONTACT_SUPPORT(3),
    ENERGY_ASSISTANT(4),
    ENERGY_ENROLLMENT(5),
    OFFER(6),
    MANAGE_NOTIFICATIONS(7),
    ADDRESS_BOOK(8),
    WEBSITE_MESSAGE(9),
    TWITTER_FEED(10),
    /**
     * The ids skip values: 11 is absent here, and 26 and 38 through 50 are absent further down, so
     * those ids resolve to NOT_SET.
     */
    THERMOSTAT_SETUP_WIZARD(12),
    THERMOSTAT_SETTINGS_HELP(13),
    ABERRATION_ENGINE(14),
    DOORBELL_NOTIFICATIONS(15),
    DOORBELL_ADDITIONAL_INFORMATION(16),
    UPSELL_OFFERS_DASHBOARD(17),
    UPSELL_OFFER_DETAIL(18),
    MY_DEALER_PORTAL(19),
    ADD_EQUIPMENT_DEALER_PORTAL(20),
    REPORT(21),
    ACCESS_CONTROL_PLANS(22),
    EMBER_HOME(23),
    SHOP_DEALER_PORTAL(24),
    ACCESS_CONTROL_USERS(25),
    IRRIGATION_PROVISIONING(27),
    CC_REFER_A_FRIEND(28),
    ZWAVE_SCENE(29),
    HOME_VIEW(30),
    PANEL_WIFI_SETTINGS(31),
    DEALER_SURVEY(32),
    ROUTER_LIMITS(33),
    CLIP_DONATION_AGREEMENT(34),
    PRONET_MY_ACCOUNT(35),
    EVENT_MESSAGE_DASHBOARD(36),
    EVENT_MESSAGE_DETAIL(37),
    USERS_MANAGEMENT(51),
    LOGIN_INFORMATION(52),
    INSTALL_TROUBLESHOOTING_WIZARD(53),
    INSTALLATION_WIZARD(54);

    private final int value;

    private WebViewItemEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the first constant, in declaration order, whose value equals the argument; for
     * example, 30 returns HOME_VIEW.
     */
    public static WebViewItemEnum fromInt(int value) {
        for (WebViewItemEnum wvie : values()) {
            if (wvie.getValue() == value)
                return wvie;
        }
        // Unknown ids such as 99 also return NOT_SET, the same result as id 0.
        return NOT_SET;
    }
}
