/*
 * Builds and runs a filter screen for saved video clips. onViewCreated reads the current choices
 * from the fragment arguments and builds collapsible sections for description, protected-only,
 * camera, time frame or date range, and the server-provided option groups. Every user change is
 * forwarded to the presenter, which calls back through the view methods to close with a result
 * Bundle, restore the old filters, reset controls or open date dialogs. The same string keys serve
 * as argument, saved-state and result keys, so callers read results under the names they passed
 * in. A time-frame value is also a child index in the event radio group, and 5 is the date range.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter.SavedClipsFiltersPresenter;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter.SavedClipsFiltersPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.view.SavedClipsFiltersView;
import com.lorvirio.alarmmobile.android.fragment.AlarmMvpFragment;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.util.SlideUpDownAnimationHelper;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryFiltersResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOption;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOptionGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fields holding views are set in onViewCreated only when arguments exist, and later callbacks
 * such as onSaveInstanceState, setDefaultFilters and finishWithResult read them directly.
 */
public class SavedClipsFiltersFragment
        extends AlarmMvpFragment<AlarmNoClient, SavedClipsFiltersView, SavedClipsFiltersPresenter>
        implements SavedClipsFiltersView {

    private RadioGroup mCamerasRadioGroup;

    private RadioGroup mEventRadioGroup;

    /**
     * Drives the date-range wrapper, which expands or collapses as the date-range radio button
     * changes; onViewStateRestored keeps it in step with that button.
     */
    private SlideUpDownAnimationHelper mDateAnimationHelper;

    private CheckBox mProtectedBox;

    private EditText mDescriptionText;

    private CheckBox mRecommendedDefaultsBox;

    private TextView mStartDateLabel;

    private TextView mEndDateLabel;

    /**
     * Maps a filter group id to that group's buttons, in the same order as the group's options, so
     * button i stands for option i; position-based updates rely on this.
     */
    private SparseArray<List<CompoundButton>> mFilterOptionButtons;

    /**
     * Returns a new instance of {@link SavedClipsFiltersFragment}.
     *
     * @param clipTypeFilter        the type of saved clip
     * @param storedFilterPref      the time frame to show
     * @param storedProtectedClipPref whether to show only protected clips
     * @param description           the optional notes from the user
     * @param selectedMacAddress    the camera to filter on
     * @param selectedStartDate     the start date
     * @param selectedEndDate       the end date
     * @param filterOptions         the filter options
     * @return a new instance of {@link SavedClipsFiltersFragment}
     */
    public static SavedClipsFiltersFragment newInstance(int clipTypeFilter, int storedFilterPref, boolean
            storedProtectedClipPref, String description, String selectedMacAddress, Date
            selectedStartDate, Date selectedEndDate, ArrayList<Integer> filterOptions) {

        SavedClipsFiltersFragment fragment = new SavedClipsFiltersFragment();

        // Every value is stored under the key later used for the result Bundle, so sendOldFilters
        // can copy these arguments straight back when the user leaves without applying.
        Bundle args = new Bundle();
        args.putInt("EXTRA_CLIP_TYPE_FILTER", clipTypeFilter);
        args.putInt("saved_clips_history_time_frame", storedFilterPref);
        args.putBoolean("saved_clips_only_show_protected_clips", storedProtectedClipPref);
        args.putString("RESULT_SAVED_CLIP_DESCRIPTION", description);
        args.putString("RESULT_SAVED_CLIP_MAC_ADDRESS", selectedMacAddress);
        args.putSerializable("RESULT_SAVED_CLIP_START_DATE", selectedStartDate);
        args.putSerializable("RESULT_SAVED_CLIP_END_DATE", selectedEndDate);
        args.putIntegerArrayList("RESULT_SAVED_CLIP_OPTIONS", filterOptions);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public SavedClipsFiltersPresenter createPresenter() {
        // The presenter starts from the same option-id list (null if the caller passed null) and
        // clip type that the view uses to build its controls.
        Bundle args = getArguments();
        return new SavedClipsFiltersPresenterImpl(getAlarmApplication(), args.getIntegerArrayList("RESULT_SAVED_CLIP_OPTIONS"),
                args.getInt("EXTRA_CLIP_TYPE_FILTER"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.saved_clips_video_filter_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();

        mRecommendedDefaultsBox = (CheckBox) view.findViewById(R.id.recommended_defaults);
        // A click always leaves the box checked, so tapping a checked box cannot clear it; it is
        // cleared only by unCheckRecommendedDefaults. setChecked from code does not reach this
        // click listener.
        mRecommendedDefaultsBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecommendedDefaultsBox.setChecked(true);
                getPresenter().onRecommendedCheckClicked();
            }
        });

        // With no arguments none of the sections are built, so the view fields and
        // mFilterOptionButtons stay null.
        if (arguments != null) {
            int timeFrameType = arguments.getInt("saved_clips_history_time_frame", 0);
            boolean includeOnlyProtected = arguments.getBoolean("saved_clips_only_show_protected_clips");

            String description = arguments.getString("RESULT_SAVED_CLIP_DESCRIPTION");
            String selectedMacAddress = arguments.getString("RESULT_SAVED_CLIP_MAC_ADDRESS");
            Date selectedStartDate = (Date) arguments.getSerializable("RESULT_SAVED_CLIP_START_DATE");
            Date selectedEndDate = (Date) arguments.getSerializable("RESULT_SAVED_CLIP_END_DATE");

            ArrayList<Integer> filterOptionsList = arguments.getIntegerArrayList("RESULT_SAVED_CLIP_OPTIONS");
            // A null list becomes an empty set, so no option starts checked; a set makes the
            // membership test per option a hash lookup.
            Set<Integer> filterOptions = filterOptionsList != null ? new HashSet<>(filterOptionsList) : new HashSet<Integer>();

            // These four fields must be assigned before the init calls below, which attach
            // listeners to them and set their initial state.
            mDescriptionText = (EditText) view.findViewById(R.id.clips_filter_description);
            mProtectedBox = (CheckBox) view.findViewById(R.id.clips_filter_only_protected);
            mCamerasRadioGroup = (RadioGroup) view.findViewById(R.id.clips_filter_cameras_layout);
            mEventRadioGroup = (RadioGroup) view.findViewById(R.id.saved_clips_filters_group);

            // Each init attaches its listener before setting the initial value. Initial checked
            // states and text are therefore reported to the presenter during setup, except a box
            // set to false that was already unchecked.
            initDescription(view, description);
            initProtected(view, includeOnlyProtected);
            initCameras(view, getPresenter().getCameras(), selectedMacAddress);
            initShow(view, timeFrameType, selectedStartDate, selectedEndDate);
            // The option groups come from an earlier cached response rather than the arguments;
            // only the selected option ids come from the arguments.
            initFilterOptions(
                    view,
                    getAlarmApplication().getCachedResponse(GetSavedClipsHistoryFiltersResponse.class)
                            .getSavedClipFilterOptionGroups(),
                    filterOptions);
        }

        // Keeps the soft keyboard closed when the screen opens, even though the description
        // EditText is on screen.
        Window window = getAlarmActivity().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

    }

    /**
     * Adds radio buttons at run time under the camera header, makes the group collapsible, and
     * checks the button matching the selected MAC address.
     */
    private void initCameras(View v, List<CameraListItem> cameras, String selectedMacAddress) {

        LinearLayout header = (LinearLayout) v.findViewById(R.id.clips_filter_cameras_header);
        ImageView glyph = (ImageView) v.findViewById(R.id.clips_filter_cameras_layout_button_glyph);
        // The first button stands for all cameras, the rest for each camera in order
        for (int i = 0; i <= cameras.size(); i++) {
            RadioButton cameraRadioButton = (RadioButton) LayoutInflater.from(getContext())
                    .inflate(R.layout.saved_clips_filter_options_radio_button_layout, mCamerasRadioGroup, false);
            mCamerasRadioGroup.addView(cameraRadioButton);
            final String macAddress = i > 0 ? cameras.get(i - 1).getMacAddress() : "";
            String text = i > 0 ? cameras.get(i - 1).getCameraDescription() : getString(R.string.event_filter_cameras_all);
            cameraRadioButton.setText(text);
            cameraRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getPresenter().onCameraRadioCheckedChange(isChecked, macAddress);
                }
            });

            // The "all" button is checked when the selected MAC address is null or empty. A camera
            // button is checked only on an exact string match. Because the listener is already
            // attached, the presenter gets the initial selection.
            cameraRadioButton.setChecked(StringUtils.isNullOrEmpty(macAddress) && StringUtils.isNullOrEmpty(selectedMacAddress)
                    || macAddress != null && macAddress.equals(selectedMacAddress));
        }

        SlideUpDownAnimationHelper animationHelper = new SlideUpDownAnimationHelper(mCamerasRadioGroup, header, glyph);

        initAnimation(mCamerasRadioGroup, header, animationHelper);
    }

    /**
     * Wires the fixed time-frame radio buttons, sets up the date range, then checks the button for
     * the incoming time frame.
     */
    private void initShow(View v, final int timeFrameType, Date selectedStartDate, Date selectedEndDate) {
        LinearLayout header = (LinearLayout) v.findViewById(R.id.clips_filter_show_header);
        ImageView glyph = (ImageView) v.findViewById(R.id.clips_filter_show_layout_button_glyph);
        // The last two children are the date range button and its wrapper, handled in initDateRange
        for (int i = 0; i < mEventRadioGroup.getChildCount() - 2; i++) {
            RadioButton button = (RadioButton) mEventRadioGroup.getChildAt(i);
            final int timeFrameIndex = i;
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getPresenter().onTimeFrameCheckChanged(timeFrameIndex, isChecked);
                }
            });
        }

        // Runs before the checks below so the date-range button already has its listener and its
        // checked state when the group selection is applied.
        initDateRange(mEventRadioGroup, timeFrameType, selectedStartDate, selectedEndDate);
        // Time frame 5 with neither date falls back to child 0, the first fixed filter. Otherwise
        // child timeFrameType is checked. For example, 5 with a start date checks child 5, which
        // initDateRange already checked.
        if (timeFrameType == 5 && selectedStartDate == null && selectedEndDate == null) {
            ((RadioButton) mEventRadioGroup.getChildAt(0)).setChecked(true);
        } else {
            ((RadioButton) mEventRadioGroup.getChildAt(timeFrameType)).setChecked(true);
        }

        SlideUpDownAnimationHelper animationHelper = new SlideUpDownAnimationHelper(mEventRadioGroup, header, glyph);

        initAnimation(mEventRadioGroup, header, animationHelper);
    }

    /**
     * v is the event radio group. header is the date-range radio button inside it, and layout
     * holds the start and end date pickers that slide open beneath it.
     */
    private void initDateRange(final LinearLayout v, final int timeFrame, Date selectedStartDate, Date selectedEndDate) {
        final RadioButton header = (RadioButton) v.findViewById(R.id.clips_filter_specified_date_range);
        final LinearLayout layout = (LinearLayout) v.findViewById(R.id.clips_filter_date_range_wrapper);

        View startDate = layout.findViewById(R.id.clips_filter_specified_date_start);
        View endDate = layout.findViewById(R.id.clips_filter_specified_date_end);

        mStartDateLabel = (TextView) startDate.findViewById(R.id.clips_filter_specified_date_range_start_select);
        mEndDateLabel = (TextView) endDate.findViewById(R.id.clips_filter_specified_date_range_end_select);

        // The helper gets no glyph, unlike the other sections, because the radio button itself is
        // the header.
        mDateAnimationHelper = new SlideUpDownAnimationHelper(layout, header, null);

        // Fires after each layout pass until the wrapper has a measured nonzero height. It then
        // shows or hides the wrapper to match the helper's expanded flag and removes itself, so it
        // acts only once.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (layout.getHeight() > 0) {
                    layout.setVisibility(mDateAnimationHelper.isExpanded() ? View.VISIBLE : View.GONE);
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Reports the button's own index in the group, and runs the slide animation on every
        // change, both checked and unchecked. Choosing another time frame therefore collapses the
        // date pickers.
        header.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPresenter().onTimeFrameCheckChanged(v.indexOfChild(header), isChecked);
                mDateAnimationHelper.performAnimation();
            }
        });

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onStartDateClicked();
            }
        });

        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onEndDateClicked();
            }
        });

        // Checked only for time frame 5 with at least one date. setExpanded then makes the helper
        // agree with that state, whether or not the listener above fired.
        header.setChecked(timeFrame == 5 && (selectedStartDate != null || selectedEndDate != null));
        mDateAnimationHelper.setExpanded(header.isChecked());

        setDates(timeFrame, selectedStartDate, selectedEndDate);
    }

    /**
     * Only time frame 5 uses dates. Each non-null date goes to the presenter and its label
     * independently; a null date leaves its label unchanged.
     */
    private void setDates(final int timeFrame, Date selectedStartDate, Date selectedEndDate) {
        if (timeFrame == 5 && selectedStartDate != null) {
            getPresenter().setStartDate(selectedStartDate);
            mStartDateLabel.setText(StringUtils.getSavedClipDetailDateTimeFormatted(getContext(), selectedStartDate.getTime()));
        }
        if (timeFrame == 5 && selectedEndDate != null) {
            getPresenter().setEndDate(selectedEndDate);
            mEndDateLabel.setText(StringUtils.getSavedClipDetailDateTimeFormatted(getContext(), selectedEndDate.getTime()));
        }
    }


    /**
     * Runs only while mFilterOptionButtons is null and the wrapper has no children, so a repeated
     * call cannot add the groups twice. An empty group list hides the whole wrapper.
     */
    public void initFilterOptions(final View view, List<SavedClipFilterOptionGroup> filterOptionGroups, Set<Integer> filterOptions) {
        if (mFilterOptionButtons == null) {
            LinearLayout filterOptionsWrapper = (LinearLayout) view.findViewById(R.id.clips_filter_filter_options_wrapper);
            if (filterOptionsWrapper.getChildCount() <= 0) {
                mFilterOptionButtons = new SparseArray<>();
                filterOptionsWrapper.setVisibility(filterOptionGroups.isEmpty() ? View.GONE : View.VISIBLE);
                for (SavedClipFilterOptionGroup group : filterOptionGroups) {
                    // The empty list is registered before initFilterOptionGroup, which looks it up
                    // by group id and appends each button to it.
                    mFilterOptionButtons.put(group.getGroupId(), new ArrayList<CompoundButton>());
                    View optionsWrapper = LayoutInflater.from(getContext())
                            .inflate(R.layout.saved_clips_filter_options_header, filterOptionsWrapper, false);
                    View header = optionsWrapper.findViewById(R.id.clips_filter_options_header);
                    TextView description = (TextView) header.findViewById(R.id.clips_filter_options_description);
                    ImageView glyph = (ImageView) header.findViewById(R.id.clips_filter_options_button_glyph);
                    description.setText(group.getGroupDescription());
                    LinearLayout layout = (RadioGroup) optionsWrapper.findViewById(R.id.clips_filter_options_radio_group);

                    // The section is attached to the wrapper before its buttons are inflated into
                    // it and before its animation is set up.
                    filterOptionsWrapper.addView(optionsWrapper);
                    initFilterOptionGroup(layout, group, filterOptions);
                    SlideUpDownAnimationHelper animationHelper = new SlideUpDownAnimationHelper(layout, header, glyph);
                    initAnimation(layout, header, animationHelper);
                }
            }
        }
    }

    /**
     * A group whose isCheckbox is true gets checkboxes, which allow several choices. Any other
     * group gets radio buttons.
     */
    private void initFilterOptionGroup(LinearLayout layout, final SavedClipFilterOptionGroup group, Set<Integer> filterOptions) {
        for (final SavedClipFilterOption option : group.getSavedClipFilterOptions()) {
            int layoutResId = group.isCheckbox() ? R.layout.saved_clips_filter_options_checkbox_layout : R.layout.saved_clips_filter_options_radio_button_layout;
            CompoundButton compoundButton = (CompoundButton) LayoutInflater.from(getContext()).inflate(layoutResId, layout, false);
            layout.addView(compoundButton);
            // The listener is set before setChecked, so options that start checked are reported to
            // the presenter by id during setup.
            compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getPresenter().onCheckChanged(isChecked, option.getFilterOptionId());
                }
            });
            compoundButton.setText(option.getFilterDescription());
            compoundButton.setChecked(filterOptions.contains(option.getFilterOptionId()));
            // Appending in option order keeps button index equal to option index, which
            // updateFilterOptionsFromSavedState and setDefaultFilters rely on.
            mFilterOptionButtons.get(group.getGroupId()).add(compoundButton);
        }
    }

    private void initDescription(View v, String description) {
        LinearLayout header = (LinearLayout) v.findViewById(R.id.clips_filter_description_header);
        ImageView glyph = (ImageView) v.findViewById(R.id.clips_filter_description_layout_button_glyph);

        // Only afterTextChanged does any work: it sends the full current text to the presenter on
        // every edit.
        mDescriptionText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                getPresenter().afterTextChanged(s.toString());
            }
        });

        // Set after the watcher is attached, so the incoming description also reaches the
        // presenter.
        setDescriptionText(description);

        SlideUpDownAnimationHelper animationHelper = new SlideUpDownAnimationHelper(mDescriptionText, header, glyph);
        initAnimation(mDescriptionText, header, animationHelper);
    }

    private void initProtected(View v, boolean onlyProtectedChecked) {
        LinearLayout header = (LinearLayout) v.findViewById(R.id.clips_filter_protected_header);
        ImageView glyph = (ImageView) v.findViewById(R.id.clips_filter_protected_layout_button_glyph);

        // Attached before the initial setChecked, so a true starting value is reported to the
        // presenter.
        mProtectedBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPresenter().onProtectCheckedChanged(isChecked);
            }
        });
        mProtectedBox.setChecked(onlyProtectedChecked);

        SlideUpDownAnimationHelper animationHelper = new SlideUpDownAnimationHelper(mProtectedBox, header, glyph);

        initAnimation(mProtectedBox, header, animationHelper);
    }

    /**
     * Makes a section collapsible. A one-shot layout listener makes the content visible once it
     * has a nonzero height. performAnimation(0.0f) sets the starting state before any click, and
     * each later header click runs performAnimation again.
     */
    private void initAnimation(final View layout, View header, final SlideUpDownAnimationHelper helper) {
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (layout.getHeight() > 0) {
                    layout.setVisibility(View.VISIBLE);
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        helper.performAnimation(0.0f);

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.performAnimation();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves child indices, not ids or addresses. The camera index is an int stored under the
        // MAC address key. When nothing is checked, findViewById(View.NO_ID) gives null and
        // indexOfChild gives -1.
        int checkedRadioCamera = mCamerasRadioGroup.indexOfChild(mCamerasRadioGroup.findViewById(mCamerasRadioGroup
                .getCheckedRadioButtonId()));
        outState.putInt("RESULT_SAVED_CLIP_MAC_ADDRESS", checkedRadioCamera);

        int timeFrame = mEventRadioGroup.indexOfChild(mEventRadioGroup.findViewById(mEventRadioGroup.getCheckedRadioButtonId()));
        outState.putInt("saved_clips_history_time_frame", timeFrame);

        // The presenter adds its own entries to the same bundle after the view's two indices.
        getPresenter().onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {

            // getChildAt returns null for an index out of range, such as -1, so the camera is
            // restored only when the saved index still fits.
            CompoundButton camera = (CompoundButton) mCamerasRadioGroup.getChildAt(savedInstanceState.getInt("RESULT_SAVED_CLIP_MAC_ADDRESS"));
            if (camera != null) {
                camera.setChecked(true);
            }

            final int timeFrame = savedInstanceState.getInt("saved_clips_history_time_frame");
            CompoundButton eventFilter = (CompoundButton) mEventRadioGroup.getChildAt(timeFrame);
            eventFilter.setChecked(true);
            // Child 5 is the date-range button. Checking another time frame does not fire the date
            // helper's listener, so its expanded flag is synced here.
            CompoundButton dateRangeButton = (CompoundButton) mEventRadioGroup.getChildAt(5);
            mDateAnimationHelper.setExpanded(dateRangeButton.isChecked());

            // Dates, description and protected flag are read from the bundle under the result
            // keys. setDates ignores the dates unless the restored time frame is 5.
            Date startDate = (Date) savedInstanceState.getSerializable("RESULT_SAVED_CLIP_START_DATE");
            Date endDate = (Date) savedInstanceState.getSerializable("RESULT_SAVED_CLIP_END_DATE");
            setDates(timeFrame, startDate, endDate);


            setDescriptionText(savedInstanceState.getString("RESULT_SAVED_CLIP_DESCRIPTION"));
            mProtectedBox.setChecked(savedInstanceState.getBoolean("saved_clips_only_show_protected_clips"));


            // Called last. The setChecked and setText calls above have already sent values through
            // the listeners, and the presenter's restore follows them.
            getPresenter().onViewStateRestored(savedInstanceState);
        }
    }

    /**
     * Matches buttons to options by position within each group, so the groups passed in must be
     * the ones that built mFilterOptionButtons. A missing option list leaves every button as it
     * is.
     */
    @Override
    public void updateFilterOptionsFromSavedState(Bundle savedInstanceState, List<SavedClipFilterOptionGroup> filterOptionGroups) {

        List<Integer> filterOptionsList = savedInstanceState.getIntegerArrayList("RESULT_SAVED_CLIP_OPTIONS");

        if (filterOptionsList != null) {
            Set<Integer> filterOptionsSet = new HashSet<>(filterOptionsList);

            for (SavedClipFilterOptionGroup group : filterOptionGroups) {
                List<SavedClipFilterOption> options = group.getSavedClipFilterOptions();
                for (int i = 0; i < options.size(); i++) {
                    SavedClipFilterOption option = options.get(i);
                    CompoundButton button = mFilterOptionButtons.get(group.getGroupId()).get(i);
                    button.setChecked(filterOptionsSet.contains(option.getFilterOptionId()));
                }
            }
        }
    }

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
        super.initOptionsMenu(menu, inflater);
        // The Apply action uses a custom action view, so the click listener goes on that view
        // rather than the menu item.
        MenuItem applyButton = addStringMenuItem(menu, 0, R.string.filters_apply);
        applyButton.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onApplyClicked();
            }
        });
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new NoPermissionsChecker();
    }

    @Override
    public void finishWithResult(String selectedMacAddress, ArrayList<Integer> filterOptions,
                                 Date startDate, Date endDate, String description, boolean protectedClipsOnly) {
        Bundle results = new Bundle();
        results.putBoolean("RESULT_SAVED_CLIP_FILTER", true);
        // The time frame comes from the checked button's id, not from the arguments. For example,
        // today_filter writes 2. Dates are included only for the date range (5). With no match no
        // time frame is written, and logSavedClips then reads 0.
        switch (mEventRadioGroup.getCheckedRadioButtonId()) {

            case R.id.last_25_filter:
                results.putInt("saved_clips_history_time_frame", 0);
                break;
            case R.id.last_50_filter:
                results.putInt("saved_clips_history_time_frame", 1);
                break;
            case R.id.today_filter:
                results.putInt("saved_clips_history_time_frame", 2);
                break;
            case R.id.yesterday_filter:
                results.putInt("saved_clips_history_time_frame", 3);
                break;
            case R.id.prior_week_filter:
                results.putInt("saved_clips_history_time_frame", 4);
                break;
            case R.id.clips_filter_specified_date_range:
                results.putInt("saved_clips_history_time_frame", 5);
                if (startDate != null) {
                    results.putSerializable("RESULT_SAVED_CLIP_START_DATE", startDate);
                }
                if (endDate != null) {
                    results.putSerializable("RESULT_SAVED_CLIP_END_DATE", endDate);
                }
                break;
            default:
                break;
        }

        // These fields are written whatever time frame is chosen, including a null description or
        // MAC address when the presenter passes null.
        results.putBoolean("saved_clips_only_show_protected_clips", protectedClipsOnly);
        results.putString("RESULT_SAVED_CLIP_DESCRIPTION", description);
        results.putString("RESULT_SAVED_CLIP_MAC_ADDRESS", selectedMacAddress);
        results.putIntegerArrayList("RESULT_SAVED_CLIP_OPTIONS", filterOptions);

        // Logging, which also stores the time-frame preference, and hiding the keyboard happen
        // before the result is set and the fragment finishes.
        logSavedClips(results);
        hideKeyboard();
        setFragmentResults(results);
        finishFragment();
    }

    private void logSavedClips(Bundle args) {
        // Reads the values from the result Bundle just built, so what is logged and stored matches
        // what the caller receives.
        int timeFrameType = args.getInt("saved_clips_history_time_frame", 0);
        boolean onlyProtected = args.getBoolean("saved_clips_only_show_protected_clips");
        storeSharedPrefs(timeFrameType);
        ADCAnalyticsUtilsActions.flurryApplyFilterSavedClips(onlyProtected, "saved_clips_history_time_frame",
                (Date) args.getSerializable("RESULT_SAVED_CLIP_START_DATE"),
                (Date) args.getSerializable("RESULT_SAVED_CLIP_END_DATE"), "Video",
                "Protected Clips Only", getAlarmActivity());
    }

    private void storeSharedPrefs(int timeFrameType) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getAlarmActivity()).edit();
        // The time frame is stored as a string, and apply() writes it asynchronously without
        // blocking the UI thread.
        edit.putString("saved_clips_history_time_frame", String.valueOf(timeFrameType));
        edit.apply();
    }

    @Override
    public void openStartDateDialog(Date startDate) {
        // Request code 1 marks the start date. onDialogFinished uses it to decide which date and
        // label to update.
        showFragmentDialog(DialogFactory.buildFilterDateDialog(startDate, R.string.event_filter_start_date_and_time,
                getAlarmApplication().getBrandingManager().getAccentColor(), getListenerTag(), 1));
    }

    @Override
    public void openEndDateDialog(Date endDate) {
        // Request code 2 marks the end date in onDialogFinished.
        showFragmentDialog(DialogFactory.buildFilterDateDialog(endDate, R.string.event_filter_end_date_and_time,
                getAlarmApplication().getBrandingManager().getAccentColor(), getListenerTag(), 2));
    }

    @Override
    public void setDefaultFilters(List<SavedClipFilterOptionGroup> filterOptionGroups) {
        ((CompoundButton) mCamerasRadioGroup.getChildAt(0)).setChecked(true);
        ((CompoundButton) mEventRadioGroup.getChildAt(0)).setChecked(true);
        // Null when onViewCreated built no option groups. Each option returns to its own default
        // flag, matched by position. The setChecked calls above also send the camera and
        // time-frame changes to the presenter.
        if (mFilterOptionButtons != null) {
            for (SavedClipFilterOptionGroup group : filterOptionGroups) {
                List<SavedClipFilterOption> options = group.getSavedClipFilterOptions();
                for (int i = 0; i < options.size(); i++) {
                    SavedClipFilterOption option = options.get(i);
                    CompoundButton button = mFilterOptionButtons.get(group.getGroupId()).get(i);
                    button.setChecked(option.isDefaultFilter());
                }
            }
        }

        // Goes through setDescriptionText, so the presenter also receives the empty text and the
        // keyboard is dismissed.
        setDescriptionText("");
        mProtectedBox.setChecked(false);
    }

    @Override
    public void checkRecommendedDefaults() {
        // Only the click listener talks to the presenter, so setting the state from code here does
        // not loop back into onRecommendedCheckClicked.
        if (!mRecommendedDefaultsBox.isChecked()) {
            mRecommendedDefaultsBox.setChecked(true);
        }
    }

    @Override
    public void unCheckRecommendedDefaults() {
        if (mRecommendedDefaultsBox.isChecked()) {
            mRecommendedDefaultsBox.setChecked(false);
        }
    }

    /**
     * setText triggers the watcher, so every programmatic change also reaches the presenter.
     * Hiding the keyboard and clearing focus stop the field from staying in edit mode.
     */
    private void setDescriptionText(String descriptionText) {
        mDescriptionText.setText(descriptionText);
        hideKeyboard();
        mDescriptionText.clearFocus();
    }

    @Override
    public boolean handleBackArrow() {
        // The toolbar back arrow and the system back button both let the presenter decide.
        return getPresenter().onBackPressed();
    }

    @Override
    public boolean handleBackButton() {
        return getPresenter().onBackPressed();
    }

    @Override
    public boolean sendOldFilters(ArrayList<Integer> oldFilterOptions) {
        // Rebuilds the result from the original arguments so the caller gets its previous filters
        // back, with only the option list coming from the presenter. Missing strings become "".
        // Without arguments no result is set, but the fragment still finishes and true is
        // returned.
        Bundle arguments = getArguments();
        Bundle results = new Bundle();
        results.putBoolean("RESULT_SAVED_CLIP_FILTER", true);
        if (arguments != null) {
            results.putInt("saved_clips_history_time_frame", arguments.getInt("saved_clips_history_time_frame", 0));
            results.putBoolean("saved_clips_only_show_protected_clips", arguments.getBoolean("saved_clips_only_show_protected_clips"));
            results.putString("RESULT_SAVED_CLIP_DESCRIPTION", arguments.getString("RESULT_SAVED_CLIP_DESCRIPTION", ""));
            results.putString("RESULT_SAVED_CLIP_MAC_ADDRESS", arguments.getString("RESULT_SAVED_CLIP_MAC_ADDRESS", ""));
            results.putSerializable("RESULT_SAVED_CLIP_START_DATE", arguments.getSerializable("RESULT_SAVED_CLIP_START_DATE"));
            results.putSerializable("RESULT_SAVED_CLIP_END_DATE", arguments.getSerializable("RESULT_SAVED_CLIP_END_DATE"));
            results.putIntegerArrayList("RESULT_SAVED_CLIP_OPTIONS", oldFilterOptions);
            setFragmentResults(results);
        }
        finishFragment();
        return true;
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent intent) {
        // Request code 1 sets the start date and 2 the end date. A null date clears it in the
        // presenter, and its label shows the "select" text again. A bundle with no args changes
        // nothing.
        Bundle args = intent.getBundleExtra("extra_args");
        if (args != null) {
            Date date = (Date) args.getSerializable("RESULT_SELECTED_DATE");
            switch (requestCode) {
                case 1:
                    getPresenter().setStartDate(date);
                    mStartDateLabel.setText(date != null ? StringUtils.getSavedClipDetailDateTimeFormatted(getContext(), date.getTime())
                            : getString(R.string.select));
                    break;
                case 2:
                    getPresenter().setEndDate(date);
                    mEndDateLabel.setText(date != null ? StringUtils.getSavedClipDetailDateTimeFormatted(getContext(), date.getTime())
                            : getString(R.string.select));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean showHistory() {
        // Turns off the history display for this screen, while the back arrow and title below stay
        // on.
        return false;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        // Clip type 1 shows the doorbell title. Any other type, or missing arguments, keeps the
        // video title.
        int titleResId = R.string.menu_video;
        Bundle args = getArguments();
        if (args != null) {
            int clipType = args.getInt("EXTRA_CLIP_TYPE_FILTER");
            switch (clipType) {
                case 1:
                    titleResId = R.string.doorbell;
                    break;
                default:
                    break;
            }
        }
        return titleResId;
    }
}
