/*
 * Builder writes every setting into one Bundle that becomes the fragment's arguments.
 * onCreateDialog reads that Bundle back into a MaterialDialog.Builder: title, then custom view or
 * message, spinner, single-choice list, text input, buttons and cancelability. A positive press
 * first copies the list selection and typed text into the arguments, then runs the subclass hook,
 * then calls sendResult. sendResult packs the arguments into an Intent and looks the listener up
 * by tag, first the activity and then the fragment tree, depth first. The mResultSent flag stops
 * any later button press or cancel from sending again.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.List;

/**
 * The app's dialog: a title, a message or custom view, an optional list, input or spinner, and up
 * to three buttons. Everything it shows is kept in its arguments, so it survives recreation. The
 * listener is kept by its tag only; a button press sends onDialogFinished to the activity or
 * fragment whose getListenerTag matches, with result 1 for the positive button, 0 for the negative
 * button or a cancel and 2 for the neutral button. Subclasses may put result data into the
 * "extra_args" bundle of the arguments in the ...ButtonClicked hooks, which run before the result
 * is sent.
 */
public class AlarmDialogFragmentNew extends DialogFragment {

    public static final int RESULT_NEGATIVE = 0;
    public static final int RESULT_POSITIVE = 1;
    public static final int RESULT_NEUTRAL = 2;

    /**
     * Keys of the arguments Bundle. A Bundle's getInt gives 0 for a missing key, so 0 means "not
     * set" for every resource id below.
     */
    private static final String ARG_TAG = "tag";
    private static final String ARG_REQUEST_CODE = "request_code";
    private static final String ARG_BRANDING_COLOR = "branding_color";
    private static final String ARG_TITLE_RESOURCE_ID = "title_resource_id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_TITLE_STRING = "title_string";
    private static final String ARG_MESSAGE_RESOURCE_ID = "message_resource_id";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE_BUTTON_RESOURCE_ID = "positive_button_resource_id";
    private static final String ARG_POSITIVE_BUTTON_TEXT = "positive_button_text";
    private static final String ARG_NEGATIVE_BUTTON_RESOURCE_ID = "negative_button_resource_id";
    private static final String ARG_NEGATIVE_BUTTON_TEXT = "negative_button_text";
    private static final String ARG_NEUTRAL_BUTTON_RESOURCE_ID = "neutral_button_resource_id";
    private static final String ARG_PROGRESS = "progress";
    private static final String ARG_CANCELABLE = "cancelable";
    private static final String ARG_STACK_BUTTONS = "stack_buttons";
    /**
     * ARG_EXTRA_ARGS, ARG_SELECTED_SINGLE_CHOICE_ITEM, ARG_INPUT and
     * ARG_SELECTED_MULTI_CHOICE_ITEMS double as the extra names of the result Intent. A listener
     * reads them by the same strings, as VideoSettingsFragment does with
     * "selected_single_choice_item" and "extra_args".
     */
    private static final String ARG_EXTRA_ARGS = "extra_args";
    private static final String ARG_SINGLE_CHOICE_ITEMS = "single_choice_items";
    private static final String ARG_SELECTED_SINGLE_CHOICE_ITEM = "selected_single_choice_item";
    private static final String ARG_INPUT = "text_input";
    // The check boxes of a multiple choice dialog, kept up to date by the subclass that shows them.
    private static final String ARG_SELECTED_MULTI_CHOICE_ITEMS = "selected_multi_choice_items";

    /**
     * A plain field, not an argument, so a recreated dialog starts with it false again.
     */
    private boolean mResultSent;

    public AlarmMobile getApplicationInstance() {
        return AlarmMobile.getApplicationInstance();
    }

    public AlarmApplication getAlarmApplication() {
        return getApplicationInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments the dialog is cancelable; with them the stored flag decides,
        // defaulting to true.
        setCancelable(args == null || args.getBoolean(ARG_CANCELABLE, true));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            setTitle(args, builder);

            // A custom view and a message cannot both be shown; the custom view wins.
            View customView = getCustomView(args);
            if (customView != null) {
                builder.customView(customView, false);
            } else if (args.containsKey(ARG_MESSAGE)) {
                // A message given as a CharSequence wins over one given as a resource id.
                builder.content(args.getCharSequence(ARG_MESSAGE));
            } else if (args.getInt(ARG_MESSAGE_RESOURCE_ID) != 0) {
                builder.content(args.getInt(ARG_MESSAGE_RESOURCE_ID));
            }

            if (args.getBoolean(ARG_PROGRESS)) {
                // Indeterminate, so no maximum is needed and 0 is passed.
                builder.progress(true, 0);
            }

            String[] singleChoiceItems = args.getStringArray(ARG_SINGLE_CHOICE_ITEMS);
            if (singleChoiceItems != null) {
                // The preselected index defaults to -1, meaning none. The callback accepts every
                // tap and sends nothing; the chosen index is read from the dialog only when the
                // positive button is pressed.
                builder.items((CharSequence[]) singleChoiceItems)
                        .itemsCallbackSingleChoice(args.getInt(ARG_SELECTED_SINGLE_CHOICE_ITEM, -1),
                                new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        return true;
                                    }
                                });
            }

            if (args.containsKey(ARG_INPUT)) {
                // No hint, the stored text as prefill, and empty input allowed. The callback
                // ignores the text, which keepDialogState reads on a positive press instead.
                builder.input(null, args.getString(ARG_INPUT), true, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                });
            }

            initButtons(args, builder);
            // Mirrors the setCancelable call made in onCreate.
            builder.cancelable(args.getBoolean(ARG_CANCELABLE, true));
        }

        return builder.build();
    }

    /**
     * The view shown in place of the message; none by default.
     */
    protected View getCustomView(Bundle args) {
        // Subclasses return a view here to replace the message; onCreateDialog adds it without
        // wrapping it in a scroll view.
        return null;
    }

    protected void setTitle(Bundle args, MaterialDialog.Builder builder) {
        // Title precedence is CharSequence title, then String title, then resource id; with none
        // of them the dialog has no title.
        if (args.containsKey(ARG_TITLE)) {
            builder.title(args.getCharSequence(ARG_TITLE));
        } else if (args.containsKey(ARG_TITLE_STRING)) {
            builder.title(args.getString(ARG_TITLE_STRING));
        } else if (args.getInt(ARG_TITLE_RESOURCE_ID) != 0) {
            builder.title(args.getInt(ARG_TITLE_RESOURCE_ID));
        }
    }

    /**
     * Adds the buttons named in the arguments, in the branding color when one is given.
     */
    protected void initButtons(Bundle args, MaterialDialog.Builder builder) {
        // Builder always stores a color, so built dialogs always get one; it tints the buttons and
        // also the dialog's widgets.
        if (args.containsKey(ARG_BRANDING_COLOR)) {
            int brandingColor = args.getInt(ARG_BRANDING_COLOR);
            builder.positiveColor(brandingColor).negativeColor(brandingColor).neutralColor(brandingColor)
                    .widgetColor(brandingColor);
        }

        // Text set as a CharSequence wins over a resource id, and a button with neither is not
        // added.
        if (args.containsKey(ARG_POSITIVE_BUTTON_TEXT)) {
            builder.positiveText(args.getCharSequence(ARG_POSITIVE_BUTTON_TEXT));
        } else if (args.getInt(ARG_POSITIVE_BUTTON_RESOURCE_ID) != 0) {
            builder.positiveText(args.getInt(ARG_POSITIVE_BUTTON_RESOURCE_ID));
        }

        if (args.containsKey(ARG_NEGATIVE_BUTTON_TEXT)) {
            builder.negativeText(args.getCharSequence(ARG_NEGATIVE_BUTTON_TEXT));
        } else if (args.getInt(ARG_NEGATIVE_BUTTON_RESOURCE_ID) != 0) {
            builder.negativeText(args.getInt(ARG_NEGATIVE_BUTTON_RESOURCE_ID));
        }

        // The neutral button can only be given as a resource id.
        if (args.getInt(ARG_NEUTRAL_BUTTON_RESOURCE_ID) != 0) {
            builder.neutralText(args.getInt(ARG_NEUTRAL_BUTTON_RESOURCE_ID));
        }

        if (args.getBoolean(ARG_STACK_BUTTONS)) {
            builder.stackingBehavior(StackingBehavior.ALWAYS);
        }

        // Only the positive press calls keepDialogState, so negative and neutral results carry the
        // selection and text the dialog was built with.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Runs before the hook so positiveButtonClicked can already read the chosen item
                // and typed text from the arguments.
                keepDialogState(dialog);
                positiveButtonClicked();
                sendResult(RESULT_POSITIVE);
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                negativeButtonClicked();
                sendResult(RESULT_NEGATIVE);
            }
        });
        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                neutralButtonClicked();
                sendResult(RESULT_NEUTRAL);
            }
        });
    }

    // The list selection and the typed text go back with the result.
    private void keepDialogState(MaterialDialog dialog) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Written back into the arguments, which sendResult then copies into the result Intent.
        if (args.containsKey(ARG_SINGLE_CHOICE_ITEMS)) {
            args.putInt(ARG_SELECTED_SINGLE_CHOICE_ITEM, dialog.getSelectedIndex());
        }
        EditText input = dialog.getInputEditText();
        // The typed text is kept only when the dialog was built with an input field.
        if (input != null && args.containsKey(ARG_INPUT)) {
            args.putString(ARG_INPUT, input.getText().toString());
        }
    }

    protected void positiveButtonClicked() {
    }

    protected void negativeButtonClicked() {
    }

    protected void neutralButtonClicked() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back presses and outside touches land here and report the negative result, unless a
        // result was already sent.
        sendResult(RESULT_NEGATIVE);
    }

    /**
     * Sends the result, e.g. of a press on a custom view, and closes the dialog.
     */
    protected void sendResultAndDismiss(int resultCode) {
        sendResult(resultCode);
        // Dismissing with state loss allowed still closes the dialog after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

    /**
     * Tells the listener about the result; only the first result of the dialog is sent.
     */
    protected void sendResult(int resultCode) {
        if (mResultSent) {
            return;
        }
        mResultSent = true;

        // Without arguments an empty Bundle is used. It has no tag, so no listener is found and
        // nothing is delivered, though the result still counts as sent.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        Intent data = new Intent();
        Bundle extraArgs = args.getBundle(ARG_EXTRA_ARGS);
        if (extraArgs != null) {
            data.putExtra(ARG_EXTRA_ARGS, extraArgs);
        }
        if (args.containsKey(ARG_SINGLE_CHOICE_ITEMS)) {
            // -1 when no item was ever preselected or chosen.
            data.putExtra(ARG_SELECTED_SINGLE_CHOICE_ITEM, args.getInt(ARG_SELECTED_SINGLE_CHOICE_ITEM, -1));
        }
        if (args.containsKey(ARG_INPUT)) {
            data.putExtra(ARG_INPUT, args.getString(ARG_INPUT));
        }
        if (args.containsKey(ARG_SELECTED_MULTI_CHOICE_ITEMS)) {
            data.putExtra(ARG_SELECTED_MULTI_CHOICE_ITEMS, args.getBooleanArray(ARG_SELECTED_MULTI_CHOICE_ITEMS));
        }

        DialogListener listener = findListener(args.getString(ARG_TAG));
        if (listener != null) {
            // The request code given to Builder tells the listener which of its dialogs answered.
            listener.onDialogFinished(args.getInt(ARG_REQUEST_CODE), resultCode, data);
        }
    }

    private DialogListener findListener(String tag) {
        // A dialog with no activity finds no listener, so its result is dropped.
        if (tag == null || getActivity() == null) {
            return null;
        }
        // The activity is checked before any fragment, so it wins when it shares the tag.
        if (getActivity() instanceof DialogListener && tag.equals(((DialogListener) getActivity()).getListenerTag())) {
            return (DialogListener) getActivity();
        }
        return findListener(getActivity().getSupportFragmentManager(), tag);
    }

    // Looks through the fragments and their child fragments, so a card on the dashboard is found too.
    private static DialogListener findListener(FragmentManager fragmentManager, String tag) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            return null;
        }
        for (Fragment fragment : fragments) {
            // Nulls and fragments that are not added are skipped, so a removed fragment with the
            // same tag does not receive the result.
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            // Depth first: a fragment is tested before its children, and earlier fragments before
            // later ones; the first match wins.
            if (fragment instanceof DialogListener && tag.equals(((DialogListener) fragment).getListenerTag())) {
                return (DialogListener) fragment;
            }
            DialogListener childListener = findListener(fragment.getChildFragmentManager(), tag);
            if (childListener != null) {
                return childListener;
            }
        }
        return null;
    }

    /**
     * Builds an AlarmDialogFragmentNew; the listener is given as its tag.
     */
    public static class Builder {

        private final Bundle mArgs = new Bundle();

        public Builder(DialogListener listener, int requestCode) {
            // Only the tag is stored, so the listener must return the same tag when the result
            // arrives, also after the activity or fragment is recreated.
            mArgs.putString(ARG_TAG, listener.getListenerTag());
            mArgs.putInt(ARG_REQUEST_CODE, requestCode);
            // The accent color at build time is stored, so every dialog from this Builder gets
            // branded button colors.
            mArgs.putInt(ARG_BRANDING_COLOR, AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
            // Cancelable unless cancelable(false) is called.
            mArgs.putBoolean(ARG_CANCELABLE, true);
        }

        public Builder title(int titleResource) {
            mArgs.putInt(ARG_TITLE_RESOURCE_ID, titleResource);
            return this;
        }

        public Builder title(CharSequence title) {
            mArgs.putCharSequence(ARG_TITLE, title);
            return this;
        }

        public Builder message(int messageResource) {
            mArgs.putInt(ARG_MESSAGE_RESOURCE_ID, messageResource);
            return this;
        }

        public Builder message(CharSequence message) {
            mArgs.putCharSequence(ARG_MESSAGE, message);
            return this;
        }

        public Builder positiveButton(int textResource) {
            mArgs.putInt(ARG_POSITIVE_BUTTON_RESOURCE_ID, textResource);
            return this;
        }

        public Builder positiveButton(CharSequence text) {
            mArgs.putCharSequence(ARG_POSITIVE_BUTTON_TEXT, text);
            return this;
        }

        public Builder negativeButton(int textResource) {
            mArgs.putInt(ARG_NEGATIVE_BUTTON_RESOURCE_ID, textResource);
            return this;
        }

        public Builder negativeButton(CharSequence text) {
            mArgs.putCharSequence(ARG_NEGATIVE_BUTTON_TEXT, text);
            return this;
        }

        public Builder neutralButton(int textResource) {
            mArgs.putInt(ARG_NEUTRAL_BUTTON_RESOURCE_ID, textResource);
            return this;
        }

        /**
         * Shows an indeterminate spinner, for dialogs shown while work runs.
         */
        public Builder progress(boolean showProgress) {
            mArgs.putBoolean(ARG_PROGRESS, showProgress);
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mArgs.putBoolean(ARG_CANCELABLE, cancelable);
            return this;
        }

        public Builder stackButtons(boolean stackButtons) {
            mArgs.putBoolean(ARG_STACK_BUTTONS, stackButtons);
            return this;
        }

        /**
         * Data handed back to the listener as the "extra_args" extra.
         */
        public Builder extraArgs(Bundle extraArgs) {
            mArgs.putBundle(ARG_EXTRA_ARGS, extraArgs);
            return this;
        }

        /**
         * A list to choose one item from; the index comes back as "selected_single_choice_item".
         */
        public Builder singleChoiceItems(String[] items) {
            // Its presence also puts the chosen index into the result.
            mArgs.putStringArray(ARG_SINGLE_CHOICE_ITEMS, items);
            return this;
        }

        /**
         * The default of -1 leaves nothing preselected.
         */
        public Builder setSelectedSingleChoiceItem(int index) {
            mArgs.putInt(ARG_SELECTED_SINGLE_CHOICE_ITEM, index);
            return this;
        }

        /**
         * A text field holding the given text; what the user typed comes back as "text_input".
         */
        public Builder input(String prefill) {
            // A null prefill is stored as an empty string, so the key still exists and the input
            // field is shown.
            mArgs.putString(ARG_INPUT, prefill != null ? prefill : "");
            return this;
        }

        public AlarmDialogFragmentNew build() {
            AlarmDialogFragmentNew dialog = new AlarmDialogFragmentNew();
            dialog.setArguments(mArgs);
            return dialog;
        }
    }
}
