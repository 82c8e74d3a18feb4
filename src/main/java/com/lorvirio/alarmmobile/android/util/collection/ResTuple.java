/*
 * Holds one fixed set of resource values (icon ids, colors, a text, an optional polling text and a
 * background) and carries it through an Android Parcel. The three public constructors fill the
 * values they don't take with 0 or null and all pass through one private constructor.
 * writeToParcel and the Parcel constructor must list the fields in the same order, which is not
 * the order they are declared in.
 */
package com.lorvirio.alarmmobile.android.util.collection;

import android.os.Parcel;
import android.os.Parcelable;

public class ResTuple implements Parcelable {

    /**
     * Being null, this leaves pollingStr null for every constructor that is not given one.
     */
    protected static final String RES_STRING_UNDEFINED = null;

    public final int icon;
    public final int iconHd;
    public  final int color;
    public final String str;
    public final int colorText;
    public final int secondaryColor;
    public final String pollingStr;
    public final int background;

    public ResTuple(int icon, int iconHd, int color, int colorText, int secondaryColor, String str, int background) {
        // Note the argument order: colorText comes before secondaryColor and str before
        // pollingStr, unlike the field declarations.
        this(icon, iconHd, color, colorText, secondaryColor, str, RES_STRING_UNDEFINED, background);
    }

    public ResTuple(int icon, int iconHd, int color, int colorText, String str) {
        // secondaryColor and background default to 0 here and in the next constructor.
        this(icon, iconHd, color, colorText, 0, str, RES_STRING_UNDEFINED, 0);
    }

    public ResTuple(int icon, int iconHd, int color, int colorText, String str, String pollingStr) {
        this(icon, iconHd, color, colorText, 0, str, pollingStr, 0);
    }

    private ResTuple(int icon, int iconHd, int color, int colorText, int secondaryColor, String str, String pollingStr, int background) {
        this.icon = icon;
        this.iconHd = iconHd;
        this.color = color;
        this.colorText = colorText;
        this.secondaryColor = secondaryColor;
        this.str = str;
        this.pollingStr = pollingStr;
        this.background = background;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is icon, iconHd, color, colorText, secondaryColor, str, pollingStr,
        // background; adding or moving a field means changing both this method and the Parcel
        // constructor alike, or every later value is read into the wrong field.
        dest.writeInt(this.icon);
        dest.writeInt(this.iconHd);
        dest.writeInt(this.color);
        dest.writeInt(this.colorText);
        dest.writeInt(this.secondaryColor);
        dest.writeString(this.str);
        dest.writeString(this.pollingStr);
        dest.writeInt(this.background);
    }

    /**
     * Used by CREATOR; reads values back in exactly the write order above.
     */
    protected ResTuple(Parcel in) {
        this.icon = in.readInt();
        this.iconHd = in.readInt();
        this.color = in.readInt();
        this.colorText = in.readInt();
        this.secondaryColor = in.readInt();
        this.str = in.readString();
        this.pollingStr = in.readString();
        this.background = in.readInt();
    }

    public static final Creator<ResTuple> CREATOR = new Creator<ResTuple>() {
        @Override
        public ResTuple createFromParcel(Parcel source) {
            return new ResTuple(source);
        }

        @Override
        public ResTuple[] newArray(int size) {
            return new ResTuple[size];
        }
    };
}
