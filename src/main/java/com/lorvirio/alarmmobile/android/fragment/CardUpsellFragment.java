/*
 * A dashboard card for an upsell offer, built on the message card base class. The offer id comes
 * from the cached dashboard (getUpdatedMessageId), and details are fetched with
 * GetUpsellOfferDetailsRequest and drawn when the response reaches doHandleUpdate. Dismissing
 * opens a reason dialog, and its result in onDialogFinished queues a DismissUpsellOfferRequest
 * whose response ends in dismissEvent. invalidateMessage also clears the offer id in the cached
 * dashboard, so getUpdatedMessageId then reports -1.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.eventmessage.fragment.CardBaseMessageFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.UpsellPermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.DismissUpsellOfferRequest;
import com.lorvirio.alarmmobile.android.webservice.request.GetUpsellOfferDetailsRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.DismissUpsellOfferResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetUpsellOfferDetailsResponse;

public class CardUpsellFragment extends CardBaseMessageFragment implements ReorderableCard {
    @Override
    public void onDialogFinished(int dialogId, int resultCode, Intent data) {
        // Dialog id 1 is the dismiss dialog built in dismissClicked. Only result code 1 sends a
        // dismissal; any other code does nothing.
        switch(dialogId){
            case 1:

                switch(resultCode){
                    case 1:

                        // The choice index defaults to -1 when none is given, which sends nothing.
                        // Index 0 is "not relevant" and 1 is "not interested", so picking "not
                        // interested" gives reason 1 and passes true.
                        int reason = data.getIntExtra("selected_single_choice_item", -1);

                        if(reason > -1) {
                            DismissUpsellOfferRequest dismissRequest = new DismissUpsellOfferRequest(getSelectedCustomerId(), getMessageId(), reason > 0);
                            dismissRequest.setListener(new BaseModelRequestListener<>(dismissRequest, getApplicationInstance()));

                            getApplicationInstance().getRequestProcessor().queueRequest(dismissRequest);
                        }
                }

                break;
        }
    }

    @Override
    public Class getCardDataClass() {
        return GetUpsellOfferDetailsResponse.class;
    }

    /**
     * Return always true.
     */
    @Override
    public <T extends BaseResponse>boolean cardHasData(T response) {
        return true;
    }

    @Override
    public int getContainerId() {
        return 2113929239;
    }

    @Override
    public int getCardTypeEnum() {
        return 22;
    }

    @Override
    public int getContainerParentId() {
        return 2097152023;
    }

    @Override
    public PermissionsChecker getPermissionsChecker(){
        return new UpsellPermissionsChecker();
    }

    @Override
    public boolean isUpdateRelevant(String responseClass) {
        // Calling equals on the constant means a null class name returns false.
        return GetUpsellOfferDetailsRequest.class.getCanonicalName().equals(responseClass)
                || DismissUpsellOfferRequest.class.getCanonicalName().equals(responseClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        if (response instanceof GetUpsellOfferDetailsResponse) {
            final GetUpsellOfferDetailsResponse upsellMessageResponse = (GetUpsellOfferDetailsResponse) response;

            updateView(upsellMessageResponse.getUpsellOfferItem());
        } else if (response instanceof DismissUpsellOfferResponse) {
            // The success flag is passed on as whether the dismissal happened on the server.
            final boolean serverSideDismiss = ((DismissUpsellOfferResponse) response).isSuccess();

            dismissEvent(serverSideDismiss);
        }
    }

    @Override
    protected void dismissClicked() {
        // The title and body are joined by one newline so the span below can start after it.
        String title = this.getString(R.string.upsell_dismiss_dialog_title) + "\n" + this.getString(R.string.upsell_dismiss_dialog_body);

        SpannableString spannableString = new SpannableString(title);
        // Shrinks the body to 60% size. For "Ab\nCdef" the span runs from 3 to 7, which covers
        // only "Cdef".
        spannableString.setSpan(new RelativeSizeSpan(0.6f), title.indexOf("\n") + 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Id 1 ties this dialog to onDialogFinished, and the first reason is preselected.
        AlarmDialogFragmentNew dialog = new AlarmDialogFragmentNew.Builder(this, 1)
                .title(spannableString)
                .singleChoiceItems(new String[] { getString(R.string.upsell_dismiss_dialog_not_relevant), getString(R.string.upsell_dismiss_dialog_not_interested)})
                .setSelectedSingleChoiceItem(0)
                .positiveButton(R.string.tfa_dialog_submit)
                .negativeButton(R.string.generic_dialog_cancel_button_negative)
                .build();

        showFragmentDialog(dialog);
    }

    @Override
    protected void learnMoreClicked() {
        WebViewBasicFragment targetFragment = WebViewBasicFragment.newInstance(
                WebViewItemEnum.UPSELL_OFFER_DETAIL, Integer.toString(getMessageId()), R.string.menu_upsell);

        startNewFragment(targetFragment, true);
    }

    @Override
    protected int getUpdatedMessageId() {
        final GetDashboardResponse response = getCachedResponse(GetDashboardResponse.class);

        // With no cached dashboard the id is -1, the same value invalidateMessage stores.
        return response != null ? response.getUpsellOfferId() : -1;
    }

    @Override
    protected void sendMessageDetailsRequest() {
        GetUpsellOfferDetailsRequest request = new GetUpsellOfferDetailsRequest(getSelectedCustomerId(), getMessageId());
        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));

        getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    @Override
    protected void invalidateMessage() {
        super.invalidateMessage();

        // clear messageId from cached response
        final GetDashboardResponse response = getCachedResponse(GetDashboardResponse.class);
        if (response != null) {
            // Setting -1 in the cached dashboard makes getUpdatedMessageId report no offer
            // afterwards.
            response.setUpsellOfferId(-1);
        }
    }
}
