/*
 * Declares a message item subtype that adds no state or behaviour to BaseMessageItem.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.eventmessage.businessobject.BaseMessageItem;

public class UpsellOfferItem extends BaseMessageItem
{
    public UpsellOfferItem()
    {
    }
}
