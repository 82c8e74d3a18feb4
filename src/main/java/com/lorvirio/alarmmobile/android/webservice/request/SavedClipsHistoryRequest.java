/*
 * Asks for a customer's saved clip history, posting paging, date, description, camera, deletion,
 * protection and clip-type filters, and parses the reply with SavedClipsHistoryResponseParser. A
 * second constructor unpacks a ClipFilterNew into the same fields.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.parser.SavedClipsHistoryResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryResponse;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SavedClipsHistoryRequest extends BaseTokenRequest<GetSavedClipsHistoryResponse>
{
    public SavedClipsHistoryRequest(int customerId, int maxNumberOfClips, Date startDate, Date endDate, String clipDescriptionFilter, String cameraMacAddress, boolean includedDeletedClips,
                                    boolean includeOnlyProtectedClips, List<Integer> filterOptions, int clipTypeFilter)
    {
        super(customerId);
        setPostData("MaxNumberOfClips", Integer.toString(maxNumberOfClips));
        // Dates are optional. A null start or end date leaves its key out entirely, and a set date
        // is formatted by StringUtils.getGmtDateFormatted.
        if (startDate != null)
        {
            setPostData("StartDate", StringUtils.getGmtDateFormatted(startDate));
        }
        if (endDate != null)
        {
            setPostData("EndDate", StringUtils.getGmtDateFormatted(endDate));
        }
        setPostData("ClipDescriptionFilter", clipDescriptionFilter);
        setPostData("MacAddress", cameraMacAddress);
        // Booleans are posted as the strings "true" or "false", and the int clip type filter as
        // its decimal text, so 3 becomes "3".
        setPostData("IncludedDeletedClips", Boolean.toString(includedDeletedClips));
        setPostData("IncludeOnlyProtectedClips", Boolean.toString(includeOnlyProtectedClips));
        setPostData("ClipTypeFilter", String.valueOf(clipTypeFilter));

        // Filter options are posted only when the list has at least one entry, so a null or empty
        // list omits the key.
        if (filterOptions != null && !filterOptions.isEmpty()) {
            setPostData("FilterOptions", StringUtils.buildIntegerList(filterOptions));
        }
    }

    /**
     * filters must not be null, because every field is read from it before the call is delegated.
     */
    public SavedClipsHistoryRequest(int customerId, ClipFilterNew filters)
    {
        this(customerId, filters.getMaxNumberOfClips(), filters.getStartDate(), filters.getEndDate(), filters.getClipDescriptionFilter(),
             filters.getCameraMacAddress(), filters.isIncludeDeleteClips(), filters.isIncludeOnlyProtectedClips(), filters.getFilterOptions(),
             filters.getClipTypeFilter());
    }

    @Override
    protected GetSavedClipsHistoryResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new SavedClipsHistoryResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "GetSavedClipsHistory";
    }
}
