/*
 * Builds the contents of a card overlay for arming or disarming one partition. The constructor
 * works out which arming-state buttons to offer from the current state, and which option
 * checkboxes to offer from the item's valid options for those states. The getters then turn these
 * choices into labelled buttons and checkboxes. Ticking a checkbox updates a shared set of
 * selected options and calls updateButtons, and buttons are enabled or disabled against the item's
 * valid and invalid option combinations. getCardButtons and getCardCheckBoxes must run before the
 * position-based click callbacks, because those callbacks index into the lists the getters build.
 */
package com.lorvirio.alarmmobile.android.feature.security.adapter;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithInvalidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.InvalidArmingOption;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.view.CardOverlay;
import com.lorvirio.alarmmobile.android.view.CardOverlayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CardSecurityOverlayAdapter extends CardOverlayAdapter {
    /**
     * Fixes the display order of option checkboxes. An option gets a checkbox only if it is in
     * this array and is also offered by the item, so an option left out of the array never
     * appears.
     */
    public static final ArmingOptionEnum[] ORDERED_ARMING_OPTIONS = {
            ArmingOptionEnum.SILENT_ARMING,
            ArmingOptionEnum.NO_ENTRY_DELAY,
            ArmingOptionEnum.BYPASS,
            ArmingOptionEnum.NIGHT_ARMING
    };

    private ArmingStateItem mArmingStateItem;
    private ArmingStateEnum mCurrentArmingState;
    private SecurityOverlayClickListener mListener;

    private boolean mIsSinglePartition;

    /**
     * Rebuilt on every call to getCardButtons or getCardCheckBoxes, and click positions index into
     * these lists, so they stay null until those getters have run.
     */
    private ArrayList<CardButton> mCardButtons;
    private ArrayList<CardCheckBox> mCardCheckBoxes;

    /**
     * Options the user has ticked, starting empty. The same set object is passed to the listener
     * on a button click, so later toggles change what a kept reference holds.
     */
    private Set<ArmingOptionEnum> mSelectedArmingOptions;
    private List<ArmingStateEnum> mArmingStateChoices;
    private Set<ArmingOptionEnum> mArmingOptionChoices;

    public CardSecurityOverlayAdapter(CardOverlay cardOverlay, Context context, ArmingStateItem armingStateItem, ArmingStateEnum currentArmingState, boolean isSinglePartition) {
        super(cardOverlay, context);

        mArmingStateItem = armingStateItem;
        mCurrentArmingState = currentArmingState;
        mIsSinglePartition = isSinglePartition;

        mSelectedArmingOptions = new HashSet<>();
        mArmingStateChoices = getArmingStateChoices(mCurrentArmingState);
        // Must come after the state choices are computed, since only options that the offered
        // states accept are kept.
        mArmingOptionChoices = getArmingOptionChoices(mArmingStateItem, mArmingStateChoices);
    }

    public void setSecurityOverlayClickListener(SecurityOverlayClickListener listener) {
        mListener = listener;
    }

    @Override
    public ArrayList<CardButton> getCardButtons() {
        // Replaces the previous list, so later click positions refer to the buttons built by this
        // call.
        mCardButtons = new ArrayList<>();
        for (ArmingStateEnum armingState : mArmingStateChoices) {
            // Any state without a case here gets no button.
            switch (armingState) {
                case DISARM:
                    mCardButtons.add(new SecurityCardButton(armingState, getString(R.string.arming_button_disarm), getColor(R.color.system_disarmed), R.drawable.icn_system_disarmed));
                    break;
                case ARM_STAY:
                    mCardButtons.add(new SecurityCardButton(armingState, getString(R.string.arming_button_arm_stay), getColor(R.color.system_armed_stay), R.drawable.icn_system_armed_stay));
                    break;
                case ARM_AWAY:
                    mCardButtons.add(new SecurityCardButton(armingState, getString(R.string.arming_button_arm_away), getColor(R.color.system_armed_away), R.drawable.icn_system_armed_away));
                    break;
                case ARM_NIGHT:
                    mCardButtons.add(new SecurityCardButton(armingState, getString(R.string.arming_button_arm_night), getColor(R.color.system_armed_night), R.drawable.icn_system_armed_night));
                    break;
            }
        }

        // Enablement follows the current selection, so a rebuilt list reflects ticks made so far.
        // With nothing selected, a state is disabled only if the item lists the empty set as one
        // of its invalid combinations.
        setButtonsEnabledDisabled(mCardButtons);

        return mCardButtons;
    }

    @Override
    public ArrayList<CardCheckBox> getCardCheckBoxes() {
        mCardCheckBoxes = new ArrayList<>();
        // Iterates the fixed array rather than the HashSet of choices, so checkbox order does not
        // depend on hash order.
        for (ArmingOptionEnum armingOption : ORDERED_ARMING_OPTIONS) {
            if (mArmingOptionChoices.contains(armingOption)) {
                switch (armingOption) {
                    case BYPASS:
                        // The checked flag is read back from the selection, so rebuilding the list
                        // keeps earlier ticks.
                        mCardCheckBoxes.add(new SecurityCardCheckBox(armingOption, getString(R.string.arming_dialog_arming_bypass_open_zones), mSelectedArmingOptions.contains(armingOption)));
                        break;
                    case NO_ENTRY_DELAY:
                        mCardCheckBoxes.add(new SecurityCardCheckBox(armingOption, getString(R.string.arming_dialog_arming_no_delay_checkbox), mSelectedArmingOptions.contains(armingOption)));
                        break;
                    case SILENT_ARMING:
                        mCardCheckBoxes.add(new SecurityCardCheckBox(armingOption, getString(R.string.arming_dialog_silent_arming_checkbox), mSelectedArmingOptions.contains(armingOption)));
                        break;
                    case NIGHT_ARMING:
                        mCardCheckBoxes.add(new SecurityCardCheckBox(armingOption, getString(R.string.arming_dialog_night_arming_checkbox), mSelectedArmingOptions.contains(armingOption)));
                        break;
                }
            }
        }

        return mCardCheckBoxes;
    }

    @Override
    public String getTitleText() {
        // With one partition the generic system label is used instead of the partition's own name.
        return mIsSinglePartition ? getString(R.string.system) : mArmingStateItem.getPartitionName();
    }

    @Override
    public boolean isDeviceInMalfunction() {
        return false;
    }

    @Override
    public String deviceMalfunctionText() {
        return null;
    }

    @Override
    public void buttonTitleClicked() {
        if (mListener != null) {
            mListener.onOverlayTitleClick();
        }
    }

    @Override
    public void buttonAtPositionClicked(int position) {
        if (mListener != null) {
            // The cast holds because getCardButtons adds only SecurityCardButton entries. The id
            // and state identify what to apply, together with the live option set.
            mListener.onOverlayArmingStateButtonClick(mArmingStateItem.getId(), ((SecurityCardButton) mCardButtons.get(position)).getArmingState(), mSelectedArmingOptions);
        }
    }

    @Override
    public void checkBoxAtPositionChecked(int position, boolean isChecked) {
        // The position is an index into the list from the last getCardCheckBoxes call, which holds
        // only SecurityCardCheckBox entries.
        ArmingOptionEnum armingOption = ((SecurityCardCheckBox) mCardCheckBoxes.get(position)).getArmingOption();

        // Set semantics make a repeated check or uncheck of the same option harmless.
        if (isChecked) {
            mSelectedArmingOptions.add(armingOption);
        } else {
            mSelectedArmingOptions.remove(armingOption);
        }

        updateButtons();
    }

    private void setButtonsEnabledDisabled(List<CardButton> buttons) {
        // Computed once for the whole list rather than once per button.
        List<ArmingStateEnum> invalidArmingStates = getInvalidArmingStateChoices(mArmingStateItem, mSelectedArmingOptions);
        for (CardButton button : buttons) {
            button.setEnabled(!invalidArmingStates.contains(((SecurityCardButton) button).getArmingState()));
        }
    }

    // Helper Functions
    public static List<ArmingStateEnum> getArmingStateChoices(ArmingStateEnum currentArmingState) {
        // From DISARM this yields [ARM_STAY, ARM_AWAY]. From any other state, such as ARM_STAY, it
        // yields only [DISARM]. ARM_NIGHT is never returned here.
        List<ArmingStateEnum> armingStates = new ArrayList<>();
        if (currentArmingState == ArmingStateEnum.DISARM) {
            // Stay and Away are always to be displayed
            armingStates.add(ArmingStateEnum.ARM_STAY);
            armingStates.add(ArmingStateEnum.ARM_AWAY);
        } else {
            // If an overlay is being opened when the arming state is not DISARM, then the disarm button should show
            armingStates.add(ArmingStateEnum.DISARM);
        }

        return armingStates;
    }

    /**
     * Takes the union over the offered states. For example, if ARM_STAY allows {BYPASS} and
     * ARM_AWAY allows {BYPASS, SILENT_ARMING}, opening from DISARM offers both checkboxes. States
     * missing from the valid-options list contribute nothing.
     */
    public static Set<ArmingOptionEnum> getArmingOptionChoices(ArmingStateItem armingStateItem, List<ArmingStateEnum> armingStateChoices) {
        Set<ArmingOptionEnum> armingOptions = new HashSet<>();
        for (ArmingStateWithValidArmingOptions armingState : armingStateItem.getArmingStatesWithValidOptions()) {
            if (armingStateChoices.contains(armingState.getArmingState())) {
                armingOptions.addAll(armingState.getArmingOptions());
            }
        }

        return armingOptions;
    }

    public static List<ArmingStateEnum> getInvalidArmingStateChoices(ArmingStateItem item, Set<ArmingOptionEnum> selectedArmingOptions) {
        // Keyed by arming state. If the item lists a state twice, the later entry overwrites the
        // earlier one.
        Map<ArmingStateEnum, ArmingStateWithInvalidArmingOptions> invalidOptionsForArmingState = new HashMap<>();

        for (ArmingStateWithInvalidArmingOptions armingStateWithInvalidArmingOptions : item.getArmingStatesWithInvalidOptions()) {
            invalidOptionsForArmingState.put(armingStateWithInvalidArmingOptions.getArmingState(), armingStateWithInvalidArmingOptions);
        }

        Map<ArmingStateEnum, ArmingStateWithValidArmingOptions> validOptionsForArmingState = new HashMap<>();

        for (ArmingStateWithValidArmingOptions validArmingStateWithValidArmingOptions : item.getArmingStatesWithValidOptions()) {
            validOptionsForArmingState.put(validArmingStateWithValidArmingOptions.getArmingState(), validArmingStateWithValidArmingOptions);
        }

        List<ArmingStateEnum> invalidArmingStates = new ArrayList<>();
        // Only states that have a valid-options entry are checked, so a state without one is never
        // reported as invalid. Result order follows HashMap key order.
        for (ArmingStateEnum armingState : validOptionsForArmingState.keySet()) {
            Set<ArmingOptionEnum> validArmingOptionCombos = validOptionsForArmingState.get(armingState).getArmingOptions();
            // A state is invalid as soon as any selected option falls outside its allowed set. An
            // empty selection always passes this test.
            if (!validArmingOptionCombos.containsAll(selectedArmingOptions)) {
                invalidArmingStates.add(armingState);
            } else {
                // Requires every state with valid options to also have an invalid-options entry,
                // since the result of get is used directly.
                Set<InvalidArmingOption> invalidArmingOptionCombos = invalidOptionsForArmingState.get(armingState).getInvalidOptions();
                for (InvalidArmingOption invalidArmingOption : invalidArmingOptionCombos) {
                    // Matching uses exact set equality. A selection of {BYPASS, SILENT_ARMING}
                    // matches that same combination but not {BYPASS} alone.
                    if (selectedArmingOptions.equals(invalidArmingOption.getInvalidOption())) {
                        invalidArmingStates.add(armingState);
                        // One match is enough, and stopping here keeps the state from being added
                        // more than once.
                        break;
                    }
                }
            }
        }

        return invalidArmingStates;
    }

    public interface SecurityOverlayClickListener {
        /**
         * partitionId comes from the item's id, and armingOptions is the adapter's own
         * selected-options set.
         */
        void onOverlayArmingStateButtonClick(int partitionId, ArmingStateEnum armingState, Set<ArmingOptionEnum> armingOptions);
        void onOverlayTitleClick();
    }

    /**
     * Inner class, so it can only be created with an enclosing adapter instance. It carries the
     * arming state that a click reports back.
     */
    public class SecurityCardButton extends CardButton {
        ArmingStateEnum mmArmingState;

        public SecurityCardButton(ArmingStateEnum armingState, String text, int color, int drawable) {
            super(text, color, drawable);
            mmArmingState = armingState;
        }

        public ArmingStateEnum getArmingState() {
            return mmArmingState;
        }
    }

    /**
     * Carries the option that a toggle adds to or removes from the selection.
     */
    public class SecurityCardCheckBox extends CardCheckBox {
        ArmingOptionEnum mmArmingOption;

        public SecurityCardCheckBox(ArmingOptionEnum armingOption, String text, boolean checked) {
            super(text, checked);
            mmArmingOption = armingOption;
        }

        public ArmingOptionEnum getArmingOption() {
            return mmArmingOption;
        }
    }
}
