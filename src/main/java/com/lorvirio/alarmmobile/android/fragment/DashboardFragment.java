package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.activity.BaseAlarmFragmentActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.CancelVerifyAlarmCard;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.CardCancelVerifyAlarmContent;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.DashboardFragmentUtils;
import com.lorvirio.alarmmobile.android.view.DashboardScrollView;
import com.lorvirio.alarmmobile.android.view.DashboardSwipeRefreshLayout;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.request.GetDashboardCardSettingsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SetDashboardCardSettingsRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.DashboardCardListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardCardSettingsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The home screen: a pull to refresh list of the dashboard cards (AlarmCardFragment children),
 * which count as active while it is the activity's content. The reorderable cards follow the
 * account's card settings (order and shown cards, edited in EditDashboardFragment); the dashboard
 * answer brings the settings and the data the cards show.
 */
public class DashboardFragment extends AlarmFragment {

    private DashboardSwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mCardsLayout;
    private final List<AlarmCardFragment> mCards = new ArrayList<>();

    // The top cards, above the others: the cancel/verify alarm card, which shows itself while the
    // dashboard answer carries a cancelable alarm.
    private LinearLayout mTopCardsLayout;
    private CancelVerifyAlarmCard mCancelVerifyAlarmCard;

    // The card settings the shown cards were built from; null when none were cached.
    private GetDashboardCardSettingsResponse mShownCardSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mSwipeRefreshLayout = new DashboardSwipeRefreshLayout(inflater.getContext());

        // DashboardSwipeRefreshLayout finds the scroll view by this id.
        DashboardScrollView scrollView = new DashboardScrollView(inflater.getContext());
        scrollView.setId(R.id.dashboard_scroll_view);
        // The scroll view fills the refresh layout, and the card list below wraps its content, so
        // the list scrolls inside it.
        mSwipeRefreshLayout.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mCardsLayout = new LinearLayout(inflater.getContext());
        mCardsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mCardsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The top cards have to exist before buildCards, which puts mTopCardsLayout first in
        // mCardsLayout.
        createTopCards(inflater);

        // Each new view gets new cards, built from the settings cached now (they may have been
        // edited while another screen was shown).
        buildCards(inflater);

        return mSwipeRefreshLayout;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dashboard is requested only when the cached one is due for refresh; the cards show
        // the cache meanwhile.
        if (shouldRefreshCachedResponse(GetDashboardResponse.class)) {
            requestDashboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cards have started by now; they show whatever is cached.
        refreshCards();
    }

    @Override
    public void onDestroyView() {
        // The top card's view is released before the fields are cleared; onCreateView builds a new
        // one.
        mCancelVerifyAlarmCard.destroyView();
        mCancelVerifyAlarmCard = null;
        mTopCardsLayout = null;
        mSwipeRefreshLayout = null;
        mCardsLayout = null;
        super.onDestroyView();
    }

    private void createTopCards(LayoutInflater inflater) {
        mTopCardsLayout = new LinearLayout(inflater.getContext());
        mTopCardsLayout.setOrientation(LinearLayout.VERTICAL);

        CardCancelVerifyAlarmContent content = new CardCancelVerifyAlarmContent(getAlarmApplication(),
                (BaseAlarmFragmentActivity) getActivity());
        mCancelVerifyAlarmCard = new CancelVerifyAlarmCard(content);
        mCancelVerifyAlarmCard.createAndAttachView(inflater.getContext(), inflater, mTopCardsLayout);
        // The content hides the whole top card with itself.
        content.setOuterMostParentView(mTopCardsLayout);
    }

    /**
     * Replaces the card fragments (those of an earlier view, or restored by the system) by new
     * ones, in the order of the cached card settings.
     */
    private void buildCards(LayoutInflater inflater) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Cards left from an earlier view or restored by the system are removed in the same
        // transaction that adds the new ones, so no container holds two cards.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof AlarmCardFragment) {
                transaction.remove(fragment);
            }
        }
        // The top cards are added back first, which keeps them above every other card.
        mCardsLayout.removeAllViews();
        mCardsLayout.addView(mTopCardsLayout);
        mCards.clear();

        // These settings are kept so doHandleUpdate can tell whether the settings changed since
        // the cards were built.
        mShownCardSettings = getCachedResponse(GetDashboardCardSettingsResponse.class);

        // Each card builds its frame (header, progress bar, content container) before it is added
        // into the frame's container.
        for (AlarmCardFragment card : getOrderedCards(mShownCardSettings)) {
            // The card's frame has to be in the layout before the transaction commits, because the
            // fragment is added into the frame's container id.
            mCardsLayout.addView(card.inflate(inflater, mCardsLayout));
            transaction.add(card.getContainerId(), card);
            mCards.add(card);
        }

        // The commit runs now, so the card views exist before refreshCards. It allows state loss
        // because doHandleUpdate can rebuild after the state has been saved.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The cards to show. Cards that are not reorderable keep their place in the legacy list; the
     * reorderable cards the settings mark as shown fill the reorderable places, in the settings'
     * order. A card without the customer's permissions is left out.
     */
    private List<AlarmCardFragment> getOrderedCards(GetDashboardCardSettingsResponse cardSettings) {
        ArrayList<AlarmCardFragment> legacyCards = DashboardFragmentUtils.getLegacyCardList();

        // The edit dashboard screen looks the reorderable cards up by card type.
        getAlarmApplication().clearReorderableCards();
        for (AlarmCardFragment card : legacyCards) {
            if (card instanceof ReorderableCard) {
                getAlarmApplication().addReorderableCard((ReorderableCard) card);
            }
        }

        List<AlarmCardFragment> shownReorderableCards = new ArrayList<>();
        if (cardSettings != null) {
            for (DashboardCardListItem item : cardSettings.getDashboardCardSettingsList()) {
                ReorderableCard card = getAlarmApplication().getDashboardCardFragment(item.getCardType());
                // A card counts only if it is selected and its type is known. A type that repeats
                // in the settings keeps its first place.
                if (item.isSelected() && card != null && !shownReorderableCards.contains(card)) {
                    shownReorderableCards.add((AlarmCardFragment) card);
                }
            }
        }

        List<AlarmCardFragment> cards = new ArrayList<>();
        Iterator<AlarmCardFragment> nextReorderableCard = shownReorderableCards.iterator();
        for (AlarmCardFragment legacyCard : legacyCards) {
            AlarmCardFragment card = legacyCard;
            if (legacyCard instanceof ReorderableCard) {
                // Reorderable places are filled in order. For example, with 3 places and 2
                // selected cards, the third place stays empty; with 4 selected cards, the fourth
                // is dropped.
                card = nextReorderableCard.hasNext() ? nextReorderableCard.next() : null;
            }

            // Permissions are checked after places are given, so a card without permissions leaves
            // its place empty rather than moving the next card up.
            if (card != null && hasSufficientPermissions(card.getPermissionsChecker())) {
                cards.add(card);
            }
        }

        return cards;
    }

    /**
     * Each card shows the data cached for it, or hides itself when the settings hide it.
     */
    private void refreshCards() {
        mCancelVerifyAlarmCard.update();
        for (AlarmCardFragment card : mCards) {
            // This skips cards whose transaction has not attached them or whose view is gone.
            if (card.isAdded() && card.getView() != null) {
                card.doRefresh();
            }
        }
    }

    private void requestDashboard() {
        DashboardRequest request = new DashboardRequest(getSelectedCustomerId());
        request.setListener(new BaseModelRequestListener<>(request, getAlarmApplication()));
        getAlarmApplication().getRequestProcessor().queueRequest(request);
    }

    /**
     * Pull to refresh fetches the dashboard again; the spinner stops when the request finishes.
     */
    @Override
    public void doRefresh() {
        requestDashboard();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public SwipeRefreshLayout getRefreshableView() {
        return mSwipeRefreshLayout;
    }

    @Override
    public boolean isUpdateRelevant(String requestClassName) {
        // Only the dashboard and the card settings requests concern this screen.
        return DashboardRequest.class.getCanonicalName().equals(requestClassName)
                || GetDashboardCardSettingsRequest.class.getCanonicalName().equals(requestClassName)
                || SetDashboardCardSettingsRequest.class.getCanonicalName().equals(requestClassName);
    }

    /**
     * New card settings rebuild the cards; then every card shows the new data.
     */
    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extras) {
        // The view is destroyed, so there is nothing to rebuild or refresh.
        if (mCardsLayout == null) {
            return;
        }

        GetDashboardCardSettingsResponse cardSettings = getCachedResponse(GetDashboardCardSettingsResponse.class);
        // The cards are rebuilt only when the settings differ from those shown; missing settings
        // keep the current cards.
        if (cardSettings != null && !cardSettings.equals(mShownCardSettings)) {
            buildCards(LayoutInflater.from(getContext()));
        }

        refreshCards();
    }

    @Override
    public void doRequestFinished(Bundle extras) {
        // Called on the request's thread, whether it succeeded or not.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached before the runnable runs on the UI thread.
                if (isAdded()) {
                    clearRefreshing();
                }
            }
        });
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new NoPermissionsChecker();
    }
}
