/*
 * Resolves the app's branding colors, logos and messages from values stored through a
 * BrandingAdapter, and falls back to the app's color resources when no primary color is stored.
 * The adapter returns -1 for an unset primary color. That one stored value therefore switches the
 * refresh, status bar, branding, accent and toolbar colors from resource defaults to derived
 * colors together. Setters and clear methods pass straight to the same adapter, so later getters
 * read what they wrote.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.database.BrandingAdapter;
import com.lorvirio.alarmmobile.android.database.BrandingPreferencesAdapter;

public class BrandingManager
{
	private BrandingAdapter mBrandingAdapter;
	private Context         mContext;

	public BrandingManager(Context p_context)
	{
		mContext = p_context;
		// Each manager builds its own BrandingPreferencesAdapter, and every getter queries it
		// again rather than caching a value.
		mBrandingAdapter = new BrandingPreferencesAdapter(p_context);
	}

	public boolean hasCustomBrandingColor()
	{
		// Tests the resolved color, not the stored one, so this is false whenever the result is -1
		// (ARGB 0xFFFFFFFF). That holds whether the value was stored and forced opaque or came
		// from the branding_primary resource.
		return (getBrandingColor() != -1);
	}

	public boolean hasDarkBrandingColor()
	{
		// True only when no primary color is stored (the adapter returns -1), which is the case
		// that selects resource defaults below.
		return (mBrandingAdapter.getPrimaryColor() == -1);
	}

	public int getRefreshColor()
	{
		int refreshColor;

		if (!hasDarkBrandingColor())
		{
			int fullColor = getBrandingColor();
			// Same math as BrandingUtils.darkenHexColor: each channel keeps its top bit and halves
			// the rest, so 0xFF3366CC gives 0xFF1933A6.
			int noAlphaColor = fullColor & 0x808080;
			noAlphaColor = noAlphaColor | ((fullColor & 0x7e7e7e) >> 1);

			refreshColor = 0xff000000 | noAlphaColor;
		}
		else
		{
			refreshColor = mContext.getResources().getColor(R.color.pull_to_refresh_color);
		}

		return refreshColor;
	}

	public String getDealerName()
	{
		return mBrandingAdapter.getDealerName();
	}

	public int getNotificationBarColor()
	{
		int statusBarColor;

		if (!hasDarkBrandingColor())
		{
			statusBarColor = BrandingUtils.darkenHexColor(getBrandingColor());
		}
		else
		{
			statusBarColor = mContext.getResources().getColor(R.color.notification_bar_color);
		}

		return statusBarColor;
	}

	public int getBrandingColor()
	{
		// OR-ing in 0xff000000 forces full alpha, so a stored value without an alpha byte still
		// paints opaque.
		return (mBrandingAdapter.getPrimaryColor() != -1) ? 0xff000000 | mBrandingAdapter.getPrimaryColor() : mContext.getResources().getColor(R.color.branding_primary);
	}

	public int getAccentColor()
	{
		// A stored accent is used only when a primary is also stored, and it is returned without
		// forcing its alpha. An unset accent (-1) falls back to the branding color.
		return (mBrandingAdapter.getPrimaryColor() != -1) ? (mBrandingAdapter.getAccentColor() != -1 ? mBrandingAdapter.getAccentColor() : getBrandingColor()) : mContext.getResources().getColor(R.color.branding_accent);
	}

	public int getToolbarColor()
	{
		return (mBrandingAdapter.getPrimaryColor() != -1) ? 0xff000000 | mBrandingAdapter.getPrimaryColor() : mContext.getResources().getColor(R.color.toolbar_color);
	}

	public int getToolbarIconColor()
	{
		return mContext.getResources().getColor(R.color.action_bar_icon_color);
	}

	public boolean hasHeaderLogo()
	{
		return (mBrandingAdapter.getHeaderLogo() != null);
	}

	public byte[] getHeaderLogo()
	{
		return mBrandingAdapter.getHeaderLogo();
	}

	public byte[] getFooterLogo()
	{
		return mBrandingAdapter.getFooterLogo();
	}

	public byte[] getLoginLogo()
	{
		return mBrandingAdapter.getLoginLogo();
	}

	public int getHashCode()
	{
		return mBrandingAdapter.getHashCode();
	}

	public String getInsufficientServicePlanMessage()
	{
		return mBrandingAdapter.getInsufficientServicePlanMessage();
	}

	public String getLegalAgreementsMessage()
	{
		return mBrandingAdapter.getLegalAgreementsMessage();
	}

	public void setDealerId(int p_dealerId)
	{
		mBrandingAdapter.setDealerId(p_dealerId);
	}

	public void setPrimaryColor(int p_color)
	{
		mBrandingAdapter.setPrimaryColor(p_color);
	}

	public void setLoginLogo(byte[] p_logo)
	{
		mBrandingAdapter.setLoginLogo(p_logo);
	}

	public void setHeaderLogo(byte[] p_logo)
	{
		mBrandingAdapter.setHeaderLogo(p_logo);
	}

	public void setFooterLogo(byte[] p_logo)
	{
		mBrandingAdapter.setFooterLogo(p_logo);
	}

	public void setHashCode(int p_hashCode)
	{
		mBrandingAdapter.setHashCode(p_hashCode);
	}

	public void setInsufficientServicePlanMessage(String message)
	{
		mBrandingAdapter.setInsufficientServicePlanMessage(message);
	}

	public void setLegalAgreementsMessage(String message)
	{
		mBrandingAdapter.setLegalAgreementsMessage(message);
	}

	public void clearLoginLogo()
	{
		mBrandingAdapter.clearLoginLogo();
	}

	public void clearHeaderLogo()
	{
		mBrandingAdapter.clearHeaderLogo();
	}

	public void clearFooterLogo()
	{
		mBrandingAdapter.clearFooterLogo();
	}
}
