package com.lorvirio.alarmmobile.android.fragment;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

/**
 * Dashboard card for energy use. The dashboard answer carries no energy figures, so the card only
 * invites the user to open the energy consumption page, from the header or the card text.
 */
public class CardEnergyFragment extends SimpleListCardFragment implements ReorderableCard {

    @Override
    protected void init(View content) {
        // The text is a fixed string, so it is set once here rather than on refresh.
        final TextView text = (TextView) content.findViewById(R.id.card_simple_list_text);
        text.setText(R.string.card_energy_text);
        text.setVisibility(View.VISIBLE);
        // Tapping the text opens the same energy page as the header.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewFragment(getFragmentToLaunch(), true);
            }
        });
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        // Needs read permission for VIEW_ENERGY_CONSUMPTION.
        return new PermissionsChecker() {
            @Override
            public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
                return permissionsManager.hasReadPermissions(PermissionEnum.VIEW_ENERGY_CONSUMPTION);
            }
        };
    }

    @Override
    protected void doRefreshCard() {
        // Nothing to redraw: the card has no data of its own.
    }

    /**
     * No progress bar, since nothing is loaded for this card.
     */
    @Override
    protected boolean hasProgressBar() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_energy;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        // The page is titled with the same string as the card.
        return WebViewBasicFragment.newInstance(WebViewItemEnum.ENERGY_CONSUMPTION, R.string.menu_energy);
    }

    @Override
    public int getContainerId() {
        return 2113929272;
    }

    @Override
    public int getContainerParentId() {
        return 2097152056;
    }

    @Override
    public int getCardTypeEnum() {
        return 6;
    }

    /**
     * The content never reads this data. cardHasData ignores it too.
     */
    @Override
    public Class getCardDataClass() {
        return GetDashboardResponse.class;
    }

    /**
     * The energy page is there for every customer allowed to see it.
     */
    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // The response is never read, so even null gives true.
        return true;
    }
}
