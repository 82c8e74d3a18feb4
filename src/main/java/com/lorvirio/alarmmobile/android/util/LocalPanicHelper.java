/*
 * Builds one tappable panic button view per panic item, showing the item's icon, tinted with its
 * type color, and its description. When the user has write permission and a listener is supplied,
 * a touch listener on each icon container reports press and release to the listener. While a
 * button is held, its colors invert (white icon on a panic-colored background) and every other
 * button fades to gray and partial opacity; release reverses both. The touch listeners share the
 * returned view list and the input item list, and rely on both having the same index order.
 */
package com.lorvirio.alarmmobile.android.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.animation.AnimationHelper;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItem;

import java.util.ArrayList;

/**
 * Helper to build panic buttons.
 */
public class LocalPanicHelper {
    /**
     * One helper instance drives every color animation, for both the pressed button and the
     * others.
     */
    private AnimationHelper mAnimationHelper = new AnimationHelper();

    /**
     * Interface definition for callbacks when panic touch action occurs.
     */
    public interface PanicTouchActionListener {
        /**
         * Triggered when panic action button is pressed.
         * @param panicItem Item on which the panic should happen.
         */
        void onActionDown(PanicItem panicItem);

        /**
         * Triggered when panic action button is no longer pressed.
         */
        void onActionUp();
    }

    /**
     * Make an icon and label panic button for each panic item.
     * @param context The current application context.
     * @param panicItems the list of Panic Items.
     * @param touchActionListener The listener for when the touch action for button occurs.
     * @param hasPanicWritePermissions Whether the user has panic write permissions.
     * @return the panic button views, one per panic item.
     */
    public ArrayList<View> buildPanicButtonViews(final Context context,
                                                 final ArrayList<PanicItem> panicItems,
                                                 final PanicTouchActionListener touchActionListener,
                                                 final boolean hasPanicWritePermissions) {
        // Each touch listener captures this list but reads it only when touched, after the loop
        // has added every view. Index j in it must match index j in panicItems.
        ArrayList<View> panicButtonItemViews = new ArrayList<>();
        int grayColor = ContextCompat.getColor(context, R.color.gray);
        final int whiteColor = ContextCompat.getColor(context, R.color.white);
        // Both fade animations are loaded once and the same instances are started on every other
        // button.
        Animation partialFadeInAnim = AnimationUtils.loadAnimation(context, R.anim.partial_fade_in);
        Animation partialFadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.partial_fade_out);

        for (int i = 0; i < panicItems.size(); i++) {
            final PanicItem panicItem = panicItems.get(i);
            final LinearLayout panicItemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.panic_icon_button, null);
            final FrameLayout iconContainer = (FrameLayout) panicItemLayout.findViewById(R.id.icon_container);
            final ImageView panicIcon = (ImageView) panicItemLayout.findViewById(R.id.panic_button_icon);
            final TextView panicIconLabel = (TextView) panicItemLayout.findViewById(R.id.panic_button_label_text);
            // Captured once so the press and release animations recolor the same background
            // drawable.
            final Drawable iconBackground = iconContainer.getBackground();
            panicIcon.setImageResource(panicItem.getPanicTypeEnum().getIconResourceId());
            final int panicColor = ContextCompat.getColor(context, panicItem.getPanicTypeEnum().getColorResourceId());
            BrandingUtils.setImageViewTint(panicIcon, panicColor);
            panicIconLabel.setText(panicItem.getPanicDescription());

            // An effectively final copy of i so the listener can skip its own button when fading
            // the rest.
            final int currentIndex = i;

            // Without permission or a listener the button is still shown but ignores touches.
            if (hasPanicWritePermissions && touchActionListener != null) {
                iconContainer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Masking removes the pointer index bits, so only first-pointer down, up
                        // and cancel are handled; secondary-pointer events fall through.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                // Stops parent views from intercepting the rest of the gesture, so
                                // a drag while holding does not take the touch away from the
                                // button.
                                panicItemLayout.requestDisallowInterceptTouchEvent(true);
                                touchActionListener.onActionDown(panicItem);
                                changePanicButtonToPressedState(panicIcon, iconBackground, panicColor, whiteColor);
                                activateDeactivateOtherPanicButtons(context, false, panicButtonItemViews, panicItems, currentIndex, grayColor, partialFadeOutAnim);
                                break;
                            case MotionEvent.ACTION_UP:
                            // Cancel is treated like up so a gesture that ends abnormally still
                            // ends the panic action and restores every button's colors.
                            case MotionEvent.ACTION_CANCEL:
                                panicItemLayout.requestDisallowInterceptTouchEvent(false);
                                touchActionListener.onActionUp();
                                changePanicButtonToUnPressedState(panicIcon, iconBackground, panicColor, whiteColor);
                                activateDeactivateOtherPanicButtons(context, true, panicButtonItemViews, panicItems, currentIndex, grayColor, partialFadeInAnim);
                                break;
                        }

                        // Consuming every event keeps this view receiving the later up or cancel
                        // for the same gesture.
                        return true;
                    }
                });
            }

            panicButtonItemViews.add(panicItemLayout);
        }

        return panicButtonItemViews;
    }

    /**
     * With activate true each other icon fades from gray to its panic color; with false it goes
     * the other way. The fade animation passed in sets the opacity change.
     */
    private void activateDeactivateOtherPanicButtons(Context context, boolean activate, ArrayList<View> panicButtonItemViews,
                                                     ArrayList<PanicItem> panicItems, int selectedPanicIndex,
                                                     int grayColor, Animation fadeAnim) {
        // animate the color and opacity of every button except the pressed one
        ValueAnimator changeColorAnim;
        for (int j = 0; j < panicButtonItemViews.size(); j++) {
            if (selectedPanicIndex == j) {
                continue;
            }
            ImageView icon = (ImageView) panicButtonItemViews.get(j).findViewById(R.id.panic_button_icon);
            // The color is looked up from panicItems at the same index j, which is only correct
            // while both lists stay aligned.
            int panicColor = ContextCompat.getColor(context, panicItems.get(j).getPanicTypeEnum().getColorResourceId());
            if (activate) {
                changeColorAnim = mAnimationHelper.fadeImageColorChange(grayColor, panicColor, icon);
            } else {
                changeColorAnim = mAnimationHelper.fadeImageColorChange(panicColor, grayColor, icon);
            }
            changeColorAnim.start();
            panicButtonItemViews.get(j).startAnimation(fadeAnim);
        }
    }

    /**
     * Over 200, the icon goes from panic color to white and the background from white to panic
     * color, inverting the button.
     */
    private void changePanicButtonToPressedState(ImageView panicIcon, Drawable background, int panicColor, int whiteColor) {
        mAnimationHelper.fadeImageColorChange(panicColor, whiteColor, panicIcon, 200).start();
        mAnimationHelper.fadeDrawableColorChange(whiteColor, panicColor, background, 200).start();
    }

    /**
     * Reverses the pressed state over the same 200: icon back to panic color, background back to
     * white.
     */
    private void changePanicButtonToUnPressedState(ImageView panicIcon, Drawable background, int panicColor, int whiteColor) {
        mAnimationHelper.fadeImageColorChange(whiteColor, panicColor, panicIcon, 200).start();
        mAnimationHelper.fadeDrawableColorChange(panicColor, whiteColor, background, 200).start();
    }
}
