/*
 * Turns the customer list from a login into a JSON array, one object per customer holding its id,
 * its time-zone text and a map from permission id to permission value, and writes it under a
 * single key. Reads go through getCustomers, which parses the stored string once and keeps the
 * array in mCustomers. persist and clearPermissions replace that cached array, so later reads
 * match what they wrote. The selected customer id is a separate int; the session-info and
 * permissions-manager getters look it up in the array and fall back to defaults when it is absent.
 */
package com.lorvirio.alarmmobile.android.database;

import android.content.Context;

import com.lorvirio.alarmmobile.android.businessobject.CustomerSessionInfo;
import com.lorvirio.alarmmobile.android.businessobject.PermissionValueEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.webservice.response.CustomerPermissionItem;
import com.lorvirio.alarmmobile.android.webservice.response.PermissionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the customers of the current login, each with its time zone and permissions, and which of
 * them is selected. The list is one JSON array string in its own private preferences file.
 */
public class CustomerPermissionsPreferencesAdapter extends BasePreferencesAdapter
{
    private static final String CUSTOMER_PERMISSIONS_KEY = "CUSTOMER_PERMISSIONS_KEY";
    private static final String SELECTED_CUSTOMER_ID_KEY = "SELECTED_CUSTOMER_ID_KEY";

    private static final String CUSTOMER_ID = "CustomerId";
    private static final String TIME_ZONE = "TimeZone";
    private static final String PERMISSIONS = "Permissions";

    // Parsed copy of the stored list; null until first read.
    private JSONArray mCustomers;

    public CustomerPermissionsPreferencesAdapter(Context context)
    {
        super(context.getSharedPreferences("CUSTOMER_PERMISSIONS_PREFERENCE_KEY",
                Context.MODE_PRIVATE));
    }

    /**
     * Replaces the stored customers with those of a login. The selected customer stays selected
     * when it is still in the list; otherwise the default customer is selected.
     */
    public void persist(int defaultCustomerId, List<CustomerPermissionItem> customerPermissions)
    {
        // Built fresh, so customers from an earlier login are dropped, not merged.
        JSONArray customers = new JSONArray();

        // A null list stores an empty array.
        if (customerPermissions != null)
        {
            try
            {
                for (CustomerPermissionItem item : customerPermissions)
                {
                    JSONObject customer = new JSONObject();
                    customer.put(CUSTOMER_ID, item.getCustomerId());
                    customer.put(TIME_ZONE, item.getZoneInfoTimeZone());

                    JSONObject permissions = new JSONObject();
                    // A customer with no permission list still gets an empty Permissions object,
                    // so readers find the key.
                    if (item.getPermissions() != null)
                    {
                        for (PermissionItem permission : item.getPermissions())
                        {
                            PermissionValueEnum value = permission.getPermissionValue();
                            // Keys are strings because JSON object names must be; a permission
                            // with id 12 and no value is stored as "12" with NONE's int value.
                            permissions.put(Integer.toString(permission.getPermissionId()),
                                    value == null ? PermissionValueEnum.NONE.getValue() : value.getValue());
                        }
                    }
                    customer.put(PERMISSIONS, permissions);

                    customers.put(customer);
                }
            } catch (JSONException e)
            {
                // Only thrown for non-finite numbers, which are never put here.
            }
        }

        // The cache is set before the write and before findCustomer below, so the selection check
        // searches the new list without reading storage again.
        mCustomers = customers;
        putString(CUSTOMER_PERMISSIONS_KEY, customers.toString());

        // Example: the selected id is 7 and the new list holds only 3 and 9, so findCustomer
        // returns null and defaultCustomerId becomes selected; had 7 been present, it would stay
        // selected.
        if (findCustomer(getSelectedCustomerId()) == null)
        {
            selectCustomer(defaultCustomerId);
        }
    }

    public void clearPermissions()
    {
        // The empty array keeps the cache in step with the removed key; the selected customer id
        // is left unchanged.
        mCustomers = new JSONArray();
        remove(CUSTOMER_PERMISSIONS_KEY);
    }

    public void selectCustomer(int customerId)
    {
        putInt(SELECTED_CUSTOMER_ID_KEY, customerId);
    }

    /**
     * Never null: without stored data for the selected customer, its id comes with the phone's
     * time zone.
     */
    public CustomerSessionInfo getSelectedCustomerSessionInfo()
    {
        int customerId = getSelectedCustomerId();
        String timeZone = null;

        JSONObject customer = findCustomer(customerId);
        // isNull also catches a stored JSON null, which optString would turn into the text "null".
        if (customer != null && !customer.isNull(TIME_ZONE))
        {
            timeZone = customer.optString(TIME_ZONE, null);
        }

        // Empty text counts as missing too, so the returned zone is never empty.
        if (timeZone == null || timeZone.length() == 0)
        {
            timeZone = TimeZone.getDefault().getID();
        }

        return new CustomerSessionInfo(customerId, timeZone);
    }

    /**
     * Never null: a customer without stored permissions gets a manager that grants nothing.
     */
    public PermissionsManager getSelectedPermissionsManager()
    {
        HashMap<Integer, PermissionValueEnum> permissionValues = new HashMap<>();

        JSONObject customer = findCustomer(getSelectedCustomerId());
        JSONObject permissions = customer == null ? null : customer.optJSONObject(PERMISSIONS);
        if (permissions != null)
        {
            // names returns null for an object with no keys, which the loop condition allows for.
            JSONArray codes = permissions.names();
            for (int i = 0; codes != null && i < codes.length(); i++)
            {
                String code = codes.optString(i);
                try
                {
                    // optInt gives 0 when the stored value is not a number; that 0 is what fromInt
                    // receives.
                    permissionValues.put(Integer.parseInt(code), PermissionValueEnum.fromInt(permissions.optInt(code)));
                } catch (NumberFormatException e)
                {
                    // Not written by persist; skipped.
                }
            }
        }

        return new PermissionsManager(permissionValues);
    }

    public ArrayList<Integer> getAllCustomerIdsForCurrentSession()
    {
        ArrayList<Integer> customerIds = new ArrayList<>();

        JSONArray customers = getCustomers();
        for (int i = 0; i < customers.length(); i++)
        {
            JSONObject customer = customers.optJSONObject(i);
            if (customer != null)
            {
                // optInt gives 0 for an entry without an id, so such an entry is listed as
                // customer 0.
                customerIds.add(customer.optInt(CUSTOMER_ID));
            }
        }

        return customerIds;
    }

    private int getSelectedCustomerId()
    {
        // 0 until selectCustomer runs, so persist keeps it only if some customer really has id 0.
        return getInt(SELECTED_CUSTOMER_ID_KEY, 0);
    }

    private JSONObject findCustomer(int customerId)
    {
        JSONArray customers = getCustomers();
        for (int i = 0; i < customers.length(); i++)
        {
            JSONObject customer = customers.optJSONObject(i);
            // If the same id appears twice, the first entry is returned.
            if (customer != null && customer.optInt(CUSTOMER_ID) == customerId)
            {
                return customer;
            }
        }

        return null;
    }

    private JSONArray getCustomers()
    {
        if (mCustomers == null)
        {
            // Runs once per instance; after that, writes to the file by other instances are not
            // seen until persist or clearPermissions replaces the cache.
            String serializedCustomers = getString(CUSTOMER_PERMISSIONS_KEY, "");
            // Assigned before parsing, so mCustomers is never null when this method returns,
            // whatever the stored text.
            mCustomers = new JSONArray();

            if (serializedCustomers.length() > 0)
            {
                try
                {
                    mCustomers = new JSONArray(serializedCustomers);
                } catch (JSONException e)
                {
                    // A broken list reads as no customers.
                }
            }
        }

        return mCustomers;
    }
}
