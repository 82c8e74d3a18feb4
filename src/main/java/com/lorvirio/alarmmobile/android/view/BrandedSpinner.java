package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;

public class BrandedSpinner extends AppCompatSpinner {

    // Make sure the dropdown isn't immediately under the spinner, so the user doesn't see that all
    // items overlapped each other.
    private static final int DROPDOWN_VERTICAL_OFFSET = (int) ScreenUtils.dpToPixels(10);

    /**
     * Creates a new empty spinner.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     */
    public BrandedSpinner(Context context) {
        super(context);
        init(context);
    }

    /**
     * Creates a new spinner with the given context and spinner mode.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param mode    Constant describing how the user will select choices from the spinner.
     */
    public BrandedSpinner(Context context, int mode) {
        super(context, mode);
        init(context);
    }

    /**
     * Construct a new spinner with the given context's theme, the supplied attribute set, and default mode. If the spinner is dropdown mode,
     * the dropdown's width will match the spinner's width.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public BrandedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Construct a new spinner with the given context's theme, the supplied attribute set, and default style.
     *
     * @param context      The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public BrandedSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Constructs a new spinner with the given context's theme, the supplied attribute set, default style and spinner mode. If the
     * spinner is dropdown mode, the dropdown's width will match the spinner's width.
     *
     * @param context      The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     * @param mode         Constant describing how the user will select choices from the spinner.
     */
    public BrandedSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
        init(context);
    }

    /**
     * Constructs a new spinner using the given context as a source of the theme, resources, etc. to inflate from, and use the supplied
     * attribute set and default style. The mode of the Spinner will be determined by the {@code mode} attribute. If the spinner is dropdown mode,
     * the dropdown's width will match the spinner's width.
     *
     * @param context      The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     * @param mode         Constant describing how the user will select choices from the spinner.
     * @param popupTheme   The resources used to inflate all views created. If a popup is shown and it has no context, this will be used.
     *                     If you are inflating your appearance XML file, you can use the id of that {@code <style>} here to set the theme your
     *                     popup is shown with.
     */
    public BrandedSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
        init(context);
    }

    /**
     * Every constructor calls this after super, so the tint and dropdown offset apply however the
     * spinner is created.
     */
    private void init(Context context) {
        // Tints the background with white from resources using SRC_ATOP, so the drawable's shape
        // stays and only its color changes.
        getBackground().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP);
        setDropDownVerticalOffset(DROPDOWN_VERTICAL_OFFSET);
    }
}
