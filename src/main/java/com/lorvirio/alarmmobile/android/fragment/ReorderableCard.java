package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * A dashboard card the user may hide and move in the edit dashboard screen. Cards register
 * themselves with the application and are looked up by their card type.
 */
public interface ReorderableCard {

    /**
     * @return the card type, as the dashboard card settings of the server name it
     */
    int getCardTypeEnum();

    /**
     * @return the response class whose cached data the card shows
     */
    Class getCardDataClass();

    /**
     * Whether the response has anything for the card to show; a card without data is not offered
     * in the edit dashboard screen.
     */
    <T extends BaseResponse> boolean cardHasData(T response);

    /**
     * The permissions the card needs, in the same form the screens give theirs.
     */
    PermissionsChecker getPermissionsChecker();

    /**
     * String resource of the card's title.
     */
    int getCardTitleResource();
}
