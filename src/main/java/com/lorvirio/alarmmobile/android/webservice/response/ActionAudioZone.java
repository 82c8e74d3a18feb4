/*
 * Holds one audio zone's scene action, writes it as an XML element after BaseAction's own
 * attributes, and moves it across a Parcel; isValueSet reports whether the action changes
 * anything.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a scene does to an audio zone ("aazdi"): whether to turn it on or off (1 on, 0 off, -1
 * leave it) and the volume to set (-1 leaves it).
 */
public class ActionAudioZone extends BaseAction {
    private int mPower = -1;
    private int mVolume = -1;

    public ActionAudioZone() {

    }

    public int getPower() {
        return mPower;
    }

    public void setPower(int power) {
        mPower = power;
    }

    public int getVolume() {
        return mVolume;
    }

    public void setVolume(int volume) {
        mVolume = volume;
    }

    /**
     * super.serialize() fills the first placeholder, so power 1 and volume 40 give <aazdi …
     * pwr="1" vol="40" /> with the base attributes where the dots are.
     */
    @Override
    public String serialize() {
        return String.format("<aazdi %1$s pwr=\"%2$d\" vol=\"%3$d\" />", super.serialize(), mPower, mVolume);
    }

    @Override
    public boolean isValueSet() {
        // True when either value differs from -1; power -1 with volume 30 still counts as set.
        return mPower != -1 || mVolume != -1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These fields follow the base class's data and are read back in the same order by the
        // Parcel constructor; changing one order without the other misreads them.
        super.writeToParcel(dest, flags);
        dest.writeInt(mPower);
        dest.writeInt(mVolume);
    }

    public static final Parcelable.Creator<ActionAudioZone> CREATOR = new Parcelable.Creator<ActionAudioZone>() {
        @Override
        public ActionAudioZone createFromParcel(Parcel source) {
            return new ActionAudioZone(source);
        }

        @Override
        public ActionAudioZone[] newArray(int size) {
            return new ActionAudioZone[size];
        }
    };

    protected ActionAudioZone(Parcel in) {
        super(in);
        mPower = in.readInt();
        mVolume = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ActionAudioZone that = (ActionAudioZone) o;
        return mPower == that.mPower && mVolume == that.mVolume;
    }

    @Override
    public int hashCode() {
        // Base hash h, power 1 and volume 40 give (31h + 1) * 31 + 40 = 961h + 71.
        int result = super.hashCode();
        result = 31 * result + mPower;
        result = 31 * result + mVolume;
        return result;
    }
}
