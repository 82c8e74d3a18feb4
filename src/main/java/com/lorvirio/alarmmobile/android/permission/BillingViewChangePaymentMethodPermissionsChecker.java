package com.lorvirio.alarmmobile.android.permission;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * The saved payment method is shown only with read access to CUSTOMER_VIEW_CHANGE_PAYMENT_METHOD.
 */
public class BillingViewChangePaymentMethodPermissionsChecker implements PermissionsChecker {

    @Override
    public boolean hasSufficientPermissions(PermissionsManager permissionsManager) {
        // Read access alone decides whether the payment method is shown; write access is not
        // looked at.
        return permissionsManager.hasReadPermissions(PermissionEnum.CUSTOMER_VIEW_CHANGE_PAYMENT_METHOD);
    }
}
