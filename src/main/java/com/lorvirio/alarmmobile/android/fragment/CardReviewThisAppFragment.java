/*
 * Asks the user to review the app while the cached dashboard's prompt value is non-zero and the
 * user holds the review permission. init fills the shared simple-list layout with a text and two
 * buttons. The review button logs an event, opens the store listing and dismisses the card; the
 * other button logs an event and dismisses it. Dismissing zeroes the prompt value on the cached
 * dashboard and hides the card. doRefreshCard only ever hides the card and never shows it again.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

/**
 * Dashboard card asking the user to review the app, shown while the dashboard says to prompt for
 * it. "Review" opens the app's store page; either button hides the card.
 */
public class CardReviewThisAppFragment extends SimpleListCardFragment {

    @Override
    protected void init(View content) {
        final TextView text = (TextView) content.findViewById(R.id.card_simple_list_text);
        text.setText(R.string.card_review_this_app_text);
        text.setVisibility(View.VISIBLE);

        // Both buttons are used here, so the whole row is made visible and neither button is
        // hidden.
        content.findViewById(R.id.card_simple_list_buttons).setVisibility(View.VISIBLE);

        final Button reviewButton = (Button) content.findViewById(R.id.card_simple_list_positive_button);
        reviewButton.setText(R.string.card_review_this_app_review);
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADCAnalyticsUtilsActions.feature("Review This App", "Dashboard", "Review");
                // The store page is opened before dismissing, so the card is already hidden when
                // the user comes back.
                openStorePage();
                dismissPrompt();
            }
        });

        final Button noThanksButton = (Button) content.findViewById(R.id.card_simple_list_negative_button);
        noThanksButton.setText(R.string.card_review_this_app_no_thanks);
        noThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADCAnalyticsUtilsActions.feature("Review This App", "Dashboard", "No Thanks");
                dismissPrompt();
            }
        });
    }

    private void openStorePage() {
        // The running app's own package name picks the store listing, so it matches the installed
        // build.
        final String packageName = getContext().getPackageName();
        try {
            // The first attempt uses the market scheme; when no activity handles it, startActivity
            // throws ActivityNotFoundException and the catch below retries with the web address.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store app on the phone: the store's web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The prompt flag is also cleared on the cached dashboard, so the card stays hidden until a new
     * dashboard asks again.
     */
    private void dismissPrompt() {
        // With no cached dashboard there is no value to clear, so the card is only hidden.
        final GetDashboardResponse response = getCachedResponse(GetDashboardResponse.class);
        if (response != null) {
            // Zero is the value that doRefreshCard reads as do not prompt, so later refreshes of
            // this same cached answer keep the card hidden.
            response.setShouldPromptToRateApp(0);
        }
        toggleCard(false);
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new PermissionsChecker() {
            @Override
            public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
                return permissionsManager.hasReadPermissions(PermissionEnum.CAN_USER_REVIEW_APP);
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
        // Any non-zero value counts as a request to prompt; with a value of 1 and the permission
        // held, nothing happens and the card stays as it is.
        if (response == null || response.getShouldPromptToRateApp() == 0
                || !hasReadPermission(PermissionEnum.CAN_USER_REVIEW_APP)) {
            toggleCard(false);
        }
    }

    @Override
    protected boolean hasProgressBar() {
        return false;
    }

    @Override
    protected boolean shouldShowHeaderArrow() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.card_review_this_app_title;
    }

    @Override
    public int getContainerId() {
        return 2113929269;
    }

    @Override
    public int getContainerParentId() {
        return 2097152053;
    }
}
