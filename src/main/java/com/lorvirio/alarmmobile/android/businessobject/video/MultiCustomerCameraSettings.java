package com.lorvirio.alarmmobile.android.businessobject.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the stored camera settings JSON: one CustomerCameraSettings per customer id.
 */
public class MultiCustomerCameraSettings {
    @Expose
    @SerializedName("Customers")
    private List<CustomerCameraSettings> customers;

    /**
     * Starts with an empty list, so "{}" read back from storage gives a usable tree.
     */
    public MultiCustomerCameraSettings() {
        this.customers = new ArrayList<CustomerCameraSettings>();
    }

    /**
     * Never returns null: an unseen customer gets a new, empty settings entry added to the list,
     * stored on the next save.
     */
    public CustomerCameraSettings getCameraSettingForCustomer(int customerId) {
        // JSON holding "Customers": null overwrites the list the constructor made, so the list is
        // recreated here.
        if (this.customers == null) {
            this.customers = new ArrayList<CustomerCameraSettings>();
        }
        // The first entry with a matching id wins; later duplicates are never returned.
        for (CustomerCameraSettings settings : this.customers) {
            if (settings.getCustomerId() == customerId) {
                return settings;
            }
        }
        CustomerCameraSettings newSettings = new CustomerCameraSettings();
        newSettings.setCustomerId(customerId);
        // Added to the list so later changes to the returned entry are saved with the whole tree.
        this.customers.add(newSettings);
        return newSettings;
    }
}
