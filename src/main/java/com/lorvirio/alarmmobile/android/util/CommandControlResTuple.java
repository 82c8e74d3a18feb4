/*
 * Parcelable resource set for a command control. It adds a command type plus disabled, text and
 * disabled-text colors to the fields ResTuple already carries.
 */
package com.lorvirio.alarmmobile.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

public class CommandControlResTuple extends ResTuple
{
	public final int type;

	public final int colorDisabled;
	public final int textColor;
	public final int textColorDisabled;

	public CommandControlResTuple(int p_drawableNavDrawerResId, int p_drawableDashboardResId, int p_colorEnabled, int p_colorDisabled, String p_label, int p_commandType, int p_textColor, int p_textColorDisabled)
	{
		// p_colorEnabled is passed for both color arguments of the ResTuple constructor.
		super(p_drawableNavDrawerResId, p_drawableDashboardResId, p_colorEnabled, p_colorEnabled, p_label);

		type = p_commandType;

		colorDisabled = p_colorDisabled;
		textColor = p_textColor;
		textColorDisabled = p_textColorDisabled;
	}

	@Override
	public void writeToParcel(Parcel p_out, int p_flags)
	{
		// Parent fields are written first and the Parcel constructor reads them in the same order;
		// any change to either order shifts every value read back.
		super.writeToParcel(p_out, p_flags);

		p_out.writeInt(type);

		p_out.writeInt(colorDisabled);
		p_out.writeInt(textColor);
		p_out.writeInt(textColorDisabled);
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<CommandControlResTuple> CREATOR = new Parcelable.Creator<CommandControlResTuple>()
	{
		@Override
		public CommandControlResTuple createFromParcel(Parcel p_in)
		{
			return new CommandControlResTuple(p_in);
		}

		@Override
		public CommandControlResTuple[] newArray(int p_size)
		{
			return new CommandControlResTuple[p_size];
		}
	};

	protected CommandControlResTuple(Parcel p_in)
	{
		super(p_in);

		type = p_in.readInt();

		colorDisabled = p_in.readInt();
		textColor = p_in.readInt();
		textColorDisabled = p_in.readInt();
	}
}
