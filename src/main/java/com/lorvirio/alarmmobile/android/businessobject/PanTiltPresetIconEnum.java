/*
 * Maps integer pan-tilt preset codes to icon drawables. fromInt falls back to UNKNOWN (-1), which
 * uses the same full-view icon as FULL, so an unrecognized code still shows the full-view icon.
 */
package com.lorvirio.alarmmobile.android.businessobject;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public enum PanTiltPresetIconEnum {
    UNKNOWN(-1, R.drawable.icn_video_pt_fullview),
    FULL(0, R.drawable.icn_video_pt_fullview),
    CENTER(1, R.drawable.icn_video_pt_center),
    TOP_LEFT(2, R.drawable.icn_video_pt_preset_tl),
    TOP_RIGHT(3, R.drawable.icn_video_pt_preset_tr),
    BOTTOM_RIGHT(4, R.drawable.icn_video_pt_preset_br),
    BOTTOM_LEFT(5, R.drawable.icn_video_pt_preset_bl);


    private final int value;
    private final int icon;

    PanTiltPresetIconEnum(int value,int icon) {
        this.value = value;
        this.icon = icon;
    }

    public int getValue() {
        return this.value;
    }

    public int getIcon() {return this.icon;}

    /**
     * Scans values() in order. Example: fromInt(3) gives TOP_RIGHT, and fromInt(6) gives UNKNOWN.
     */
    public static PanTiltPresetIconEnum fromInt(int i) {
        for (PanTiltPresetIconEnum type : PanTiltPresetIconEnum.values()) {
            if (type.getValue() == i) {
                return type;
            }
        }
        return PanTiltPresetIconEnum.UNKNOWN;
    }
}
