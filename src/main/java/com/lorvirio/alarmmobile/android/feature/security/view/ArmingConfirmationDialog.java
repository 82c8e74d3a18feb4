/*
 * Shows one checkbox row per allowed arming option and hands the checked options back through the
 * arguments' extra_args bundle when the positive button is pressed. A newInstance factory stores
 * both option sets, the title and the button labels in the arguments. onCreateDialog reads the
 * sets before getCustomView builds the rows. A row click updates mSelectedArmingOptions, then
 * updateSelectedOptions drops options until the invalid-combination check passes, and every row
 * redraws from that set. onSaveInstanceState keeps the selection so a re-created dialog restores
 * it instead of reseeding from extra_args.
 */
package com.lorvirio.alarmmobile.android.feature.security.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.SecurityShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.InvalidArmingOption;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ArmingConfirmationDialog extends AlarmDialogFragmentNew
{
    /**
     * Created fresh in getCustomView, so it stays null until the dialog view is built;
     * onSaveInstanceState and positiveButtonClicked check for that.
     */
    private Set<ArmingOptionEnum> mSelectedArmingOptions;
    /**
     * One entry per valid option, in the set's iteration order; validateCheckBoxes refreshes all
     * of them after each toggle.
     */
    private List<ArmingOptionViewItem> mArmingOptionViewItems;
    /**
     * Read from the arguments Bundle, so each instance keeps its own sets, also when the system
     * re-creates it from saved state.
     */
    private Set<ArmingOptionEnum> mValidArmingOptions;
    /**
     * The combinations ArmingUtils.isValidOption checks the selection against, rebuilt as a
     * HashSet from the parcelable list in the arguments.
     */
    private Set<InvalidArmingOption> mInvalidArmingOptions;

    /**
     * Variant with a resource title and both positive and negative labels. The invalid options are
     * copied into an ArrayList because the Bundle stores them as a parcelable list; passing a null
     * set throws in that copy.
     */
    public static ArmingConfirmationDialog newInstance(String tag, int requestCode, int commandMessageResourceId, Set<ArmingOptionEnum> validArmingOptions, Set<InvalidArmingOption> invalidArmingOptions, Bundle extraArgs)
    {
        Bundle args = initBundle(tag, requestCode, extraArgs);
        ArmingConfirmationDialog dialog = new ArmingConfirmationDialog();

        // The option sets used by getCustomView and validateCheckBoxes of this dialog.
        args.putIntArray("VALID_ARMING_OPTIONS", ArmingUtils.serializeArmingOptionsToIntArray(validArmingOptions));
        args.putParcelableArrayList("INVALID_ARMING_OPTIONS", new ArrayList<>(invalidArmingOptions));

        args.putInt("title_resource_id", commandMessageResourceId);
        args.putInt("positive_button_resource_id", R.string.arming_dialog_confirmation_button_positive);
        args.putInt("negative_button_resource_id", R.string.arming_dialog_confirmation_button_negative);

        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Variant with a literal title string, option sets taken from the shortcut details, and only a
     * positive button label.
     */
    public static ArmingConfirmationDialog newInstance(String tag, int requestCode, String commandMessage, SecurityShortcutDetails shortcutDetails, Bundle extraArgs)
    {
        Bundle args = initBundle(tag, requestCode, extraArgs);
        ArmingConfirmationDialog dialog = new ArmingConfirmationDialog();

        args.putIntArray("VALID_ARMING_OPTIONS", ArmingUtils.serializeArmingOptionsToIntArray(shortcutDetails.getValidArmingOptions().getArmingOptions()));
        args.putParcelableArrayList("INVALID_ARMING_OPTIONS", new ArrayList<>(shortcutDetails.getInvalidArmingOptions().getInvalidOptions()));

        args.putString("title_string", commandMessage);
        args.putInt("positive_button_resource_id", R.string.okay);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Builds the keys both factories share. extraArgs is stored as given and may be null, which
     * getCheckedState and positiveButtonClicked allow for.
     */
    public static Bundle initBundle(String tag, int requestCode, Bundle extraArgs)
    {
        Bundle args = new Bundle();

        args.putBundle("extra_args", extraArgs);
        args.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        args.putString("tag", tag);
        args.putInt("request_code", requestCode);

        return args;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The selection is saved as an int array, which getCustomView reads back in place of the
        // extra_args flags.
        if (mSelectedArmingOptions != null)
        {
            int[] intArray = ArmingUtils.serializeArmingOptionsToIntArray(mSelectedArmingOptions);
            outState.putIntArray("SELECTED_ARMING_OPTIONS", intArray);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        Bundle args = getArguments();
        // Without arguments the dialog is built with no title, rows or buttons.
        if (args != null)
        {
            setTitle(args, builder);
            // The option sets must be read before getCustomView runs, because it iterates
            // mValidArmingOptions.
            mValidArmingOptions = ArmingUtils.deserializeArmingOptionsFromIntArray(args.getIntArray("VALID_ARMING_OPTIONS"));
            mInvalidArmingOptions = new HashSet<>(args.<InvalidArmingOption>getParcelableArrayList("INVALID_ARMING_OPTIONS"));
            builder.customView(getCustomView(savedInstanceState), false);
            initButtons(args, builder);
        }

        return builder.build();
    }

    @Override
    protected void positiveButtonClicked()
    {
        // Null only when no view was built, in which case nothing is written.
        if (mSelectedArmingOptions != null)
        {
            Bundle extraArgs = getArguments().getBundle("extra_args");

            if (extraArgs == null)
            {
                extraArgs = new Bundle();
            }

            int[] intArray = ArmingUtils.serializeArmingOptionsToIntArray(mSelectedArmingOptions);
            extraArgs.putIntArray("selected_multi_choice_items", intArray);
            // Put back so that a bundle created just above is kept in the arguments as well.
            getArguments().putBundle("extra_args", extraArgs);
        }
    }

    @Override
    public View getCustomView(Bundle savedInstance)
    {
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        View containingView = inflater.inflate(R.layout.dialog_arm_stay_impassa, null, false);
        LinearLayout rootView = (LinearLayout) containingView.findViewById(R.id.dialog_arm_impassa_linear_layout);

        // Starts empty each time the view is built; a saved selection below replaces it.
        mSelectedArmingOptions = new HashSet<>();

        if (savedInstance != null)
        {
            int[] intArray = savedInstance.getIntArray("SELECTED_ARMING_OPTIONS");
            if (intArray != null)
            {
                mSelectedArmingOptions = ArmingUtils.deserializeArmingOptionsFromIntArray(intArray);
            }
        }

        mArmingOptionViewItems = new ArrayList<>();

        for (ArmingOptionEnum armingOptionEnum : mValidArmingOptions)
        {
            ArmingOptionViewItem armingOptionViewItem = new ArmingOptionViewItem(inflater, rootView, armingOptionEnum);
            armingOptionViewItem.refreshView();
            mArmingOptionViewItems.add(armingOptionViewItem);
            rootView.addView(armingOptionViewItem.getRow());
            // The checked state from extra_args seeds mSelectedArmingOptions on first creation
            // only, so a restored selection is kept and the box follows the set.
            if (savedInstance == null && getCheckedState(getArguments(), armingOptionViewItem.getArmingOption()))
            {
                mSelectedArmingOptions.add(armingOptionViewItem.getArmingOption());
                armingOptionViewItem.refreshView();
            }
        }

        return containingView;
    }

    /**
     * Maps each option to its boolean flag in extra_args. A missing bundle or key, or any option
     * outside the four cases, gives false.
     */
    private boolean getCheckedState(Bundle intentArgs, ArmingOptionEnum armingOptionType)
    {
        boolean isChecked = false;
        Bundle extraArgs = intentArgs.getBundle("extra_args");
        if (extraArgs != null)
        {
            switch (armingOptionType)
            {
                case SILENT_ARMING:
                    isChecked = extraArgs.getBoolean("IS_SILENT_ARMING");
                    break;
                case NO_ENTRY_DELAY:
                    isChecked = extraArgs.getBoolean("IS_NO_ENTRY_DELAY_ARMING");
                    break;
                case BYPASS:
                    isChecked = extraArgs.getBoolean("IS_FORCE_BYPASS_ARMING");
                    break;
                case NIGHT_ARMING:
                    isChecked = extraArgs.getBoolean("IS_NIGHT_ARMING");
                    break;
            }
        }
        return isChecked;
    }

    /**
     * Every row is refreshed, not only the clicked one, because the resolver may uncheck other
     * options.
     */
    private void validateCheckBoxes(ArmingOptionEnum armingOption)
    {
        updateSelectedOptions(armingOption, mSelectedArmingOptions, mInvalidArmingOptions);
        for (ArmingOptionViewItem viewItem : mArmingOptionViewItems)
        {
            viewItem.refreshView();
        }
    }

    /**
     * Each pass removes one option until isValidOption accepts the set. Example: after toggling B
     * on, if {A, B} is rejected, A (the first element other than B) is removed and the check
     * repeats on {B}; if {B} is still rejected, the size-one branch removes B. Since every pass
     * either returns or removes an element, the recursion ends.
     */
    public void updateSelectedOptions(final ArmingOptionEnum toggleOption, final Set<ArmingOptionEnum> selectedOptions, final Set<InvalidArmingOption> invalidOptions)
    {
        if (ArmingUtils.isValidOption(invalidOptions, selectedOptions))
        {
            return;
        }

        // A single selected option that is itself invalid gets unchecked.
        if (selectedOptions.size() == 1)
        {
            selectedOptions.remove(toggleOption);
            return;
        }

        // Uncheck an existing incompatible option
        for (ArmingOptionEnum selectedOption : selectedOptions)
        {
            // remove the previously selected option in pair with the most recently toggled.
            if (toggleOption != selectedOption)
            {
                selectedOptions.remove(selectedOption);
                // Leaving the loop right after the removal means the iteration never continues
                // over the changed set; which option goes depends on the set's iteration order.
                break;
            }
        }

        updateSelectedOptions(toggleOption, selectedOptions, invalidOptions);
    }


    /**
     * Binds one option to an inflated row. The outer mSelectedArmingOptions is the state that
     * counts, and the checkbox mirrors it on each refresh.
     */
    private class ArmingOptionViewItem
    {
        private ArmingOptionEnum mmArmingOption;
        private View mmRow;
        private TextView mmArmingOptionText;
        private CheckBox mmArmingOptionCheckBox;

        public ArmingOptionViewItem(LayoutInflater inflater, ViewGroup parent, ArmingOptionEnum armingOptionEnum)
        {
            mmArmingOption = armingOptionEnum;
            mmRow = inflater.inflate(R.layout.md_listitem_multichoice, parent, false);

            mmArmingOptionText = (TextView) mmRow.findViewById(android.support.compat.R.id.title);
            mmArmingOptionCheckBox = (CheckBox) mmRow.findViewById(R.id.control);

            refreshView();
        }

        /**
         * Sets tint, checked state from the shared set and the label, and attaches a new click
         * listener each call, replacing the previous one.
         */
        public void refreshView()
        {
            MDTintHelper.setTint(mmArmingOptionCheckBox, AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());

            mmArmingOptionCheckBox.setChecked(mSelectedArmingOptions.contains(mmArmingOption));
            switch (mmArmingOption)
            {
                case SILENT_ARMING:
                    mmArmingOptionText.setText(R.string.arming_dialog_silent_arming_checkbox);
                    break;
                case NO_ENTRY_DELAY:
                    mmArmingOptionText.setText(R.string.arming_dialog_arming_no_delay_checkbox);
                    break;
                case BYPASS:
                    mmArmingOptionText.setText(R.string.arming_dialog_arming_bypass_open_zones);
                    break;
                case NIGHT_ARMING:
                    mmArmingOptionText.setText(R.string.arming_dialog_night_arming_checkbox);
                    break;
            }

            mmRow.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The set follows the checkbox, then validation may uncheck this or another
                    // option again through the rows' refresh.
                    mmArmingOptionCheckBox.toggle();
                    if (mmArmingOptionCheckBox.isChecked())
                    {
                        mSelectedArmingOptions.add(mmArmingOption);
                    }
                    else
                    {
                        mSelectedArmingOptions.remove(mmArmingOption);
                    }
                    validateCheckBoxes(mmArmingOption);
                }
            });
        }

        public View getRow() {return mmRow;}

        public ArmingOptionEnum getArmingOption() { return mmArmingOption; }

        /**
         * Changes only the checkbox, not mSelectedArmingOptions, so the next refreshView
         * overwrites it.
         */
        public void setChecked(boolean isChecked) {mmArmingOptionCheckBox.setChecked(isChecked);}
    }
}
