package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * The details of one upsell offer. The item stays null when the reply has no "uowi" node.
 */
public class GetUpsellOfferDetailsResponse extends BaseResponse {

    /**
     * No default instance, so callers must null-check before reading the offer.
     */
    private UpsellOfferItem mUpsellOfferItem;

    public UpsellOfferItem getUpsellOfferItem() {
        return mUpsellOfferItem;
    }

    public void setUpsellOfferItem(UpsellOfferItem upsellOfferItem) {
        mUpsellOfferItem = upsellOfferItem;
    }
}
