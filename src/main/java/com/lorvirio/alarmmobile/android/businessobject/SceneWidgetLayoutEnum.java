package com.lorvirio.alarmmobile.android.businessobject;

/**
 * The home-screen layouts a scene widget can have: the standard icon with its label, or the
 * compact 1x1 cell.
 */
public enum SceneWidgetLayoutEnum {
    ICON(0),
    ONE_BY_ONE(1);

    /**
     * The code fromInt maps back to the constant, so codes must stay unique.
     */
    private final int mValue;

    SceneWidgetLayoutEnum(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Unknown values fall back to ICON.
     */
    public static SceneWidgetLayoutEnum fromInt(int value) {
        // For example, 1 gives ONE_BY_ONE, and 7 or -1 give ICON.
        for (SceneWidgetLayoutEnum layout : values()) {
            if (layout.getValue() == value) {
                return layout;
            }
        }
        return ICON;
    }
}
