/*
 * Drives the billing summary screen. getBillingSummary either replays a cached response or asks
 * the client for a fresh one. Every response then flows through onUpdate into
 * handleBillingSummaryResponse, which picks the due card, the payment-method card and the auto-pay
 * status for the view. The last successful response is kept in mCachedResponse and can be read
 * through getCachedResponse. Any exception while rendering becomes a local error instead of
 * revealing the cards.
 */
package com.lorvirio.alarmmobile.android.presenter.billing;

import android.content.Context;
import android.os.Bundle;

import com.lorvirio.alarmmobile.android.fragment.BillingSummaryView;
import com.lorvirio.alarmmobile.android.permission.BillingViewChangePaymentMethodPermissionsChecker;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.BillingUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.GetBillingSummaryRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

public class BillingSummaryPresenterImpl
		extends AlarmPresenterImpl<BillingSummaryView, BillingSummaryClient>
		implements BillingSummaryPresenter {

	/**
	 * Holds the last response that reported success. It is null until the first one arrives and is
	 * never cleared here.
	 */
	private GetBillingSummaryResponse mCachedResponse;

	public BillingSummaryPresenterImpl(AlarmApplication applicationContext) {
		super(applicationContext);
	}

	@Override
	public BillingSummaryClient createClient() {
		return new BillingSummaryClientImpl(this.mAlarmApplication, 
				this.mAlarmApplication.getRequestProcessor(), this);
	}

	@Override
	public void getBillingSummary(int customerId, boolean shouldRefresh) {

		// A forced refresh always goes to the client. Otherwise a cached response is replayed
		// synchronously through onUpdate with null extra data, exactly as if it had just arrived.
		if (!shouldRefresh && hasCachedResponse()) {
			onUpdate(mCachedResponse, null);
		}
		else {
			getClient().doGetBillingSummaryRequest(customerId);
		}
	}

	@Override
	public GetBillingSummaryResponse getCachedResponse() {
		return mCachedResponse;
	}

	@Override
	public boolean hasCachedResponse() {
		return mCachedResponse != null;
	}

	@Override
	public <T extends BaseResponse> void onUpdate(T callback, Bundle extraData) {
		// Responses of any other type are ignored.
		if (callback instanceof GetBillingSummaryResponse) {
			handleBillingSummaryResponse((GetBillingSummaryResponse) callback);
		}
	}

	private void handleBillingSummaryResponse(GetBillingSummaryResponse response) {
		// If the view is detached, the response is dropped and not cached either.
		if (getView() != null) {
			try {
				if (!response.isSuccess()) {
					// A server-reported failure shows the server's message and returns early. It
					// never reveals the cards or replaces the cache.
					getView().showErrorFromServer(response.getErrorMessage());
					return;
				} else {
					// cache our response
					mCachedResponse = response;
					// Past due takes priority. For example, a past-due amount of "10.00" shows the
					// past-due card with the past-due date. When the past-due amount is not
					// greater than zero, the next payment amount and its due date are shown
					// instead.
					boolean doesAccountHaveBalancePastDue = BillingUtils.isAmountGreaterThanZero(response.getAmountPastDue());
					String formattedDate;
					// check if we have a balance past due and show the alert card accordingly
					if (doesAccountHaveBalancePastDue) {
						formattedDate = getMediumDateFormat(getView().getViewContext(),
								response.getParsedPastDueDate().getTime());
						getView().displayBalancePastDue(response.getFormattedAmountPastDue(getView().getViewLocale()),
								formattedDate);
					} else {
						// we do not have a balance past due, so use next payment due date and amount
						formattedDate = getMediumDateFormat(getView().getViewContext(),
								response.getParsedNextPaymentDueDate().getTime());
						getView().displayBalanceDue(response.getFormattedNextPaymentAmount(getView().getViewLocale()),
								formattedDate);
					}

					// check if we have permissions to view and/or change the payment method
					boolean hasViewChangePaymentPermissions =
							hasSufficientPermissions(new BillingViewChangePaymentMethodPermissionsChecker());
					// Without the view/change payment permission, the payment cards are hidden and
					// neither payment details nor auto-pay status is shown.
					if (!hasViewChangePaymentPermissions) {
						// hide the EditPaymentMethod section
						getView().hideEditPaymentMethodCards();
					} else {
						// if we have a saved payment method, display payment info
                        if (response.hasSavedPaymentMethod()) {
                            getView().showPaymentSettingsCard();
                            // Only types 0 and 1 display account details, and the number is masked
                            // before it reaches the view.
                            switch (response.getPaymentMethodInfo().getPaymentMethodType()) {
                                case 0: // bank account
                                    getView().displayBankAccountInfo(response.getPaymentMethodInfo().getNickname(), maskNumber(response.getPaymentMethodInfo().getAchAccountNumber()));
                                    break;
                                case 1: // credit card
                                    getView().displayCreditCardInfo(response.getPaymentMethodInfo().getNickname(), maskNumber(response.getPaymentMethodInfo().getCreditCardNumber()));
                                    break;
                            }

                            // and show AutoPay status, this is done if there is a saved payment method
                            formattedDate = getMediumDateFormat(getView().getViewContext(),
                                    response.getParsedNextPaymentDueDate().getTime());
                            if (response.isAutoPayEnabled()) {
                                getView().displayAutoPayOn(formattedDate);
                            } else {
                                getView().displayAutoPayOff(formattedDate);
                            }
                        } else {
                            // we do not have a saved payment method, so just the "add" card should be showing
                            getView().showNoPaymentMethodCard();
                        }
					}
				}
			} catch (Exception e) {
				// Returning here skips showCardViews, so a failed render leaves the cards
				// unrevealed.
				AlarmLogger.w(e, "Error in handleBillingSummaryResponse");
				getView().showLocalError();
				return;
			}
			// reveal all of the cards that are configured
			getView().showCardViews();
		}
	}

    private String maskNumber(String accNumber) {
        return BillingUtils.maskNumber(accNumber, false);
    }

	private String getMediumDateFormat(Context context, long time) {
		return StringUtils.getMediumDateFormat(context,time);
	}

	@Override
	public void onRetryDialogConfirmed(String requestClass) {
		// Do nothing right now
	}

	@Override
	public <T extends BaseTokenRequest> void onNoConnection(T request) {
		if (getView() != null) {
			// For the billing summary request, the progress indicator is dismissed only once the
			// request has already retried. The base handler runs afterward in both cases, but only
			// while a view is attached.
			if (request instanceof GetBillingSummaryRequest) {
				if (request.hasRetried())
					getView().dismissProgressIndicator();
			}
			super.onNoConnection(request);
		}
	}

}
