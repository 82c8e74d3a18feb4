/*
 * Shows the dealer's contact-us text from the cached dashboard to users holding the
 * show-contact-us-card permission. A tap on the text logs an analytics event and opens a basic web
 * view of the contact support page, the same fragment that getFragmentToLaunch gives the card
 * framework. Each refresh checks the dashboard, the text and the permission, and hides the card
 * when any of them is missing. Otherwise it fills in the text and shows it.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

/**
 * Dashboard card showing the dealer's contact-us text from the cached dashboard. The header and
 * the text open the contact support page.
 */
public class CardContactUsFragment extends SimpleListCardFragment {
    /**
     * Text view of the shared simple-list layout; its text and visibility are set only when there
     * is text to show.
     */
    private TextView mContactUsText;

    @Override
    protected void init(View content) {
        mContactUsText = (TextView) content.findViewById(R.id.card_simple_list_text);
        // The listener is set once at setup; doRefreshCard later changes only the text and its
        // visibility.
        mContactUsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADCAnalyticsUtilsActions.feature("Contact Us", "Dashboard", "Text Click");
                startNewFragment(getFragmentToLaunch(), true);
            }
        });
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new PermissionsChecker() {
            @Override
            public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
                return permissionsManager.hasReadPermissions(PermissionEnum.SHOW_CONTACT_US_CARD);
            }
        };
    }

    @Override
    protected boolean shouldRefreshCard() {
        return true;
    }

    @Override
    protected void doRefreshCard() {
        final GetDashboardResponse response = getCachedResponse(GetDashboardResponse.class);
        // Hidden without the permission or without a text to show.
        if (response == null || response.getContactUsText() == null || response.getContactUsText().length() == 0
                || !hasReadPermission(PermissionEnum.SHOW_CONTACT_US_CARD)) {
            toggleCard(false);
            return;
        }

        // Reached only with non-empty text: a null or zero-length string hides the card instead of
        // showing a blank clickable line.
        mContactUsText.setText(response.getContactUsText());
        mContactUsText.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean hasProgressBar() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.card_contact_us_title;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        // The card title is passed as the page title, so the header and the opened page share one
        // label.
        return WebViewBasicFragment.newInstance(WebViewItemEnum.CONTACT_SUPPORT, R.string.card_contact_us_title);
    }

    @Override
    public int getContainerId() {
        return 2113929270;
    }

    @Override
    public int getContainerParentId() {
        return 2097152054;
    }
}
