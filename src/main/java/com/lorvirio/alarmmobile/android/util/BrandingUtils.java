/*
 * Applies branding colors to views, windows, action bars and the task entry shown in recents, and
 * builds the item list for the what's new dialog. darkenHexColor is the helper BrandingManager
 * uses for its status bar color. The button fade helpers attach a touch listener that dims a group
 * of views while one is pressed.
 */
package com.lorvirio.alarmmobile.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.bestbuy.R;

import java.util.ArrayList;
import java.util.List;

public class BrandingUtils
{
	public static void setImageViewTint(ImageView p_imageView, int tint)
	{
		Drawable drawable = p_imageView.getDrawable();

		if (drawable != null)
		{
			// mutate() gives this view its own drawable state, so the filter does not tint other
			// views sharing the resource. SRC_IN replaces every opaque pixel with the tint and
			// keeps only the shape.
			drawable.mutate().setColorFilter(tint, PorterDuff.Mode.SRC_IN);
		}
	}

	public static void setHDImageViewTint(ImageView p_imageView, int tint)
	{
		Drawable drawable = p_imageView.getDrawable();

		if (drawable != null)
		{
			// MULTIPLY scales the image's own colors by the tint, so shading and detail survive
			// instead of flattening to one color.
			drawable.mutate().setColorFilter(tint, PorterDuff.Mode.MULTIPLY);
		}
	}

	public static void setBackgroundTint(View p_view, int tint)
	{
		// The view must have a background; a null one throws NullPointerException at mutate().
		Drawable drawable = p_view.getBackground();
		drawable.mutate().setColorFilter(tint, PorterDuff.Mode.SRC_IN);
	}

	public static void setStatusBarColor(Window p_window, int statusBarColor)
	{
		// Window.setStatusBarColor exists only from API 21, so on older releases the status bar is
		// left unchanged.
		if (VersionUtils.isVersionAtLeastLollipop())
		{
			p_window.setStatusBarColor(statusBarColor);
		}
	}

	/**
	 * The NewApi warning is suppressed because the API 21 TaskDescription calls below run only
	 * inside the VersionUtils version test.
	 */
	@SuppressWarnings("NewApi")
	public static void setTaskDescriptionBranding(Activity p_activity, Resources p_resources, int taskDescriptionColor)
	{
		if (VersionUtils.isVersionAtLeastLollipop())
		{
			ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(p_resources.getString(R.string.app_name),
					BitmapFactory.decodeResource(p_resources, R.mipmap.application_icon),
					taskDescriptionColor);
			p_activity.setTaskDescription(description);
		}
	}

	public static void setToolbarColor(ActionBar p_toolbar, int p_toolbarColor)
	{
		if (p_toolbar != null)
		{
			p_toolbar.setBackgroundDrawable(new ColorDrawable(p_toolbarColor));
		}
	}

	public static void brandWindow(Activity p_activity, Window p_window, ActionBar p_toolbar, Resources p_resources, int statusBarColor, int toolbarColor, int taskDescriptionColor)
	{
		setStatusBarColor(p_window, statusBarColor);
		setToolbarColor(p_toolbar, toolbarColor);
		setTaskDescriptionBranding(p_activity, p_resources, taskDescriptionColor);
	}

	/**
	 * Keeps only items whose isAvailable(resources) is true. If none remain, it returns a single
	 * bug-fixes entry, so the result always holds at least one item.
	 */
	public static List<WhatsNewFeatureItem> getWhatsNewItemList(Resources p_resources)
	{
		List<WhatsNewFeatureItem> codeBaseWhatsNewFeatureItemList = getCodeBaseWhatsNewFeatureItems(p_resources);
		List<WhatsNewFeatureItem> brandedWhatsNewFeatureItems = new ArrayList<>();

		for (WhatsNewFeatureItem featureItem : codeBaseWhatsNewFeatureItemList)
		{
			if(featureItem.isAvailable(p_resources))
			{
				brandedWhatsNewFeatureItems.add(featureItem);
			}
		}

		if(brandedWhatsNewFeatureItems.isEmpty())
		{
			brandedWhatsNewFeatureItems.add(new WhatsNewFeatureItem(WhatsNewFeature.BUG_FIXES,
					p_resources.getString(R.string.whats_new_dialog_entry_title_bug_fixes),
					p_resources.getString(R.string.whats_new_dialog_entry_text_bug_fixes),
					R.drawable.icn_schedule_custom));
		}

		return brandedWhatsNewFeatureItems;
	}

	private static List<WhatsNewFeatureItem> getCodeBaseWhatsNewFeatureItems(Resources p_resources)
	{
		// Candidate list before the availability filter; it holds one image sensor entry.
		List<WhatsNewFeatureItem> whatsNewFeatureItemList = new ArrayList<>();
		whatsNewFeatureItemList.add(new WhatsNewFeatureItem(WhatsNewFeature.IMAGE_SENSOR,
				p_resources.getString(R.string.whats_new_dialog_entry_title_1),
				p_resources.getString(R.string.whats_new_dialog_entry_text_1),
				R.drawable.icn_feature_images));

		return whatsNewFeatureItemList;
	}

	public static int darkenHexColor(int p_color)
	{
		// Keeps the top bit of each RGB channel, halves the lower bits and forces alpha to 0xff.
		// For example, 0xFF3366CC becomes 0xFF1933A6 and 0xFFFFFFFF becomes 0xFFBFBFBF. The 0x7e
		// mask drops each channel's bit 0, so the shift cannot carry it into the top bit of the
		// channel below.
		int darkenedColor = 0x808080 & p_color;
		darkenedColor = darkenedColor | ((0x7e7e7e & p_color) >> 1);
		darkenedColor = 0xff000000 | darkenedColor;

		return darkenedColor;
	}

	public static void setButtonFade(final View p_button, final PollingIdProvider p_pollingIdProvider)
	{
		// Fades only the touched button and passes false for waiting, so the provider is never
		// queried on this path.
		setButtonFade(p_button, new View[]{p_button}, false, p_pollingIdProvider);
	}

	public static void setButtonFade(View p_button, final View[] p_buttons, final boolean p_waitWhilePolling, final PollingIdProvider p_pollingIdProvider)
	{
		p_button.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Only a clickable touched view triggers the fade; with p_waitWhilePolling set,
				// nothing fades while the provider reports polling.
				if (v.isClickable() && (!p_waitWhilePolling || !p_pollingIdProvider.isPolling()))
				{
					for (View button : p_buttons)
					{
						// Alpha is read on each event, so the change is relative: 1.0 drops to 0.5
						// on press and goes back to 1.0 on release or cancel.
						float savedAlpha = button.getAlpha();

						switch (event.getActionMasked())
						{
							case MotionEvent.ACTION_DOWN:
								button.setAlpha(savedAlpha / 2);
								break;
							case MotionEvent.ACTION_CANCEL:
							case MotionEvent.ACTION_UP:
								button.setAlpha(savedAlpha * 2);
								break;
						}
					}
				}
				// Returning false leaves the event unconsumed, so the view's normal click handling
				// still runs.
				return false;
			}
		});
	}
}
