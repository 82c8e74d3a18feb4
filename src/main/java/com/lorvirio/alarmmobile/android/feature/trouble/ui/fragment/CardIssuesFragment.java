/*
 * Builds the dashboard issues card from the cached current-status response. shouldRefreshCard
 * compares the newest cached response with the previous one and stores it in mLastResponse.
 * doRefreshCard reads only that field, so it depends on shouldRefreshCard having run first. A
 * single trouble is shown as the header item, while several get a count header with a dropdown
 * arrow in mMainHeaderLayer and one row each in mRoot, slid open and shut by
 * SlideUpDownAnimationHelper with the open state kept in the main activity's footer flag. Issue
 * rows open follow-up fragments, and the trouble-beeps row can lead to an acknowledge dialog whose
 * confirmation queues a request.
 */
package com.lorvirio.alarmmobile.android.feature.trouble.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.MobileSettingIdEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.devicesettings.PanelSettingsFragment;
import com.lorvirio.alarmmobile.android.feature.silencetroublebeeps.webservice.AcknowledgeTroubleBeepRequest;
import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleConditionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleTypeEnum;
import com.lorvirio.alarmmobile.android.feature.trouble.webservice.response.TroubleItem;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.CameraNotRespondingFragment;
import com.lorvirio.alarmmobile.android.fragment.PowerOutageMapFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.SlideUpDownAnimationHelper;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.view.RtlImageView;
import com.lorvirio.alarmmobile.android.webservice.response.GetCurrentStatusNewResponse;

import java.util.ArrayList;

public class CardIssuesFragment extends AlarmCardFragment
{

    /**
     * Null until setHeaderDropdown builds a multi-trouble header, and expandIssues does nothing
     * while it is null.
     */
    private SlideUpDownAnimationHelper mAnimationHelper;

    private LayoutInflater mInflater;
    /**
     * Container for the per-trouble rows shown under a multi-trouble header, and cleared on every
     * rebuild.
     */
    private LinearLayout mRoot;
    /**
     * Shown or hidden again on each rebuild with troubles, depending on canAddTroubleBeepsRow.
     */
    private LinearLayout mTroubleBeepsSettingsRow;

    /**
     * Last cached status seen by shouldRefreshCard, and the only data source for doRefreshCard and
     * canAddTroubleBeepsRow.
     */
    private GetCurrentStatusNewResponse mLastResponse;

    @Override
    protected void init(View v)
    {
        //this card always shows, it only gets bigger or disappears
        mContainer.findViewById(R.id.card_progress_bar).setVisibility(View.GONE);

        mRoot = (LinearLayout) v.findViewById(R.id.card_issues_root);
        mTroubleBeepsSettingsRow = (LinearLayout) v.findViewById(R.id.trouble_beeps_row);
        mInflater = LayoutInflater.from(this.getAlarmActivity());
        // Reset so the first shouldRefreshCard after init reports a refresh as soon as any cached
        // response exists.
        mLastResponse = null;
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new NoPermissionsChecker();
    }

    @Override
    public boolean canRefresh()
    {
        return true;
    }

    /**
     * Returns false with no cached response and true for the first one. After that it returns true
     * only when the new response is not equal to the stored one. In every case with a response it
     * replaces mLastResponse.
     */
    @Override
    protected boolean shouldRefreshCard()
    {
        boolean cardShouldRefresh = true;
        GetCurrentStatusNewResponse newResponse = this.getCachedResponse(GetCurrentStatusNewResponse.class);
        if (newResponse == null)
        {
            cardShouldRefresh = false;
        }
        else if (this.mLastResponse == null)
        {
            this.mLastResponse = newResponse;
        }
        else
        {
            // An equal response means the views already match this data, so rebuilding is skipped.
            if (this.mLastResponse.equals(newResponse))
            {
                cardShouldRefresh = false;
            }

            this.mLastResponse = newResponse;
        }
        return cardShouldRefresh;
    }

    @Override
    protected void doRefreshCard()
    {
        // Both containers are emptied before rebuilding, otherwise each refresh would append
        // another copy of every issue view.
        this.mMainHeaderLayer.removeAllViews();
        this.mRoot.removeAllViews();

        if (this.mLastResponse != null)
        {
            ArrayList<TroubleItem> itemList = this.mLastResponse.getTroubleItems();
            boolean isBeeperTroublePresent = false;

            // An empty list falls through to toggleCard(false), just like a null response.
            if (itemList.size() > 0)
            {
                //we always need to make our one and only header, and based on the number of troubles, show a dropdown
                if (itemList.size() > 1)
                {
                    // For example, three troubles give a header reading "3" followed by the plural
                    // string, built with first and ofMany both true so it gets a dropdown.
                    this.addIssue(itemList.size() + getString(R.string.card_issues_issues), null, true, true);
                }

                // With exactly one trouble, first is true, so that trouble itself becomes the
                // header with no dropdown. With two or more, every trouble goes into mRoot as a
                // row. Any beeper trouble condition in the list sets the flag for the beeps row.
                for (int i = 0; i < itemList.size(); i++)
                {
                    //if we are just showing one item, we need to have a card layout for it instead of a dropdown
                    this.addIssue(null, itemList.get(i), itemList.size() == 1, itemList.size() > 1);
                    if (itemList.get(i).isBeeperTroubleCondition())
                    {
                        isBeeperTroublePresent = true;
                    }
                }

                if (this.canAddTroubleBeepsRow(isBeeperTroublePresent))
                {
                    mTroubleBeepsSettingsRow.setVisibility(View.VISIBLE);
                    mTroubleBeepsSettingsRow.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // With both write permissions a confirmation dialog is shown.
                            // Otherwise the trouble-beeps panel setting opens only when
                            // canViewTroubleBeeps passes, and in any other case the tap does
                            // nothing.
                            if (hasWritePermission(PermissionEnum.CAN_SILENCE_TROUBLE_BEEPS_NEW) &&
                                    hasWritePermission(PermissionEnum.CAN_ACK_TROUBLE_BEEPS))
                            {
                                showFragmentDialog(createAckTroubleBeepsDialog());
                            }
                            else if (canViewTroubleBeeps(getApplicationInstance().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager()))
                            {
                                startNewFragment(PanelSettingsFragment.newSettingInstance(MobileSettingIdEnum.TROUBLE_BEEPS.getValue(), true), true);
                            }

                        }
                    });
                }
                else
                {
                    mTroubleBeepsSettingsRow.setVisibility(View.GONE);
                }

                //Start with the issue list collapsed, and re-expand it if the footer was left open
                this.mRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener()
                        {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout()
                            {
                                // Removed at once so this runs after a single layout pass;
                                // otherwise every later layout would hide the rows again.
                                mRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                // Rows are hidden after they have been laid out, so the list
                                // starts collapsed.
                                mRoot.setVisibility(View.GONE);

                                // Reopens the list when the footer flag saved by the header click
                                // listener says it was open.
                                if (getMainActivity().getFooterOpen(CardIssuesFragment.class))
                                {
                                    expandIssues();
                                }
                            }
                        });

                // The early return keeps toggleCard(false) below from hiding a card that has
                // troubles.
                this.toggleCard(true);
                return; //we're done, so lets return before we set the card false
            }
        }

        //if we get here, there were no troubles
        this.toggleCard(false);
    }


    /**
     * Checks the selected customer's PermissionsManager. It is true only for users who can read
     * the silence permission, lack the acknowledge permission, and may modify panel settings,
     * which is the fallback path when acknowledging is not allowed.
     */
    private boolean canViewTroubleBeeps(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasReadPermissions(PermissionEnum.CAN_SILENCE_TROUBLE_BEEPS_NEW) &&
                       !permissionsManager.hasReadPermissions(PermissionEnum.CAN_ACK_TROUBLE_BEEPS) &&
                       permissionsManager.hasReadPermissions(PermissionEnum.CAN_MODIFY_PANEL_SETTINGS_USING_APP);
    }

    /**
     * Slides the rows open through the helper and logs an analytics feature event. It does neither
     * when no multi-trouble header has been built.
     */
    public void expandIssues()
    {
        if (mAnimationHelper != null)
        {
            mAnimationHelper.performAnimation(0F);
            ADCAnalyticsUtilsActions.feature("Home", "Dashboard", "Expand Issues");
        }
    }

    /**
     * mLastResponse is non-null here because doRefreshCard checks it before calling.
     */
    private boolean canAddTroubleBeepsRow( boolean isBeeperTroublePresent)
    {
        return hasReadPermission(PermissionEnum.CAN_SILENCE_TROUBLE_BEEPS_NEW) && isBeeperTroublePresent && mLastResponse.getShouldShowTroubleBeepsRow();
    }

    /**
     * When first is true, the card item layout goes into mMainHeaderLayer with the header text
     * color and wrap-content height, and it gets a dropdown only when ofMany is true. Otherwise a
     * row layout is appended to mRoot. A trouble supplies its own description and click target,
     * and issueText is used only when trouble is null.
     */
    private void addIssue(String issueText, TroubleItem trouble, boolean first, boolean ofMany)
    {
        int layout;
        if (first)
        {
            layout = R.layout.card_issue_item;
        }
        else
        {
            layout = R.layout.card_issue_row;
        }

        // Inflated without attaching, because the view is added below to whichever container first
        // selects.
        View view = mInflater.inflate(layout, mRoot, false);
        LinearLayout wholeIssueItem = (LinearLayout) view.findViewById(R.id.card_issue_item_all);
        TextView description = (TextView) view.findViewById(R.id.card_text);
        RtlImageView arrow = (RtlImageView) view.findViewById(R.id.card_arrow);

        if (trouble != null)
        {
            description.setText(trouble.getTroubleDescription());
            setIssueClickListener(trouble, wholeIssueItem, arrow);
        }
        else if(issueText != null)
        {
            description.setText(issueText);
        }

        if (first)
        {
            mMainHeaderLayer.addView(view);
            description.setTextColor(getColor(R.color.header_text_color));
            // Lets the header layer grow to fit the inflated item instead of keeping its previous
            // height.
            mMainHeaderLayer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (ofMany)
            {
                setHeaderDropdown(arrow, wholeIssueItem);
            }
        }
        else
        {
            mRoot.addView(view);
        }
    }

    /**
     * Points the arrow down and creates a new helper bound to mRoot, so the helper always drives
     * the rows of the latest rebuild. Each tap toggles the slide and then records the state
     * through setFooterOpen, so the layout listener can restore it on the next rebuild.
     */
    private void setHeaderDropdown(ImageView arrow, LinearLayout wholeIssueItem)
    {
        arrow.setImageResource(R.drawable.icn_chevron_down);
        BrandingUtils.setImageViewTint(arrow, getColor(R.color.card_arrow_color));
        mAnimationHelper = new SlideUpDownAnimationHelper(mRoot, wholeIssueItem, arrow);
        wholeIssueItem.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mAnimationHelper.performAnimation();

                if (mAnimationHelper.isExpanded())
                {
                    getMainActivity().setFooterOpen(CardIssuesFragment.class, false);
                }
                else
                {
                    getMainActivity().setFooterOpen(CardIssuesFragment.class, true);
                }
            }
        });
    }

    /**
     * The first matching case wins. A camera-not-responding trouble opens
     * CameraNotRespondingFragment when VersionUtils reports no Ember support. Otherwise an
     * actionable trouble opens the troubleshooting web view. Otherwise AC_FAILURE opens the outage
     * map. For example, an actionable AC_FAILURE goes to the web view, not the map. With no match,
     * the arrow is left as is and no listener is set.
     */
    private void setIssueClickListener(TroubleItem troubleItem, LinearLayout wholeIssueItem, ImageView arrow)
    {
        AlarmFragment fragmentToLaunch = null;

        if (VersionUtils.deviceDoesNotSupportsEmberSites() &&
                troubleItem.getTroubleType() == TroubleTypeEnum.CAMERA_NOT_RESPONDING)
        {
            fragmentToLaunch = new CameraNotRespondingFragment();
        }
        else if (troubleItem.isActionable())
        {
            fragmentToLaunch =  TroubleshootWebViewFragment.newInstance(troubleItem.getDeviceId(),
                    troubleItem.getTroubleConditionType());
        }
        else if (troubleItem.getTroubleConditionType() == TroubleConditionTypeEnum.AC_FAILURE)
        {
            fragmentToLaunch = new PowerOutageMapFragment();
        }

        if (fragmentToLaunch != null)
        {
            arrow.setImageResource(R.drawable.icn_chevron_right);
            BrandingUtils.setImageViewTint(arrow, getColor(R.color.card_arrow_color));
            // The fragment is kept in the view's tag and read back from the clicked view in
            // onClick.
            wholeIssueItem.setTag(fragmentToLaunch);
            wholeIssueItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The activity-wide click flag is cleared before launching, so a quick second
                    // tap is ignored until the flag is set true again.
                    if (getAlarmActivity().getCanClick())
                    {
                        getAlarmActivity().setCanClick(false);
                        startNewFragment((AlarmFragment) v.getTag(), true);
                    }
                }
            });
        }
    }

    @Override
    protected boolean usesCardOverlay()
    {
        return false;
    }

    @Override
    public int getCardTitleResource()
    {
        return R.string.issues_card_title;
    }

    @Override
    protected int getContentLayoutResource()
    {
        return R.layout.card_issues_fragment;
    }

    @Override
    public int getContainerId()
    {
        return R.id.card_issues_layout;
    }

    @Override
    public int getContainerParentId()
    {
        return R.id.top_cards_layout;
    }

    /**
     * The card itself opens nothing, and navigation happens only through the per-issue click
     * listeners.
     */
    @Override
    protected AlarmFragment getFragmentToLaunch()
    {
        return null;
    }

    /**
     * Request code 0 ties this dialog's result to case 0 in onDialogFinished.
     */
    AlarmDialogFragmentNew createAckTroubleBeepsDialog()
    {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(this, 0)
            .title(R.string.card_issues_trouble_beeps_row)
            .message(R.string.card_issues_trouble_beeps_dialog_description)
            .positiveButton(R.string.okay)
            .negativeButton(R.string.cancel);

        return builder.build();
    }


    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 0:
            {
                // Any other result, such as cancelling, sends nothing.
                if (resultCode == 1)
                {
                    // Yes was chosen
                    AcknowledgeTroubleBeepRequest request = new AcknowledgeTroubleBeepRequest(this.getSelectedCustomerId());

                    queueBaseModelRequest(request);
                }
                break;
            }
            default:
            {
                break;
            }
        }
    }
}
