/*
 * Drives the doorbell tab as the view of a DoorbellPresenter. The fragment only forwards clicks,
 * page changes and dialog results, and the presenter calls back the DoorbellView methods to draw
 * pagers, buttons, dialogs or open other screens. A ViewPager holds one page per doorbell, whose
 * live button starts the stream of the presenter's selected doorbell. The recovery flow keeps the
 * last recovery info so a positive dialog answer can be handed back with it. When the parent is
 * the doorbell tabs fragment, the fragment registers itself there while it exists.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.activity.DoorbellStreamActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.permission.DoorbellPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.presenter.doorbell.DoorbellClient;
import com.lorvirio.alarmmobile.android.presenter.doorbell.DoorbellPresenter;
import com.lorvirio.alarmmobile.android.presenter.doorbell.DoorbellPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.DoorbellRecoveryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The doorbell tab: a page per doorbell camera to open its live video, the install prompt when
 * there is no doorbell, the steps to bring an unreachable doorbell back online, and the doorbell
 * notification status.
 */
public class DoorbellFragment extends BaseVideoFragmentMvp<DoorbellClient, DoorbellView, DoorbellPresenter>
        implements DoorbellView {

    /**
     * Argument key read in onCreate.
     */
    private static final String EXTRA_DEVICE_ID = "DEVICE_ID";
    /**
     * Request codes that tell onDialogFinished which dialog answered. The error dialog uses 0,
     * which matches no case.
     */
    private static final int DIALOG_RECOVERY = 1;
    private static final int DIALOG_CONFIRM_WIFI = 2;

    private ViewPager mDoorbellPager;
    private DoorbellPagerAdapter mPagerAdapter;
    private ProgressBar mProgressBar;
    private View mNoDoorbellsLayout;
    private View mInstallButton;
    private View mRecoveryButton;
    private TextView mNotificationStatusText;
    /**
     * Null until the options menu is built, so setSettingsButtonVisible checks it.
     */
    private MenuItem mSettingsButton;

    // The recovery texts the open recovery dialogs were shown with.
    private DoorbellRecoveryInfo mRecoveryInfo;

    /**
     * The id is stored in the arguments and handed to the presenter in onCreate.
     */
    public static DoorbellFragment newInstance(int deviceId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_DEVICE_ID, deviceId);
        DoorbellFragment fragment = new DoorbellFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments the presenter's device id is left unset by onCreate.
     */
    public static DoorbellFragment newInstance() {
        return new DoorbellFragment();
    }

    /**
     * Static, so callers can read the title from the application without a fragment instance.
     */
    public static String getTitle() {
        return AlarmMobile.getApplicationInstance().getString(R.string.doorbell);
    }

    @Override
    public DoorbellPresenter createPresenter() {
        return new DoorbellPresenterImpl(getAlarmApplication());
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new DoorbellPermissionsChecker();
    }

    @Override
    public int getTitleResource() {
        return R.string.doorbell;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in onDestroy.
        if (getParentFragment() instanceof DoorbellTabsFragment) {
            ((DoorbellTabsFragment) getParentFragment()).registerDoorbellChild(this);
        }
        Bundle args = getArguments();
        // Applied only on first creation. When the fragment is recreated from saved state, the
        // argument does not reset the presenter.
        if (savedInstanceState == null && args != null && args.containsKey(EXTRA_DEVICE_ID)) {
            getPresenter().setDeviceId(args.getInt(EXTRA_DEVICE_ID));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.doorbell_fragment, container, false);

        mDoorbellPager = (ViewPager) view.findViewById(R.id.doorbell_view_pager);
        mProgressBar = (ProgressBar) view.findViewById(R.id.doorbell_progress_bar);
        mNoDoorbellsLayout = view.findViewById(R.id.doorbell_no_doorbells_layout);
        mInstallButton = view.findViewById(R.id.doorbell_install_button);
        mRecoveryButton = view.findViewById(R.id.doorbell_recovery_button);
        mNotificationStatusText = (TextView) view.findViewById(R.id.doorbell_notifications_status);

        mPagerAdapter = new DoorbellPagerAdapter();
        mDoorbellPager.setAdapter(mPagerAdapter);
        mDoorbellPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The presenter records the selection, which the live button of any page then
                // uses.
                getPresenter().setSelectedPosition(DoorbellFragment.this, position);
            }
        });
        // With one doorbell the pager does not move.
        mDoorbellPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the pager never sees the swipe when the
                // presenter disables scrolling.
                return !getPresenter().isScrollEnabled();
            }
        });

        mInstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().installButtonClicked();
            }
        });
        mRecoveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().cameraRecoveryButtonClicked();
            }
        });
        view.findViewById(R.id.doorbell_notifications_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected flag holds the on/off state written by showNotificationStatus.
                getPresenter().notificationLayoutClicked(mNotificationStatusText.isSelected());
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        if (getParentFragment() instanceof DoorbellTabsFragment) {
            ((DoorbellTabsFragment) getParentFragment()).unregisterDoorbellChild();
        }
        super.onDestroy();
    }

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
        super.initOptionsMenu(menu, inflater);
        // Kept so the presenter can later show or hide it.
        mSettingsButton = initializeMenuGlyphButton(menu, R.id.settings_menu_item, R.string.settings,
                R.string.video_settings, R.drawable.icn_cog, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().settingsButtonClicked();
                    }
                });
        // Tells the presenter the menu now exists so it can set the settings button's visibility.
        getPresenter().onCreateOptionsMenu();
    }

    /**
     * The saved clips tab next to this one has no settings of its own and opens the doorbell's.
     */
    public void settingsMenuClickedFromSavedTab() {
        // Gives the same result as tapping this fragment's own settings button.
        getPresenter().settingsButtonClicked();
    }

    @Override
    public void doRefresh() {
        // Pull to refresh is delegated. The spinner stops in dismissProgressIndicator.
        getPresenter().doRefreshCalled();
    }

    @Override
    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgressIndicator() {
        mProgressBar.setVisibility(View.GONE);
        // Also stops the pull-to-refresh spinner.
        clearRefreshing();
    }

    @Override
    public void showDoorbells(List<CameraListItem> doorbells, int selectedPosition) {
        mNoDoorbellsLayout.setVisibility(View.GONE);
        mDoorbellPager.setVisibility(View.VISIBLE);
        // The adapter is filled before the jump, so selectedPosition must be a valid index in
        // doorbells.
        mPagerAdapter.setDoorbells(doorbells);
        // false moves without animation.
        mDoorbellPager.setCurrentItem(selectedPosition, false);
    }

    @Override
    public void showNoDoorbells(boolean canInstall) {
        // An empty list makes the adapter drop the old pages.
        mPagerAdapter.setDoorbells(new ArrayList<CameraListItem>());
        mDoorbellPager.setVisibility(View.GONE);
        mNoDoorbellsLayout.setVisibility(View.VISIBLE);
        // The install button appears only when the presenter allows installing.
        mInstallButton.setVisibility(canInstall ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSettingsButtonVisible(boolean visible) {
        if (mSettingsButton != null) {
            mSettingsButton.setVisible(visible);
        }
    }

    @Override
    public void showCameraRecoveryButton(boolean show) {
        mRecoveryButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNotificationStatus(boolean on) {
        // Stored in the view state and read back by the notifications row's click.
        mNotificationStatusText.setSelected(on);
        mNotificationStatusText.setText(on ? R.string.doorbell_notifications_on : R.string.doorbell_notifications_off);
    }

    @Override
    public void startDoorbellStream(int deviceId) {
        startActivity(DoorbellStreamActivity.getDoorbellStreamIntent(getAlarmActivity(), deviceId, "Doorbell"));
    }

    @Override
    public void showInstallScreen() {
        startNewFragment(WebViewBasicFragment.newInstance(WebViewItemEnum.INSTALLATION_WIZARD, R.string.doorbell), true);
    }

    @Override
    public void showDoorbellSettings(int deviceId, String macAddress) {
        startNewFragment(DoorbellSettingsFragment.newInstance(deviceId, macAddress), true);
    }

    @Override
    public void showDoorbellNotificationsSettings() {
        startNewFragment(new WebViewDoorbellNotificationsFragment(), true);
    }

    @Override
    public void showRecoveryDialog(DoorbellRecoveryInfo recoveryInfo) {
        // Kept for onDialogFinished, which hands it back to the presenter.
        mRecoveryInfo = recoveryInfo;
        // Blank parts are dropped. For example, summary "A", a null initial message and advanced
        // "B" give "A", a blank line, then "B".
        String message = joinTexts(recoveryInfo.getMessageSummary(), recoveryInfo.getInitialMessage(),
                recoveryInfo.getAdvancedNetworkMessage());
        showFragmentDialog(new AlarmDialogFragmentNew.Builder(this, DIALOG_RECOVERY)
                .title(nonNull(recoveryInfo.getMessageHeader()))
                .message(message)
                .positiveButton(R.string.okay)
                .negativeButton(R.string.cancel)
                .build());
    }

    @Override
    public void showConfirmWifiDialog(DoorbellRecoveryInfo recoveryInfo) {
        mRecoveryInfo = recoveryInfo;
        showFragmentDialog(new AlarmDialogFragmentNew.Builder(this, DIALOG_CONFIRM_WIFI)
                .title(nonNull(recoveryInfo.getConnectToSameWifiNetworkHeader()))
                .message(nonNull(recoveryInfo.getConnectToSameWifiNetworkSummary()))
                .positiveButton(R.string.okay)
                .negativeButton(R.string.cancel)
                .build());
    }

    @Override
    public void showRecoveryNetworkInfoError(DoorbellRecoveryInfo recoveryInfo) {
        // Request code 0 is not handled: the error only has to be read.
        showFragmentDialog(new AlarmDialogFragmentNew.Builder(this, 0)
                .title(nonNull(recoveryInfo.getRetrievingNetworkInfoErrorHeader()))
                .message(nonNull(recoveryInfo.getRetrievingNetworkInfoErrorSummary()))
                .positiveButton(R.string.okay)
                .build());
    }

    @Override
    public void showRecoveryTroubleshooting() {
        startNewFragment(WebViewBasicFragment.newInstance(WebViewItemEnum.INSTALL_TROUBLESHOOTING_WIZARD, R.string.doorbell), true);
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
        // Negative or cancelled answers do nothing. A missing recovery info also stops the flow.
        if (resultCode != AlarmDialogFragmentNew.RESULT_POSITIVE || mRecoveryInfo == null) {
            return;
        }
        switch (requestCode) {
            case DIALOG_RECOVERY:
                getPresenter().recoveryDialogOkButtonClicked(mRecoveryInfo);
                break;
            case DIALOG_CONFIRM_WIFI:
                // This call passes the view as well, unlike the recovery dialog's.
                getPresenter().confirmWifiDialogOkClicked(this, mRecoveryInfo);
                break;
            default:
                break;
        }
    }

    private static String nonNull(String text) {
        // Null texts become empty strings for the dialog builder.
        return text != null ? text : "";
    }

    private static String joinTexts(String... texts) {
        // The blank-line separator goes only between non-empty texts. If all texts are null or
        // empty, the result is "".
        StringBuilder builder = new StringBuilder();
        for (String text : texts) {
            if (text != null && !text.isEmpty()) {
                if (builder.length() > 0) {
                    builder.append("\n\n");
                }
                builder.append(text);
            }
        }
        return builder.toString();
    }

    /**
     * A page per doorbell: its name and a button that opens its live video.
     */
    private class DoorbellPagerAdapter extends PagerAdapter {
        /**
         * The adapter keeps its own list. setDoorbells copies the elements, so later changes to
         * the caller's list are not seen.
         */
        private final List<CameraListItem> mDoorbells = new ArrayList<>();

        void setDoorbells(List<CameraListItem> doorbells) {
            mDoorbells.clear();
            mDoorbells.addAll(doorbells);
            // Together with POSITION_NONE below, this rebuilds every page.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDoorbells.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CameraListItem doorbell = mDoorbells.get(position);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.doorbell_page_item, container, false);
            ((TextView) page.findViewById(R.id.doorbell_page_name)).setText(doorbell.getCameraDescription());
            page.findViewById(R.id.doorbell_page_live_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes no position. The presenter streams the doorbell recorded by
                    // setSelectedPosition.
                    getPresenter().startDoorbellStream();
                }
            });
            // PagerAdapter expects the page added here. The returned view is also the key that
            // isViewFromObject compares by identity.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged destroys and recreates all
            // pages with the new names.
            return POSITION_NONE;
        }
    }
}
