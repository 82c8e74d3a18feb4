/*
 * Event message card that takes its message id from the cached dashboard response, fetches and
 * dismisses messages through queued requests, and records view and click statistics. Responses
 * return through doHandleUpdate, which sends details to updateView and dismiss results to
 * dismissEvent. A dismiss starts with a single-choice dialog whose result arrives in
 * onDialogFinished. Clearing a message also clears the id on the cached dashboard response, so
 * later refreshes keep the card hidden.
 */
package com.lorvirio.alarmmobile.android.feature.eventmessage.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.eventmessage.permissions.EventMessagePermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.eventmessage.webservice.DismissEventMessageRequest;
import com.lorvirio.alarmmobile.android.feature.eventmessage.webservice.DismissEventMessageResponse;
import com.lorvirio.alarmmobile.android.feature.eventmessage.webservice.GetEventMessageDetailsRequest;
import com.lorvirio.alarmmobile.android.feature.eventmessage.webservice.GetEventMessageDetailsResponse;
import com.lorvirio.alarmmobile.android.feature.eventmessage.webservice.UpdateEventMessageStatsRequest;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.fragment.WebViewBasicFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

public class CardEventMessageFragment extends CardBaseMessageFragment implements ReorderableCard {

    /**
     * Request code that links the dialog built in dismissClicked to its result in
     * onDialogFinished.
     */
    private static final int MESSAGE_DISMISS_DIALOG_ID = 1;

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
        if (requestCode == MESSAGE_DISMISS_DIALOG_ID) {
            // A dismiss is sent only for result code 1 with an index of 0 or more; -1, the default
            // when the extra is missing, sends nothing.
            if (resultCode == 1) {
                int selectedDismissReasonIndex = data.getIntExtra("selected_single_choice_item",
                        -1);
                if (selectedDismissReasonIndex > -1) {
                    // The index becomes a boolean: the first choice (index 0) sends false and the
                    // second (index 1) sends true.
                    DismissEventMessageRequest request = new DismissEventMessageRequest(getSelectedCustomerId(),
                            getMessageId(), selectedDismissReasonIndex > 0);
                    request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
                    getApplicationInstance().getRequestProcessor().queueRequest(request);
                }
            }
        }
    }

    @Override
    public Class getCardDataClass() {
        return GetEventMessageDetailsResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        return true;
    }

    @Override
    public int getContainerId() {
        return 2113929265;
    }

    @Override
    public int getCardTypeEnum() {
        return 30;
    }

    @Override
    public int getContainerParentId() {
        return 2097152049;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new EventMessagePermissionsChecker();
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Only results of the details and dismiss requests reach doHandleUpdate; results of the
        // stats request do not.
        return GetEventMessageDetailsRequest.class.getCanonicalName().equals(requestClass)
                || DismissEventMessageRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        // Details responses fill the view, dismiss responses pass their success flag to
        // dismissEvent, and any other type is ignored.
        if (response instanceof GetEventMessageDetailsResponse) {
            GetEventMessageDetailsResponse eventMessageDetailsResponse = (GetEventMessageDetailsResponse) response;
            updateView(eventMessageDetailsResponse.getEventMessageItem());
        } else {
            if (response instanceof DismissEventMessageResponse) {
                dismissEvent(response.isSuccess());
            }
        }
    }

    @Override
    protected void invalidateMessage() {
        super.invalidateMessage();
        // Also clear the event message ID on the cached dashboard response
        GetDashboardResponse cachedResponse = getCachedResponse(GetDashboardResponse.class);
        if (cachedResponse != null) {
            cachedResponse.setEventMessageId(-1);
        }
    }

    @Override
    protected void dismissClicked() {
        // The first choice is preselected, so submitting without changing it reports index 0.
        AlarmDialogFragmentNew dialog = new AlarmDialogFragmentNew.Builder(this, MESSAGE_DISMISS_DIALOG_ID)
                .title(R.string.event_message_dismiss_dialog_title)
                .singleChoiceItems(
                        new String[] {
                                getString(R.string.event_message_dismiss_dialog_not_relevant),
                                getString(R.string.event_message_dismiss_dialog_not_interested)
                        }
                ).setSelectedSingleChoiceItem(0)
                .positiveButton(R.string.tfa_dialog_submit)
                .negativeButton(R.string.generic_dialog_cancel_button_negative).build();

        showFragmentDialog(dialog);
    }

    @Override
    protected void learnMoreClicked() {
        // A tap on the card is recorded as a click, not a view, and then the detail page opens
        // with the message id as a string.
        updateEventMessageStats(false, true);

        final WebViewBasicFragment frag = WebViewBasicFragment.newInstance(WebViewItemEnum.EVENT_MESSAGE_DETAIL,
                Integer.toString(getMessageId()),
                -1);
        startNewFragment(frag, true);
    }

    @Override
    protected void sendMessageDetailsRequest() {
        GetEventMessageDetailsRequest request = new GetEventMessageDetailsRequest(getSelectedCustomerId(), getMessageId());
        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
        getApplicationInstance().getRequestProcessor().queueRequest(request);

        // Each details request also records a view, so every refresh that finds a message sends a
        // viewed stat.
        updateEventMessageStats(true, false);
    }

    @Override
    protected int getUpdatedMessageId() {
        GetDashboardResponse response = getCachedResponse(GetDashboardResponse.class);
        // With no cached dashboard response the id is -1, which doRefreshCard treats as no
        // message.
        return response != null ? response.getEventMessageId() : -1;
    }

    private void updateEventMessageStats(boolean viewed, boolean clicked) {
        // The request uses the id held in mMessageId at the moment of the call.
        UpdateEventMessageStatsRequest updateEventMessageStatsRequest =
                new UpdateEventMessageStatsRequest(getSelectedCustomerId(), getMessageId(), viewed, clicked);
        updateEventMessageStatsRequest.setListener(new BaseModelRequestListener<>(updateEventMessageStatsRequest,
                getAlarmApplication()));
        getAlarmApplication().getRequestProcessor().queueRequest(updateEventMessageStatsRequest);
    }
}
