/*
 * Dashboard card that shows a fixed logo and text and opens the dealer portal in a web view when
 * tapped. It loads no data: refresh always proceeds but does nothing, and any response counts as
 * having data.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.permission.MyDealerPortalPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

public class CardMyDealer extends AlarmCardFragment implements ReorderableCard
{
    private View mRoot;

    @Override
    protected void init(View content)
    {
        mRoot = content;

        // Icon and text are set from fixed resources once in init, since doRefreshCard never
        // updates them.
        ImageView icon = (ImageView) mRoot.findViewById(R.id.logo_my_dealer);
            icon.setImageResource(R.drawable.my_dealer_logo);

        TextView title = (TextView) mRoot.findViewById(R.id.text_my_dealer);
        title.setText(R.string.my_dealer_card_text);

        View.OnClickListener listener = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                startNewFragment(webViewFragment(), true);
            }
        };

        // The click listener sits on the parent layout, so a tap anywhere on it opens the web
        // view.
        LinearLayout layout = (LinearLayout)mRoot.findViewById(R.id.parent_mydealer_layout);
        layout.setOnClickListener(listener);
    }

    private WebViewBasicFragment webViewFragment()
    {
        // Builds a new web view fragment for the dealer portal item on each call; both the tap and
        // getFragmentToLaunch use it.
        return WebViewBasicFragment.newInstance(WebViewItemEnum.MY_DEALER_PORTAL, R.string.my_dealer_title);
    }

    @Override
    protected boolean shouldRefreshCard()
    {
        // Always true, but doRefreshCard is empty, so refreshes have no visible effect.
        return true;
    }

    @Override
    protected void doRefreshCard()
    {
    }

    @Override
    protected boolean usesCardOverlay()
    {
        return false;
    }

    @Override
    public int getCardTitleResource()
    {
        return R.string.main_dealer_card_title;
    }

    @Override
    public Class getCardDataClass()
    {
        // BaseResponse is returned because the card depends on no specific response type;
        // cardHasData returns true for any response, even null.
        return BaseResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response)
    {
        return true;
    }

    @Override
    protected int getContentLayoutResource()
    {
        return R.layout.card_my_dealer;
    }

    @Override
    public int getContainerId()
    {
        return 2113929240;
    }

    @Override
    public int getCardTypeEnum()
    {
        return 20;
    }

    @Override
    public int getContainerParentId()
    {
        return 2097152024;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch()
    {
        return webViewFragment();
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new MyDealerPortalPermissionsChecker();
    }
}
