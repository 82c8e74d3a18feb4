/*
 * Shows a fixed invitation card whose visibility follows the cached dashboard card settings. Each
 * refresh scans those settings and shows the card only when some card is user-editable but not
 * selected. init fills the shared simple-list layout once with a text and a single positive
 * button, and hides the negative button. The button logs an analytics event and opens the fragment
 * from getFragmentToLaunch. The card needs no permission and draws no progress bar.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.webservice.response.DashboardCardListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardCardSettingsResponse;

/**
 * Dashboard card telling the user that more cards can be added, shown while the card settings list
 * a card the user may show but has hidden. Its button opens the edit dashboard screen.
 */
public class CardAddCardsFragment extends SimpleListCardFragment {

    @Override
    protected void init(View content) {
        final TextView text = (TextView) content.findViewById(R.id.card_simple_list_text);
        text.setText(R.string.card_add_cards_text);
        text.setVisibility(View.VISIBLE);

        // The buttons row is shown, but only the positive button is used, so the negative one is
        // taken out of the layout with GONE rather than left blank.
        content.findViewById(R.id.card_simple_list_buttons).setVisibility(View.VISIBLE);
        content.findViewById(R.id.card_simple_list_negative_button).setVisibility(View.GONE);

        final Button addButton = (Button) content.findViewById(R.id.card_simple_list_positive_button);
        addButton.setText(R.string.card_add_cards_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADCAnalyticsUtilsActions.feature("Add Cards", "Dashboard", "Edit Dashboard");
                startNewFragment(getFragmentToLaunch(), true);
            }
        });
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new NoPermissionsChecker();
    }

    @Override
    protected boolean shouldRefreshCard() {
        return true;
    }

    @Override
    protected void doRefreshCard() {
        // This is the only effect of a refresh: the card's content never changes with the data,
        // and shouldRefreshCard returning true makes this run on each refresh.
        toggleCard(hasHiddenCard());
    }

    /**
     * Returns true at the first card that is not selected and is user editable; a hidden card that
     * is not editable does not count. With no cached settings or an empty list it returns false,
     * so the card stays hidden.
     */
    private boolean hasHiddenCard() {
        final GetDashboardCardSettingsResponse settings = getCachedResponse(GetDashboardCardSettingsResponse.class);
        if (settings != null) {
            for (DashboardCardListItem card : settings.getDashboardCardSettingsList()) {
                if (!card.isSelected() && card.isUserEditable()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected boolean hasProgressBar() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.card_add_cards_title;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return new EditDashboardFragment();
    }

    @Override
    public int getContainerId() {
        return 2113929267;
    }

    @Override
    public int getContainerParentId() {
        return 2097152051;
    }
}
