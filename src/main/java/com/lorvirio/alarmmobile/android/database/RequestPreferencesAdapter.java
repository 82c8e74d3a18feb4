/*
 * Persists a list of web-service requests as one JSON array string in a private shared-preferences
 * file, so the request processor can reload it. saveRequests serializes each request and replaces
 * the whole stored list; getRequests parses it back, and clearRequests removes the key.
 */
package com.lorvirio.alarmmobile.android.database;

import android.content.Context;

import com.lorvirio.alarmmobile.corewebservice.client.RequestProcessorAdapter;
import com.lorvirio.alarmmobile.corewebservice.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestPreferencesAdapter extends BasePreferencesAdapter implements RequestProcessorAdapter
{

    public RequestPreferencesAdapter(Context context)
    {
        super(context.getSharedPreferences("REQUEST_PREFERENCE_KEY",
                Context.MODE_PRIVATE));
    }

    @Override
    public ArrayList<BaseRequest<?>> getRequests()
    {
        ArrayList<BaseRequest<?>> retval = new ArrayList<>();

        // A missing key yields the empty default, so the length check skips parsing and an empty
        // list is returned.
        String serializedRequests = getString("REQUEST_LIST_KEY", "");

        if (serializedRequests.length() > 0)
        {
            // A malformed array or element stops the loop, but requests decoded before the failure
            // stay in the returned list.
            try
            {
                JSONArray jsonObjs = new JSONArray(serializedRequests);
                for (int i = 0; i < jsonObjs.length(); i++)
                {
                    JSONObject itemObj = jsonObjs.getJSONObject(i);

                    BaseRequest<?> request = BaseRequest.deserialize(itemObj);

                    // Entries that deserialize to null are dropped rather than added to the list.
                    if (request != null)
                    {
                        retval.add(request);
                    }

                }
            } catch (JSONException e)
            {
                // don't care here.
            }
        }

        return retval;
    }



    @Override
    public void saveRequests(List<BaseRequest<?>> requests)
    {
        JSONArray jsonArray = new JSONArray();
        for (BaseRequest<?> item : requests)
        {
            JSONObject obj = item.serialize();

            // Requests whose serialize returns null are not stored, so they are absent on the next
            // load.
            if (obj != null)
            {
                jsonArray.put(obj);
            }

        }

        // Overwrites any previous list; an empty input stores an empty JSON array.
        putString("REQUEST_LIST_KEY", jsonArray.toString());

    }



    @Override
    public void clearRequests()
    {
        remove("REQUEST_LIST_KEY");
    }

}
