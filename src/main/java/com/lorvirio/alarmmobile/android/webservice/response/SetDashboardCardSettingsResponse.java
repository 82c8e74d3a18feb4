package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.util.ModelManager;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.ArrayList;

/**
 * Answer to saving the dashboard cards: the cards as the server now stores them.
 */
public class SetDashboardCardSettingsResponse extends BaseResponse
{
    private ArrayList<DashboardCardListItem> mDashboardCardSettingsList = new ArrayList<>();

    public void setDashboardCardSettingsList(ArrayList<DashboardCardListItem> dashboardCardSettingsList)
    {
        mDashboardCardSettingsList = dashboardCardSettingsList;
    }

    /**
     * Also caches the saved cards as the current card settings, which the dashboard cards read.
     */
    @Override
    public void process(AlarmApplication application, ModelManager modelManager)
    {
        // Base handling runs first, so isSuccess reflects this answer's status.
        super.process(application, modelManager);
        // On failure the cached card settings are left as they were.
        if (isSuccess())
        {
            // Wrapped as a get-settings answer so readers of the cached card settings see the
            // saved cards without another fetch.
            GetDashboardCardSettingsResponse cardSettings = new GetDashboardCardSettingsResponse();
            cardSettings.setDashboardCardSettingsList(mDashboardCardSettingsList);
            modelManager.cacheResponse(cardSettings);
        }
    }
}
