/*
 * Static factory methods that return preconfigured dialog fragments, so callers never assemble
 * dialog options themselves. Most methods chain settings on an AlarmDialogFragmentNew.Builder made
 * from a DialogListener and a request code, then call build(). The rest hand their arguments
 * straight to another dialog class's newInstance. The request code is passed into the dialog so a
 * listener can tell which dialog reported back, and the pure progress dialogs here hard-code it to
 * 0. No fields or state are shared, so the methods can be called in any order.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.dialog.ImageSensorFilterDialog;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.SystemReminderItem;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew.Builder;
import com.lorvirio.alarmmobile.android.fragment.dialog.ArmingStateItemPollDialog;
import com.lorvirio.alarmmobile.android.fragment.dialog.DateTimePickerDialog;
import com.lorvirio.alarmmobile.android.fragment.dialog.DialogListener;
import com.lorvirio.alarmmobile.android.fragment.dialog.LockItemPollDialog;
import com.lorvirio.alarmmobile.android.fragment.dialog.PantiltInstructionDialog;
import com.lorvirio.alarmmobile.android.fragment.dialog.SingleChoiceItemDialog;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;

import java.util.ArrayList;
import java.util.Date;

public class DialogFactory {

    /**
     * Shows a spinner with no message or buttons and is marked non-cancelable. The request code is
     * fixed at 0, so a listener cannot tell two of these apart by code.
     */
    public static AlarmDialogFragmentNew buildEmptyProgressDialog(DialogListener listener) {

        Builder builder = new Builder(listener, 0).progress(true).cancelable(false);

        return builder.build();
    }

    /**
     * Same progress-only pattern as the empty dialog, with request code 0, but shows the billing
     * PDF download message.
     */
    public static AlarmDialogFragmentNew buildPdfDownloadProgressDialog(DialogListener listener) {

        Builder builder = new Builder(listener, 0).message(R.string.billing_pdf_download_dialog_message)
            .progress(true).cancelable(false);

        return builder.build();
    }

    /**
     * Discard is the positive button and cancel is the negative one, so a listener acting on the
     * positive result should throw away the pending edits. The dialog is non-cancelable, leaving
     * the buttons as the intended way out.
     */
    public static AlarmDialogFragmentNew buildUnsavedChangesDialog(DialogListener listener, int requestCode) {

        Builder builder = new Builder(listener, requestCode).message(R.string.thermostat_settings_unsaved_changes)
            .negativeButton(R.string.cancel).positiveButton(R.string.discard).cancelable(false);

        return builder.build();
    }

    public static AlarmDialogFragmentNew buildOnePaymentMethodOnlyDialog(DialogListener listener) {

        Builder builder = new Builder(listener, 0).title(R.string.billing_replace_payment_dialog_title)
            .message(R.string.billing_one_payment_only_dialog_msg).positiveButton(R.string.okay).cancelable(true);

        return builder.build();
    }

    /**
     * The terms string is parsed as HTML by Html.fromHtml and wrapped in a SpannableString, so
     * markup in the terms shows as styled text instead of raw tags. The extras bundle is attached
     * so the listener gets caller context back with the result.
     */
    public static AlarmDialogFragmentNew buildTermsAndConditionsDialog(DialogListener listener, int requestCode, String terms, Bundle extras) {

        Builder builder = new Builder(listener, requestCode).title(R.string.billing_terms_dialog_title)
            .message(new SpannableString(Html.fromHtml(terms))).negativeButton(R.string.billing_terms_dialog_negative)
            .positiveButton(R.string.billing_terms_dialog_positive).extraArgs(extras).cancelable(false);

        return builder.build();
    }

    /**
     * Carries extras through extraArgs like the terms dialog, so the listener can recover which
     * payment method the replace choice refers to.
     */
    public static AlarmDialogFragmentNew buildReplacePaymentMethodDialog(DialogListener listener, int requestCode, Bundle extras) {

        Builder builder = new Builder(listener, requestCode).title(R.string.billing_replace_payment_dialog_title)
            .message(R.string.billing_replace_payment_dialog_msg).negativeButton(R.string.cancel)
            .positiveButton(R.string.replace).extraArgs(extras).cancelable(false);

        return builder.build();
    }

    public static AlarmDialogFragmentNew buildProcessingPaymentProgressDialog(DialogListener listener) {

        Builder dialogBuilder = new Builder(listener, 0).message(R.string.billing_processing_payment_dialog_message)
            .progress(true).cancelable(false);

        return dialogBuilder.build();
    }
    
    /**
     * No listener is taken here. The picker gets the tag and request code and is left to report
     * the chosen date itself.
     */
    public static DialogFragment buildFilterDateDialog( Date selectedDate, int dateTypeTitleId, int brandingColor, String tag, int requestCode) {
        return DateTimePickerDialog.newInstance(selectedDate, dateTypeTitleId, brandingColor, tag, requestCode);
    }

    public static DialogFragment buildDeleteDialog(DialogListener listener, String dialogMessage, int requestCode) {
        // Takes the message as a ready string, so the caller formats item-specific text. The title
        // and buttons come from fixed resources.
        return new Builder(listener, requestCode).title(R.string.saved_video_clip_dialog_delete_title)
                .message(dialogMessage).negativeButton(R.string.cancel).positiveButton(R.string.delete)
                .cancelable(true).build();
    }

    public static DialogFragment buildRecordNowDialog(DialogListener listener, int requestCode, Bundle extras) {
        // This is the only Builder chain here that never calls cancelable, so whether it can be
        // dismissed depends on the Builder's default.
        return new Builder(listener, requestCode).title(R.string.live_video_recording_dialog_title)
                .message(R.string.live_video_recording_dialog_message)
                .positiveButton(R.string.okay)
                .negativeButton(R.string.cancel).extraArgs(extras).build();
    }

    public static DialogFragment buildPresetsDialog(DialogListener listener, ArrayList<PanTiltPreset> items, int requestCode, Bundle extras) {
        // Passes the two -1 values and true to SingleChoiceItemDialog unchanged, together with the
        // preset list, request code and extras.
        return SingleChoiceItemDialog.newInstance(listener, items, requestCode, -1, -1, true, extras);
    }
    
    public static AlarmDialogFragmentNew buildPantiltInstructionDialog(String tag, int requestCode) {
        return PantiltInstructionDialog.newInstance(tag, requestCode);
    }
    
    public static AlarmDialogFragmentNew buildImageSensorFilterDialog(int timeFrameType, String tag, int requestCode) {
        return ImageSensorFilterDialog.newInstance(timeFrameType, tag, requestCode);
    }

    public static AlarmDialogFragmentNew buildUploadImageDialog(DialogListener listener, String message, Bundle args, int requestCode) {
        // Message text and extras come from the caller. The title and upload button text are fixed
        // resources.
        return new Builder(listener, requestCode).title(R.string.upload_confirmation_dialog_title)
                .message(message).positiveButton(R.string.upload_confirmation_dialog_upload_button)
                .negativeButton(R.string.cancel).cancelable(true).extraArgs(args).build();
    }

    public static AlarmDialogFragmentNew buildPeekInConfirmationDialog(DialogListener listener, String message, Bundle args, int requestCode) {
        // Sets no title, only a caller-supplied message with fixed peek-in confirm and generic
        // cancel buttons.
        return new Builder(listener, requestCode).message(message).positiveButton(R.string.peek_in_dialog_confirmation_button_positive)
                .negativeButton(R.string.generic_dialog_cancel_button_negative).cancelable(true).extraArgs(args).build();
    }

    public static DialogFragment buildLocksDialog(DialogListener listener, int brandingColor, ArrayList<LockItem> items, int requestCode) {
        // The caller chooses only the branding color, items and request code. The title resource,
        // the cancel, lock and unlock button resources, the -1, the true/false pair and null
        // extras are fixed.
        return LockItemPollDialog.newInstance(listener, items, requestCode, brandingColor, R.string.locks_select_lock,
                -1, R.string.cancel, R.string.lock, R.string.unlock, true, false, null);
    }

    public static DialogFragment buildMultiplePartitionsArmingDialog(DialogListener listener, int brandingColor, ArrayList<ArmingStateItem> items, int requestCode, Bundle args, int partitionButtonResource, boolean stackButtons) {
        // Unlike the locks dialog, the caller supplies the middle button resource, whether buttons
        // are stacked, and an extras bundle. Title, cancel and disarm resources are fixed.
        return ArmingStateItemPollDialog.newInstance(listener, items, requestCode, brandingColor, R.string.arming_dialog_system_armed_title,
                -1, R.string.cancel, partitionButtonResource, R.string.arming_dialog_disarm, true, stackButtons, args);
    }

    public static AlarmDialogFragmentNew buildInitialCameraRecoveryDialog(DialogListener listener, int requestCode, String title, String message, Bundle args) {
        // Title and message arrive as plain strings, so the caller can build recovery text at
        // runtime. Cancel and okay buttons are provided, and the dialog is cancelable.
        Builder builder = new Builder(listener, requestCode).title(title)
                .message(message).negativeButton(R.string.cancel)
                .positiveButton(R.string.okay).extraArgs(args).cancelable(true);

        return builder.build();
    }

    public static AlarmDialogFragmentNew buildAdvancedCameraRecoveryDialog(DialogListener listener, int requestCode, String title, String text) {
        // Only an okay button and non-cancelable, so the dialog acts as an acknowledgement rather
        // than a choice.
        Builder builder = new Builder(listener, requestCode).title(title)
                .message(text).positiveButton(R.string.okay).cancelable(false);

        return builder.build();
    }

    public static AlarmDialogFragmentNew buildConfirmWifiNetworkDialog(DialogListener listener, int requestCode, Context context, String ssid, Bundle args) {
        // The context is used only to resolve the three strings, because the spans below need the
        // actual text lengths.
        String title = context.getString(R.string.current_wifi_network);
        String message1 = context.getString(R.string.current_wifi_network_connected_to_before_ssid);
        String message2 = context.getString(R.string.current_wifi_network_connected_to_after_ssid);
        // The SSID sits between two blank lines, so its start offset is message1.length() + 2 and
        // its end is two characters before message2 begins.
        String combined = message1 + "\n\n" + ssid + "\n\n" + message2;
        SpannableString styledResults = new SpannableString(combined);
        // For example, message1 of length 10, ssid "Home" and message2 of length 8 give a combined
        // length of 26. The span then runs from 12 to 26 - 8 - 2 = 16, covering exactly "Home". An
        // empty ssid gives start equal to end.
        styledResults.setSpan(new RelativeSizeSpan(1.4f), message1.length() + 2, styledResults.length() - message2.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The bold span uses the same offsets as the 1.4x size span, so only the SSID is both
        // enlarged and bold. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside
        // both spans.
        styledResults.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), message1.length() + 2, styledResults.length() - message2.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Builder builder = new Builder(listener, requestCode).title(title).message(styledResults).negativeButton(R.string.cancel)
                .positiveButton(R.string.okay).extraArgs(args).cancelable(false);

        return builder.build();
    }

    public static AlarmDialogFragmentNew buildNotOnWifiDialog(DialogListener listener, int requestCode, String title, String msg) {
        // Same shape as the failed-network-info dialog below: a caller title and message, a single
        // okay button, and non-cancelable.
        Builder builder = new Builder(listener, requestCode).title(title)
                .message(msg).positiveButton(R.string.okay).cancelable(false);

        return builder.build();
    }


    public static AlarmDialogFragmentNew buildFailedToRetrieveNetworkInfoDialog(DialogListener listener, int requestCode, String title, String msg) {
        Builder builder = new Builder(listener, requestCode).title(title)
                .message(msg).positiveButton(R.string.okay).cancelable(false);

        return builder.build();
    }

    /**
     * Simple loading box to be presented while configuration data is loading.
     */
    public static AlarmDialogFragmentNew buildObtainConfigurationSettingsDialog(DialogListener listener, String loadingMsg) {
        // Uses request code 0 like the other progress dialogs, but the message is passed in as a
        // string.
        Builder builder = new Builder(listener, 0).message(loadingMsg)
                .progress(true).cancelable(false);

        return builder.build();
    }

    public static AlarmDialogFragmentNew createDropdownDialog(DialogListener listener, int requestCode, Bundle args, String title, String message, String buttonText) {
        // The positive button label is a runtime string, not a resource, so callers can name the
        // action.
        Builder builder = new Builder(listener, requestCode).title(title)
                .message(message).negativeButton(R.string.cancel).positiveButton(buttonText)
                .extraArgs(args).cancelable(true);
        return builder.build();
    }

    public static AlarmDialogFragmentNew createWarningDialog(DialogListener listener, int requestCode) {
        // Has the same message and buttons as buildUnsavedChangesDialog but never calls
        // cancelable, so the Builder default decides whether it can be dismissed.
        AlarmDialogFragmentNew.Builder builder = new Builder(listener, requestCode)
                .message(R.string.thermostat_settings_unsaved_changes).positiveButton(R.string.discard)
                .negativeButton(R.string.cancel);
        return builder.build();
    }

    public static AlarmDialogFragmentNew buildSystemReminderConfirmationDialog(DialogListener listener, int requestCode,
            SystemReminderItem systemReminderItem) {
        // Header, body and confirm text all come from the reminder item, so a null item throws
        // NullPointerException. Stacking is turned on because this is the only dialog here with
        // positive, negative and neutral buttons set together.
        Builder builder = new Builder(listener, requestCode)
            .title(systemReminderItem.getConfirmationHeaderText())
            .message(systemReminderItem.getConfirmationBodyText())
            .positiveButton(systemReminderItem.getConfirmationButtonText())
            .negativeButton(R.string.generic_dialog_remind_me_later)
            .neutralButton(R.string.generic_dialog_no_thanks)
            .stackButtons(true);
        return builder.build();
    }
}
