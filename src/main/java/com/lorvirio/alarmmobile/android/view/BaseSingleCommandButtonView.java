package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.view.wrapper.BaseSingleCommandControlView;

/**
 * Abstract view that defines a single command button, which is built with
 * text, a button image, and a custom drawable as the background.
 */
public abstract class BaseSingleCommandButtonView extends BaseSingleCommandControlView<CommandButton> {

    protected TextView mButtonText;
    protected ImageView mButtonImage;

    public BaseSingleCommandButtonView(Context context, CommandButton commandControl) {
        super(context, commandControl);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        mButtonText.setEnabled(isEnabled);
        // Text and image colors come from the command control, swapping to its disabled colors so
        // the look follows the enabled state.
        setButtonTextColor(isEnabled ? mCommandControl.getTextColor() : mCommandControl.getTextDisabledColor());
        setButtonImageColor(isEnabled ? mCommandControl.getAccentColor() : mCommandControl.getDisabledColor());
    }

    @Override
    public void update(CommandButton command) {
        // The superclass update runs first, then the text, image and background are taken from the
        // given command.
        super.update(command);
        setButtonText(command.getText());
        setButtonImage(command.getImageDrawableRes());
        setButtonDrawable(command.getControlType());
    }

    @Override
    public View init(Context context) {
        // The child views are looked up after super.init inflates the layout; the setters below
        // must not run before this.
        View view = super.init(context);
        mButtonText = (TextView) view.findViewById(R.id.button_text);
        mButtonImage = (ImageView) view.findViewById(R.id.button_image);

        return view;
    }

    /**
     * Sets the text on the face of the button.
     *
     * @param text The text
     */
    public void setButtonText(String text) {
        mButtonText.setText(text);
    }

    /**
     * Sets the text color of the button.
     *
     * @param color The color
     */
    public void setButtonTextColor(int color) {
        mButtonText.setTextColor(color);
    }

    /**
     * Sets the image drawable on this button.
     *
     * @param drawable The drawable
     */
    public void setButtonImage(int drawable) {
        // A resource ID of 0 or less leaves the current image unchanged.
        if (mButtonImage != null && drawable > 0)
            mButtonImage.setImageResource(drawable);
    }

    /**
     * Sets the image's color on the button.
     *
     * @param color The color
     */
    public void setButtonImageColor(int color) {
        if (mButtonImage != null)
            BrandingUtils.setImageViewTint(mButtonImage, color);
    }

    /**
     * Sets the background of this button.
     *
     * @param background The resource ID of the drawable to use as this view's background.
     */
    public abstract void setButtonDrawable(int background);
}
