/*
 * Lets the user reorder dashboard cards by dragging and toggle them on or off, then save the
 * result. Rows come from the cached card-settings response. On a fresh start, only user-editable
 * cards are listed whose fragment exists, passes its permission check and has cached data. After
 * recreation, the list kept in the instance state is reused once. Saving builds a full list: the
 * shown cards in their order, then missing card types appended as selected, then non-editable
 * cards inserted at their cached positions. It is sent only if it differs from the cached
 * response. Updates for the three dashboard request types rebuild the rows or close the screen.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.adapter.AlarmDraggableItemAdapter;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.view.AlarmRecyclerView;
import com.lorvirio.alarmmobile.android.view.ListDividerDecorator;
import com.lorvirio.alarmmobile.android.view.holder.AlarmBaseDraggableItemViewHolder;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.request.GetDashboardCardSettingsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SetDashboardCardSettingsRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.DashboardCardListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardCardSettingsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SetDashboardCardSettingsResponse;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;

import java.util.ArrayList;
import java.util.List;

public class EditDashboardFragment extends AlarmFragment
{
    private AlarmRecyclerView mRecyclerView;
    private DashboardCardItemAdapter mAdapter;
    private MenuItem mSaveButton;
    /**
     * Holds the rows most recently given to the adapter, either filtered from the cache or
     * restored from instance state.
     */
    ArrayList<DashboardCardListItem> mNewCardsList;
    /**
     * The list restored from instance state; the next initRows takes it and sets this to null, so
     * later refreshes rebuild from the cache.
     */
    private ArrayList<DashboardCardListItem> mSavedList;
    /**
     * The size of the full cached card list, including the cards that were filtered out, and the
     * upper bound for the card types appended on save.
     */
    private int mNumberOfCards = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.edit_dashboard_fragment, container, false);

        mRecyclerView = (AlarmRecyclerView) view.findViewById(R.id.recycler_view_id);

        mRecyclerView.addItemDecoration(new ListDividerDecorator(getContext()));

        // Rows are not built here; initRows picks this list up later.
        if (savedInstanceState != null)
        {
            mSavedList = (ArrayList<DashboardCardListItem>) savedInstanceState.get("CARDS_LIST");
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The adapter is null after onDestroyView, so nothing is saved in that state.
        if (mAdapter != null)
        {
            outState.putSerializable("CARDS_LIST", mAdapter.getAdapterItems());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Rows are rebuilt on start only when the cached card settings are due for a refresh.
        if( shouldRefreshCachedResponse(GetDashboardCardSettingsResponse.class) )
        {
            initRows();
        }
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        return R.string.settings_edit_home_screen;
    }

    @Override
    public int getMenuTitleResource()
    {
        return R.string.menu_app_settings;
    }

    /**
     * Fills the list from the cached card settings, or from the restored list if there is one.
     * With no cached response and no adapter, the save button is hidden. With no cached response
     * but an existing adapter, the current rows and button are left as they are.
     */
    public void initRows()
    {
        GetDashboardCardSettingsResponse response = getCachedResponse(GetDashboardCardSettingsResponse.class,
                new DashboardRequest(getSelectedCustomerId()));

        if (response != null)
        {
            ArrayList<DashboardCardListItem> cardsList = response.getDashboardCardSettingsList();
            mNumberOfCards = cardsList.size();

            if (mSavedList == null)
            {
                mNewCardsList = new ArrayList<DashboardCardListItem>();
                for (DashboardCardListItem card : cardsList)
                {
                    if (card.isUserEditable())
                    {
                        // A card is listed only if its fragment exists, the selected permissions
                        // pass that fragment's check, and the fragment reports data in its cached
                        // response.
                        ReorderableCard fragment = getAlarmApplication().getDashboardCardFragment(card.getCardType());

                        if (fragment != null && fragment.getPermissionsChecker().hasSufficientPermissions(getAlarmApplication().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager()) && fragment.cardHasData(getCachedResponse(fragment.getCardDataClass())))
                        {
                            // A new item is built, so checkbox toggles, which call setSelected on
                            // the listed item, leave the cached card unchanged. The save step
                            // compares against that cached card.
                            DashboardCardListItem newCard = new DashboardCardListItem();
                            newCard.setCardType(card.getCardType());
                            newCard.setSelected(card.isSelected());
                            newCard.setIsUserEditable(card.isUserEditable());
                            mNewCardsList.add(newCard);
                        }
                    }
                }
            }
            else
            {
                // The restored order and selections win over the cache, but only for this one
                // pass.
                mNewCardsList = mSavedList;
                mSavedList = null;
            }

            // The first build creates and configures the draggable adapter; later builds swap the
            // items into the same adapter.
            if (mAdapter == null)
            {
                mAdapter = new DashboardCardItemAdapter(mNewCardsList);
                mAdapter.setShowHideDragHandle(true);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setDraggable(true);
                mRecyclerView.setItemAnimator(new RefactoredDefaultItemAnimator());
            }
            else
            {
                mAdapter.setAdapterItems(mNewCardsList);
                mAdapter.notifyDataSetChanged();
                mRecyclerView.refreshData();
            }

            if (mSaveButton != null)
                mSaveButton.setVisible(true);
        }
        else if (mAdapter == null && mSaveButton != null)
        {
            mSaveButton.setVisible(false);
        }
    }

    @Override
    public boolean showBackArrow()
    {
        return true;
    }

    /**
     * Supplies the container and drag handle view ids that the base draggable holder uses.
     */
    private class DashboardCardViewHolder extends AlarmBaseDraggableItemViewHolder
    {
        public TextView textView;
        public CheckBox checkBox;
        public LinearLayout layout;

        public DashboardCardViewHolder(View itemView)
        {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            textView = (TextView) itemView.findViewById(R.id.text);
            layout = (LinearLayout) itemView.findViewById(R.id.edit_dashboard_linear_layout);
        }

        @Override
        protected int getContainerResourceId()
        {
            return R.id.container;
        }

        @Override
        protected int getDragHandleResourceId()
        {
            return R.id.drag_handle;
        }
    }

    private class DashboardCardItemAdapter extends AlarmDraggableItemAdapter<DashboardCardViewHolder, DashboardCardListItem>
    {
        public DashboardCardItemAdapter(List<DashboardCardListItem> items)
        {
            super(items);
        }

        @Override
        public DashboardCardViewHolder createViewHolder(ViewGroup parent, int viewType, LayoutInflater layoutInflater)
        {
            final View v = layoutInflater.inflate(R.layout.edit_dashboard_row, parent, false);
            DashboardCardViewHolder holder = new DashboardCardViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final DashboardCardViewHolder holder, final int position)
        {
            super.onBindViewHolder(holder, position);

            final DashboardCardListItem item = mProvider.getDataItem(position);
            holder.textView.setText(getAlarmApplication().getDashboardCardFragment(item.getCardType()).getCardTitleResource());
            holder.checkBox.setChecked(item.isSelected());
            // The checkbox itself takes no clicks; the whole row layout toggles the item and the
            // box together.
            holder.checkBox.setClickable(false);

            final CheckBox finalCheckBox = holder.checkBox;

            holder.layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Flips the item captured for this binding and mirrors the new value on the
                    // checkbox.
                    item.setSelected(!item.isSelected());
                    finalCheckBox.setChecked(item.isSelected());
                }
            });
        }
    }

    @Override
    public void onPause()
    {
        if (mRecyclerView != null)
            mRecyclerView.onPause();

        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        // Dropping these references makes the next initRows create a fresh adapter and makes
        // onSaveInstanceState skip saving.
        if (mRecyclerView != null)
        {
            mRecyclerView.onDestroyView();
            mRecyclerView = null;
        }

        if (mAdapter != null)
        {
            mAdapter = null;
        }

        super.onDestroyView();
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new NoPermissionsChecker();
    }

    @Override
    public boolean showHistory()
    {
        return  false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        super.onCreateOptionsMenu(menu, menuInflater);

        // The save button's click builds the full card list and queues it only if it changed.
        mSaveButton = initializeMenuGlyphButton(menu, 1, R.string.save, R.string.save,
                R.drawable.icn_check, MenuItem.SHOW_AS_ACTION_ALWAYS, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        ADCAnalyticsUtilsActions.feature("Home", "Edit Dashboard String", "Done");

                        ArrayList<DashboardCardListItem> list = mAdapter.getAdapterItems();
                        // Used as a set of card types; each value equals its key, so get(type, -1)
                        // returns -1 for a type not yet present.
                        SparseIntArray cardTypesAdded = new SparseIntArray();

                        for (DashboardCardListItem currentItem : list)
                        {
                            cardTypesAdded.put(currentItem.getCardType(), currentItem.getCardType());
                        }

                        GetDashboardCardSettingsResponse cachedResponse = getCachedResponse(GetDashboardCardSettingsResponse.class);
                        if (cachedResponse != null)
                        {
                            // Non-editable cards are not appended: they are inserted at their cached
                            // places below.
                            for (DashboardCardListItem card : cachedResponse.getDashboardCardSettingsList())
                            {
                                // Non-editable types are marked here so that the append loop below
                                // skips them.
                                if (!card.isUserEditable())
                                {
                                    cardTypesAdded.put(card.getCardType(), card.getCardType());
                                }
                            }
                        }

                        // Other cards not shown in the list are appended as selected
                        for (int count = 0; count < mNumberOfCards; count++)
                        {
                            if (cardTypesAdded.get(count, -1) == -1)
                            {
                                DashboardCardListItem newCard = new DashboardCardListItem();
                                newCard.setCardType(count);
                                newCard.setSelected(true);
                                list.add(newCard);
                            }
                        }

                        if (cachedResponse != null)
                        {
                            // index counts every cached card, not only the non-editable ones, so
                            // each non-editable card goes back to its cached position. For
                            // example, a cached list [A, B non-editable, C] puts B at index 1.
                            // Inserting in cached order lets earlier inserts shift later ones into
                            // place.
                            int index = 0;
                            for (DashboardCardListItem card : cachedResponse.getDashboardCardSettingsList())
                            {
                                if (!card.isUserEditable())
                                {
                                    DashboardCardListItem newCard = new DashboardCardListItem();
                                    newCard.setCardType(card.getCardType());
                                    newCard.setSelected(card.isSelected());
                                    newCard.setIsUserEditable(card.isUserEditable());
                                    list.add(index, newCard);
                                }
                                index++;
                            }
                        }

                        GetDashboardCardSettingsResponse response = new GetDashboardCardSettingsResponse();
                        response.setDashboardCardSettingsList(list);

                        // If nothing changed, no request is sent and the screen stays open.
                        if( !response.equals(cachedResponse) )
                        {
                            SetDashboardCardSettingsRequest request = new SetDashboardCardSettingsRequest(getSelectedCustomerId(), list);
                            request.setListener(new BaseModelRequestListener<>(request, getAlarmApplication()));
                            getAlarmApplication().getRequestProcessor().queueRequest(request);

                            // The menu buttons stay hidden until doHandleUpdate shows them again.
                            hideButtonsFromMenu();
                        }
                    }
                });


        // Hidden until the adapter exists and has at least one row.
        mSaveButton.setVisible(mAdapter != null && mAdapter.getItemCount() > 0);
    }

    @Override
    public boolean isUpdateRelevant(String id)
    {
        // Update ids are request class canonical names.
        return GetDashboardCardSettingsRequest.class.getCanonicalName().equals(id)
                || SetDashboardCardSettingsRequest.class.getCanonicalName().equals(id)
                || DashboardRequest.class.getCanonicalName().equals(id);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle updateExtraData)
    {
        showButtonsFromMenu();

        // A general dashboard response also rebuilds the rows, as well as a card-settings
        // response.
        if (response instanceof GetDashboardCardSettingsResponse || response instanceof GetDashboardResponse)
        {
            initRows();
        }
        else if (response instanceof SetDashboardCardSettingsResponse)
        {
            // A set-settings response ends the edit screen.
            finishFragment();
        }
    }
}
