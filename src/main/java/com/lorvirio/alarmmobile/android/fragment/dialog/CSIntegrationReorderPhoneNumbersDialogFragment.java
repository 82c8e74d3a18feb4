/*
 * Shows a contact's phone numbers in a draggable list so the user can set their calling order.
 * newInstance puts the contact and the dialog settings into the arguments. When a contact is
 * present, onCreateDialog builds a MaterialDialog around that list. On the positive button, the
 * adapter's current order is written into "extra_args" under "CS_PHONE_NUMBERS". The recycler view
 * is paused and torn down along with the fragment's own lifecycle. Inner holder and adapter
 * classes show each number with its 1-based position.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.adapter.AlarmDraggableItemAdapter;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.CSContact;
import com.lorvirio.alarmmobile.android.businessobject.CSContactPhoneNumber;
import com.lorvirio.alarmmobile.android.view.AlarmRecyclerView;
import com.lorvirio.alarmmobile.android.view.ListDividerDecorator;
import com.lorvirio.alarmmobile.android.view.holder.AlarmBaseDraggableItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CSIntegrationReorderPhoneNumbersDialogFragment extends AlarmDialogFragmentNew {

    /**
     * Cleared in onDestroyView, which is why onPause and onDestroyView both null-check it.
     */
    private AlarmRecyclerView mRecyclerView;
    /**
     * Kept when the view is destroyed, so a later getCustomView reuses it and gives it the
     * contact's numbers again.
     */
    private CSContactPhoneNumberAdapter mAdapter;


    public static CSIntegrationReorderPhoneNumbersDialogFragment newInstance(DialogListener listener, int requestCode, CSContact csContact) {

        Bundle mDialogArgs = new Bundle();

        // Read back in onCreateDialog with a cast to CSContact.
        mDialogArgs.putParcelable("CS_CONTACT", csContact);

        // listener must be non-null, since its tag is read here.
        mDialogArgs.putString("tag", listener.getListenerTag());
        mDialogArgs.putInt("request_code", requestCode);
        mDialogArgs.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        mDialogArgs.putInt("positive_button_resource_id", R.string.generic_dialog_dismiss);
        mDialogArgs.putInt("negative_button_resource_id", R.string.cancel);
        mDialogArgs.putInt("title_resource_id", R.string.cs_select_calling_order);


        CSIntegrationReorderPhoneNumbersDialogFragment reorderPhoneDialog = new CSIntegrationReorderPhoneNumbersDialogFragment();
        reorderPhoneDialog.setArguments(mDialogArgs);

        return reorderPhoneDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(getActivity());

        Bundle bundleArgs = getArguments();
        if (bundleArgs != null) {
            // get returns a plain Object, which is cast; the result is null when the key is
            // absent.
            CSContact c = (CSContact) bundleArgs.get("CS_CONTACT");
            if (c != null) {

                // The same branding colour is used for both buttons, and the cast needs the host
                // activity to be a MainActivity; true asks the builder to wrap the custom view in
                // a scroll view.
                materialDialogBuilder.customView(getCustomView(c), true)
                        .positiveColor(((MainActivity)getActivity()).getApplicationInstance().getBrandingManager().getBrandingColor())
                        .negativeColor(((MainActivity)getActivity()).getApplicationInstance().getBrandingManager().getBrandingColor());

                initButtons(bundleArgs, materialDialogBuilder);

                setTitle(bundleArgs, materialDialogBuilder);
            }
        }

        // With no arguments or no contact, this builds a dialog with no custom view, buttons or
        // title.
        return materialDialogBuilder.build();
    }

    protected View getCustomView(CSContact c) {

        // Inflated without a parent, so layout attributes on the layout's root are not applied by
        // this call.
        LinearLayout scrollViewContent = (LinearLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.cs_integration_reorder_placeholder, null);

        mRecyclerView = (AlarmRecyclerView) scrollViewContent.findViewById(R.id.phone_number_recycler_view);
        // Each call inflates a fresh recycler view, so only one divider decoration is added to it.
        mRecyclerView.addItemDecoration(new ListDividerDecorator(getContext()));

        // On the first build the adapter is created; on later builds the existing adapter gets the
        // contact's numbers again, is attached to the new recycler view, and both are told to
        // refresh.
        if (mAdapter == null) {
            mAdapter = new CSContactPhoneNumberAdapter(c.getPhoneNumbers());
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setDraggable(true);
        } else {
            mAdapter.setAdapterItems(c.getPhoneNumbers());
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setDraggable(true);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.refreshData();
        }

        return scrollViewContent;
    }

    @Override
    public void onPause() {
        // The view may already be gone, since onDestroyView sets this to null.
        if(mRecyclerView != null){
            mRecyclerView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if(mRecyclerView!=null) {
            // Runs the recycler view's own teardown before the reference is dropped and before the
            // superclass destroys the view.
            mRecyclerView.onDestroyView();
            mRecyclerView = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void positiveButtonClicked() {
        // The adapter's list in its current, possibly dragged, order.
        ArrayList<CSContactPhoneNumber> phoneNumbers = mAdapter.getAdapterItems();

        if (phoneNumbers != null) {
            // Reuses an existing "extra_args" bundle so its other entries are kept, and creates
            // one if it is absent.
            Bundle extraArguments = getArguments().getBundle("extra_args");
            if (extraArguments == null) {
                extraArguments = new Bundle();
            }
            extraArguments.putParcelableArrayList("CS_PHONE_NUMBERS", phoneNumbers);
            // Putting the bundle back is needed when it was newly created above.
            getArguments().putBundle("extra_args", extraArguments);
        }

    }

    /*
    ****************************************
    ****************************************
    Inner Classes
    ****************************************
    ****************************************
     */

    public class CSContactPhoneNumberViewHolder extends AlarmBaseDraggableItemViewHolder {

        /**
         * Row views looked up once in the constructor and filled in onBindViewHolder.
         */
        public TextView mOrder;
        public ImageView mChevronRight;
        public TextView mPhoneNumber;

        public CSContactPhoneNumberViewHolder(View v) {
            super(v);
            mOrder = (TextView) v.findViewById(R.id.order_number);
            mChevronRight = (ImageView) v.findViewById(R.id.chevron_right);
            mPhoneNumber = (TextView) v.findViewById(R.id.text_to_show);
        }

        @Override
        protected int getContainerResourceId() {
            // The container id comes from the design support library's R, not the app's own R.
            return android.support.design.R.id.container;
        }

        @Override
        protected int getDragHandleResourceId() {
            return R.id.drag_handle;
        }
    }

    public class CSContactPhoneNumberAdapter extends AlarmDraggableItemAdapter<CSContactPhoneNumberViewHolder, CSContactPhoneNumber> {

        public CSContactPhoneNumberAdapter(List<CSContactPhoneNumber> phoneNumbers) {
            super(phoneNumbers);
            // Rows are shown with drag handles.
            setShowHideDragHandle(true);
        }

        @Override
        public CSContactPhoneNumberViewHolder createViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
            return new CSContactPhoneNumberViewHolder(inflater.inflate(R.layout.cs_integration_contact_row_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CSContactPhoneNumberViewHolder holder, int position) {
            // The base binding runs first, and then the row's own views are filled.
            super.onBindViewHolder(holder, position);

            final CSContactPhoneNumber phoneNumber = mProvider.getDataItem(position);

            // Shows the 1-based calling order: position 0 shows "1" and position 2 shows "3".
            holder.mOrder.setText(Integer.toString(position + 1));
            holder.mPhoneNumber.setText(phoneNumber.getPhoneNumber());
            // The chevron is hidden on every row in this list.
            holder.mChevronRight.setVisibility(View.GONE);
        }
    }

}
