/*
 * Dashboard card that shows a short list of light rows for the dashboard light group, taken from
 * the cached lights-list response. shouldRefreshCard pulls the cached response and stores it in
 * mLastResponse, and doRefreshCard then builds rows from that stored copy, so the two must run in
 * that order. Rows send their on/off/dimming commands back through sendRequest, which queues them
 * on the application's request processor. A see-all link opens the full lights screen when there
 * are more lights and groups than rows on the card.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.lights.permission.LightsPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightRequestSender;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightsFragment;
import com.lorvirio.alarmmobile.android.feature.lights.util.CardLightRowBuilder;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.request.LightsListRequest;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.TurnLightsOnOffWithDimmingRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;

public class CardLightsFragment extends AlarmCardFragment implements LightRequestSender, ReorderableCard
{
    private LinearLayout mLightsList;
    private TextView mSeeAllButton;

    /**
     * Last cached response seen by shouldRefreshCard; doRefreshCard reads only this field, not the
     * cache.
     */
    private GetLightsListResponse mLastResponse;

    @Override
    protected void init(View content)
    {
        mLightsList = (LinearLayout) content;
        mSeeAllButton = (TextView) content.findViewById(R.id.card_lights_see_all);
        // Cleared so that the first cached response after init counts as new and triggers a
        // refresh.
        mLastResponse = null;
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new LightsPermissionsChecker();
    }

    @Override
    protected boolean shouldRefreshCard()
    {
        // Refresh is skipped when nothing is cached or when the cached response equals the stored
        // one; in every non-null case the stored copy is replaced with the newest response.
        boolean shouldRefresh = true;
        GetLightsListResponse newResponse = getCachedResponse(GetLightsListResponse.class);

        if (newResponse == null)
        {
            shouldRefresh = false;
        }
        else if (mLastResponse == null)
        {
            mLastResponse = newResponse;
        }
        else
        {
            if (mLastResponse.equals(newResponse))
            {
                shouldRefresh = false;
            }
            mLastResponse = newResponse;
        }

        return shouldRefresh;
    }

    @Override
    protected void doRefreshCard()
    {
        boolean showSeeAllLink = false;

        // Hides the card when no response has been stored yet, for example if a polling callback
        // runs this before shouldRefreshCard found anything cached.
        if (mLastResponse == null)
        {
            toggleCard(false);
        }
        else
        {
            LightGroupItem dashboardLightGroupItem = mLastResponse.getDashboardLightGroupItem();

            if (dashboardLightGroupItem == null)
            {
                toggleCard(false);
            }
            else
            {
                CardLightRowBuilder cardLightRowBuilder = new CardLightRowBuilder();

                // The builder fills mLightsList with rows for the dashboard group and returns how
                // many it added; passing this lets each row send commands through sendRequest, and
                // the write-permission flag is passed along with it.
                int numLightRows = cardLightRowBuilder.buildLightsList(
                        mLightsList,
                        dashboardLightGroupItem.getGroupId(),
                        mLastResponse,
                        this,
                        getContext(),
                        getSelectedCustomerId(),
                        hasWritePermission(PermissionEnum.ZWAVE_LIGHTS)
                );
                if (numLightRows > 0)
                {
                    // Counts every light plus every group except the special ones. Example: 5
                    // lights and 2 non-special groups give 7; if the builder added 4 rows, 7 > 4
                    // and the see-all link is shown.
                    int numberOfTotalLightsAndGroups = mLastResponse.getLightsList().size() + (mLastResponse.getLightGroupsList().size() - GetLightsListResponse.NUMBER_OF_SPECIAL_GROUPS);

                    if (numberOfTotalLightsAndGroups > numLightRows)
                    {
                        showSeeAllLink = true;
                    }

                    if (showSeeAllLink)
                    {
                        // The see-all view is appended after the rows so it sits at the bottom of
                        // the list.
                        mLightsList.addView(mSeeAllButton);
                        mSeeAllButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                ADCAnalyticsUtilsActions.feature("Lights", "Dashboard", "See All Lights");
                                startNewFragment(getFragmentToLaunch(), true);
                            }
                        });
                    }
                }
                else
                {
                    // No rows were built, so the card is hidden instead of showing an empty list.
                    toggleCard(false);
                }
            }
        }
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // Only updates from the lights-list request or the on/off/dimming request affect this
        // card, matched by canonical class name.
        return (TurnLightsOnOffWithDimmingRequest.class.getCanonicalName().equals(requestClass) ||
                LightsListRequest.class.getCanonicalName().equals(requestClass));
    }

    @Override
    public void doHandlePollingStarted(Bundle extraData)
    {
        // Posted to the UI thread so the view changes in doRefreshCard happen there, whatever
        // thread delivers the polling callback.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                doRefreshCard();
            }
        });
    }

    @Override
    protected boolean usesCardOverlay()
    {
        return false;
    }

    @Override
    public int getCardTitleResource()
    {
        // Uses an alternate title string when the user holds write permission for the integration
        // checked here; otherwise the plain lights title.
        if (hasWritePermission(PermissionEnum.LUTRON_INTEGRATION))
        {
            return R.string.menu_lights_lutron;
        }
        else
        {
            return R.string.menu_lights;
        }
    }

    @Override
    protected int getContentLayoutResource()
    {
        return R.layout.card_lights_fragment;
    }

    @Override
    public int getContainerId()
    {
        return 2113929220;
    }

    @Override
    public int getCardTypeEnum()
    {
        return 3;
    }

    @Override
    public int getContainerParentId()
    {
        return 2097152004;
    }

    @Override
    public Class getCardDataClass()
    {
        return GetLightsListResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response)
    {
        // True only for a lights-list response whose dashboard group exists and holds at least one
        // light or one sub-group; any other response type counts as no data.
        if (response instanceof GetLightsListResponse)
        {
            GetLightsListResponse lightsListResponse = (GetLightsListResponse)response;

            return (lightsListResponse != null && lightsListResponse.getDashboardLightGroupItem() != null
                    && (lightsListResponse.getDashboardLightGroupItem().getLightIds().size() > 0
                    || lightsListResponse.getDashboardLightGroupItem().getLightGroupIds().size() > 0));
        }
        else
        {
            return false;
        }
    }

    @Override
    protected AlarmFragment getFragmentToLaunch()
    {
        return new LightsFragment();
    }

    @Override
    public void sendRequest(TurnLightsOnOffWithDimmingRequest request)
    {
        // The listener is attached before queueing so the request has a handler when the processor
        // runs it.
        request.setListener(new BaseModelRequestListener<>(request, getAlarmApplication()));
        getAlarmApplication().getRequestProcessor().queueRequest(request);

        // With accessibility on, the activity speaks a confirmation that the command was sent.
        if (isAccessibilityEnabled())
        {
            getAlarmActivity().speak(getString(R.string.lights_command_sent));
        }

        // The progress indicator is set to false right after queueing, not when the request
        // completes.
        showProgressIndicator(false);
    }

    @Override
    public String getLocationForAnalytics()
    {
        // Location label this card reports to analytics.
        return "Dashboard";
    }

    @Override
    public void startNewColorFragment(AlarmFragment fragment)
    {
        // Color screens opened from a row are started with the same second argument, true, as the
        // see-all link.
        startNewFragment(fragment, true);
    }
}
