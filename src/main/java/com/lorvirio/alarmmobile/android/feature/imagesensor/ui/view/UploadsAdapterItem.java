/*
 * Turns one EventHistoryItem into the fixed display data for an uploads history row: the formatted
 * time, date, description, a row type, a glyph and whether the row is clickable. Everything is
 * computed once in the constructor, and the getters only return the stored values. The row type
 * comes from the first matching case, and the glyph and clickability are changed only for some of
 * those cases.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view;

import android.content.Context;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.imagesensor.permission.ImageSensorPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.view.BaseEventHistoryAdapterItem;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;

import java.util.Date;

public class UploadsAdapterItem extends BaseEventHistoryAdapterItem
{
    private boolean mIsClickable;
    private Date mEventDateParsed;
    private String mEventDescription;
    private String mEventTimeParsed;
    private int mType;
    private int mGlyph;

    public UploadsAdapterItem(EventHistoryItem eventHistoryItem, boolean isNewDate, PermissionsManager selectedPermissionsManager)
    {
        super(eventHistoryItem, null);
        initialize(eventHistoryItem, isNewDate, selectedPermissionsManager);
    }

    private void initialize(EventHistoryItem eventHistoryItem, boolean isNewDate, PermissionsManager selectedPermissionsManager)
    {
        AlarmMobile app = AlarmMobile.getApplicationInstance();
        Context context = app.getContext();

        // The time text and the stored date both come from the item's parsed event date, so that
        // date has to be non-null.
        mEventTimeParsed = StringUtils.getHistoryTimeFormatted(context, eventHistoryItem.getEventDateParsed().getTime());
        mEventDateParsed = eventHistoryItem.getEventDateParsed();
        mEventDescription = eventHistoryItem.getEventDescription();
        // Rows start with this glyph and are not clickable; only the two branches below can change
        // that.
        mIsClickable = false;
        mGlyph = R.drawable.color_picker_pointer_gone;

        // Cases are tested in order, so a new-date row is type 1 whatever its event type or
        // source. Type 2 is event type 99, types 3 and 4 are source "I" without and with a pending
        // upload, and any other row is type 5.
        if (isNewDate)
        {
            mType = 1;
        }
        else if (eventHistoryItem.getEventTypeId() == 99)
        {
            mType = 2;
            // A deleted type-2 row keeps the default glyph and is not clickable.
            if (!isDeleted())
            {
                mGlyph = R.drawable.icn_search;
                // Clickability depends on the permissions of the manager that was passed in.
                mIsClickable = new ImageSensorPermissionsChecker().hasSufficientPermissions(selectedPermissionsManager);
            }
        }
        else if (eventHistoryItem.getEventSource().equals("I") && !(hasPendingUpload()))
        {
            mType = 3;
            // An available row gets the upload glyph, and it is clickable only with the
            // request-uploads permission. Otherwise the localized "unavailable" text is added to
            // the description in parentheses, and the row stays not clickable.
            if (isAvailable())
            {
                mGlyph = R.drawable.icn_upload;
                mIsClickable = new ImageSensorPermissionsChecker().hasRequestUploadsPermission(selectedPermissionsManager);
            }
            else
            {
                mEventDescription = mEventDescription.concat(" (" + context.getResources().getString(R.string.unavailable) + ")");
            }
        }
        else if (eventHistoryItem.getEventSource().equals("I") && hasPendingUpload())
        {
            mType = 4;
        }
        else
        {
            mType = 5;
        }
    }

    public Date getEventDate()
    {
        return mEventDateParsed;
    }

    public String getEventTime()
    {
        return mEventTimeParsed;
    }

    @Override
    public String getEventDescription()
    {
        return mEventDescription;
    }

    public int getType()
    {
        return mType;
    }

    public int getGlyph()
    {
        return mGlyph;
    }

    public boolean isClickable()
    {
        return mIsClickable;
    }

}
