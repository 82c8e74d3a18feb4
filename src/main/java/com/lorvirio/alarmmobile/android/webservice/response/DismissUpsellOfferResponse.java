package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Answer to dismissing an upsell offer; the success flag tells whether the server took it.
 */
public class DismissUpsellOfferResponse extends BaseResponse {
}
