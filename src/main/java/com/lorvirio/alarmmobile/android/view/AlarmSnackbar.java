package com.lorvirio.alarmmobile.android.view;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;

/**
 * A snackbar built on {@link BaseTransientBottomBar} with its own layout, showing a message
 * and at most one action.
 */

public class AlarmSnackbar extends BaseTransientBottomBar<AlarmSnackbar> {

    /**
     * The background color is applied to the bar's outer view, overriding the base class's
     * background.
     */
    public AlarmSnackbar(ViewGroup parent, View content, BaseTransientBottomBar.ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);

        View panelView = this.getView();
        panelView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.light_gray));
    }

    /** Makes a snackbar to bring the user logistical information in a limited amount
     * of text. Snackbars carry action callback capabilities and a single line of emphasized text
     * to communicate a message to the user.
     *
     * @param parent   The view to find a parent from.
     * @param text     The text to show.
     * @param duration How long to display the message.
     */
    public static AlarmSnackbar make(@NonNull CoordinatorLayout parent,
                                    @NonNull CharSequence text, @Duration int duration) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false for attachToRoot lets the base class attach the content itself.
        final View content = inflater.inflate(R.layout.alarm_snackbar, parent, false);
        final TextView messageView = (TextView) content.findViewById(R.id.snackbar_text);
        final Button actionView  = (Button) content.findViewById(R.id.snackbar_action);

        // The callback holds these two views so it can fade them in and out; it must be given the
        // same views that content contains.
        final ContentViewCallback callback = new ContentViewCallback(messageView, actionView);
        final AlarmSnackbar snackbar = new AlarmSnackbar(parent, content, callback);

        snackbar.setText(text);
        snackbar.setDuration(duration);

        return snackbar;
    }

    /** Makes a snackbar. The snackbar conveys logistical message to the user and may be accompanied
     * by an action callback
     *
     * @param parent   The view to find a parent from.
     * @param resId    The resource ID of the string to show. If the ID does not correspond to an
     *                 existing string it will throw a
     *                 {@link android.content.res.Resources.NotFoundException}.
     * @param duration How long to display the message.
     *
     */
    public static AlarmSnackbar make(@NonNull CoordinatorLayout parent,
                                     @StringRes int resId, @Duration int duration) {
        return make(parent,
                parent.getResources().getText(resId),
                duration);
    }

    /** Sets the text to be displayed in the main widget of the instantiated {@link AlarmSnackbar}.
     * The text should convey information applicable to what activity is being performed by the user.
     *
     * @param message The new text to show.
     */
    public AlarmSnackbar setText(@NonNull CharSequence message) {
        // The view is looked up on every call rather than cached; this works because the snackbar
        // layout has a single snackbar_text.
        final TextView textView = (TextView) getView().findViewById(R.id.snackbar_text);
        textView.setText(message);

        return this;
    }

    /** Sets the action callback of the {@link AlarmSnackbar}. This implementation of the
     * {@link AlarmSnackbar} accepts only one action per {@code Snackbar} instance.
     *
     * @param text     The text of the action item.
     * @param listener The callback behavior to be called when the action item is clicked.
     */
    public AlarmSnackbar setAction(@NonNull CharSequence text,
                                   final View.OnClickListener listener) {
        final Button actionView = (Button) getView().findViewById(R.id.snackbar_action);
        actionView.setText(text);
        // The action starts hidden and appears only once an action is set, which is why the
        // callback checks its visibility.
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss; a null listener throws NullPointerException
                // here and the snackbar stays open.
                listener.onClick(view);
                // Now dismiss
                dismiss();
            }
        });

        return this;
    }

    /** Sets the action callback of the {@link AlarmSnackbar}. This implementation of the
     * {@link AlarmSnackbar} accepts only one action per {@code Snackbar} instance.
     *
     * @param resId    The resource ID of the action text.
     * @param listener The callback behavior to be called when the action item is clicked.
     */
    public AlarmSnackbar setAction(@StringRes int resId, View.OnClickListener listener) {
        // getContext().getText throws Resources.NotFoundException for an unknown resId.
        return setAction(getContext().getText(resId), listener);
    }

    /** Sets the Action Color for the {@link AlarmSnackbar}.
     *
     * @param color The color to turn the color of the action item
     */
    public AlarmSnackbar setActionTextColor(@ColorInt int color) {
        final Button actionView = (Button) getView().findViewById(R.id.snackbar_action);
        actionView.setTextColor(color);

        return this;
    }

    /**
     * A variable adaptation of the original callback to bring the snackbar animations out
     * of {@link android.support.design.widget.Snackbar}.
     */
    public static class ContentViewCallback implements BaseTransientBottomBar.ContentViewCallback {

        private TextView mmMessageView;
        private Button mmActionView;

        public ContentViewCallback(TextView messageView, Button actionView) {
            mmMessageView = messageView;
            mmActionView = actionView;
        }

        @Override
        public void animateContentIn(int delay, int duration) {
            // Alpha is reset to 0 first so the fade-in always starts fully transparent, even if a
            // previous animation stopped partway.
            ViewCompat.setAlpha(mmMessageView, 0f);
            ViewCompat.animate(mmMessageView).alpha(1f).setDuration(duration)
                    .setStartDelay(delay).start();

            // A hidden action button is left alone, so it never flickers during the animation.
            if (mmActionView.getVisibility() == View.VISIBLE) {
                ViewCompat.setAlpha(mmActionView, 0f);
                ViewCompat.animate(mmActionView).alpha(1f).setDuration(duration)
                        .setStartDelay(delay).start();
            }
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            ViewCompat.setAlpha(mmMessageView, 1f);
            ViewCompat.animate(mmMessageView).alpha(0f).setDuration(duration)
                    .setStartDelay(delay).start();

            if (mmActionView.getVisibility() == View.VISIBLE) {
                ViewCompat.setAlpha(mmActionView, 1f);
                ViewCompat.animate(mmActionView).alpha(0f).setDuration(duration)
                        .setStartDelay(delay).start();
            }
        }
    }
}
