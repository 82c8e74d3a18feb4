/*
 * Holds one light's scene action: level, whether the light dims, color format and color value.
 * serialize writes these as an XML element after BaseAction's attributes, the Parcel methods carry
 * them between components, and equals and hashCode take every field plus the base ones. isValueSet
 * looks only at the level, so a color without a level counts as unset.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * What a scene does to a light ("alidi"): the level to set it to (0 turns it off, -1 leaves it
 * alone) and, for color lights, the color. The color format follows LightItem: 0 none, 1 RGB with
 * a "#RRGGBB" color value, 3 white with a 0-100 percentage as the color value.
 */
public class ActionLight extends BaseAction {
    private int mLightLevel = -1;
    private boolean mSupportsDimming;
    private int mLightColorFormat;
    /**
     * Starts empty rather than null, though setColorValue and the Parcel constructor can store
     * null, which serialize, equals and hashCode each handle.
     */
    private String mColorValue = "";

    public ActionLight() {

    }

    public int getLightLevel() {
        return mLightLevel;
    }

    public void setLightLevel(int lightLevel) {
        mLightLevel = lightLevel;
    }

    public boolean supportsDimming() {
        return mSupportsDimming;
    }

    public void setSupportsDimming(boolean supportsDimming) {
        mSupportsDimming = supportsDimming;
    }

    public int getLightColorFormat() {
        return mLightColorFormat;
    }

    public void setLightColorFormat(int lightColorFormat) {
        mLightColorFormat = lightColorFormat;
    }

    public String getColorValue() {
        return mColorValue;
    }

    public void setColorValue(String colorValue) {
        mColorValue = colorValue;
    }

    /**
     * The color value is HTML-encoded and null becomes empty: level 80, dimming on, format 1 and
     * color "#FF0000" give ll="80" sd="true" lcf="1" cv="#FF0000"; quotes or ampersands in the
     * value are escaped so the attribute stays well formed.
     */
    @Override
    public String serialize() {
        return String.format("<alidi %1$s ll=\"%2$d\" sd=\"%3$s\" lcf=\"%4$d\" cv=\"%5$s\" />", super.serialize(), mLightLevel,
                Boolean.toString(mSupportsDimming), mLightColorFormat, TextUtils.htmlEncode(mColorValue != null ? mColorValue : ""));
    }

    @Override
    public boolean isValueSet() {
        return mLightLevel != -1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mLightLevel);
        // The boolean travels as one byte, 1 or 0, matching the readByte() != 0 test in the Parcel
        // constructor; the four fields follow the base class's data in this order.
        dest.writeByte(mSupportsDimming ? (byte) 1 : (byte) 0);
        dest.writeInt(mLightColorFormat);
        dest.writeString(mColorValue);
    }

    public static final Parcelable.Creator<ActionLight> CREATOR = new Parcelable.Creator<ActionLight>() {
        @Override
        public ActionLight createFromParcel(Parcel source) {
            return new ActionLight(source);
        }

        @Override
        public ActionLight[] newArray(int size) {
            return new ActionLight[size];
        }
    };

    protected ActionLight(Parcel in) {
        super(in);
        mLightLevel = in.readInt();
        mSupportsDimming = in.readByte() != 0;
        mLightColorFormat = in.readInt();
        mColorValue = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ActionLight that = (ActionLight) o;

        if (mLightLevel != that.mLightLevel) return false;
        if (mSupportsDimming != that.mSupportsDimming) return false;
        if (mLightColorFormat != that.mLightColorFormat) return false;
        // Null-safe string comparison: two null colors are equal, a null and a non-null are not.
        return !(mColorValue != null ? !mColorValue.equals(that.mColorValue) : that.mColorValue != null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + mLightLevel;
        result = 31 * result + (mSupportsDimming ? 1 : 0);
        result = 31 * result + mLightColorFormat;
        result = 31 * result + (mColorValue != null ? mColorValue.hashCode() : 0);
        return result;
    }
}
