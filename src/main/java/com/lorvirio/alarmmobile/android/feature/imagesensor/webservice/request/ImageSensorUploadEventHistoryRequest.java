/*
 * Builds the token-authenticated query for the uploads screen's image events. Like the gallery
 * request, it posts the filter's item cap and optional GMT dates. It differs from the gallery
 * request only in its action name and in the "gisuehr" root element, which the shared event
 * history parser uses to fill a GetImageSensorUploadEventHistoryResponse.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.request;

import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageFilter;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser.ImageSensorEventHistoryResponseParser;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.GetImageSensorUploadEventHistoryResponse;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the image events of the uploads screen, within the filter's time frame.
 */
public class ImageSensorUploadEventHistoryRequest extends BaseTokenRequest<GetImageSensorUploadEventHistoryResponse> {

    public ImageSensorUploadEventHistoryRequest(int customerId, ImageFilter imageFilter) {
        super(customerId);
        // The item cap is always posted; only the two dates are optional.
        setPostData("MaxNumberOfItems", Integer.toString(imageFilter.getMaxNumberOfItems()));
        // A null date leaves its key out, so that side has no limit; dates are sent in GMT.
        if (imageFilter.getStartDate() != null) {
            setPostData("StartDate", StringUtils.getGmtDateFormatted(imageFilter.getStartDate()));
        }
        if (imageFilter.getEndDate() != null) {
            setPostData("EndDate", StringUtils.getGmtDateFormatted(imageFilter.getEndDate()));
        }
    }

    @Override
    protected GetImageSensorUploadEventHistoryResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new response object is passed in for each parse, so results from earlier calls are
        // never reused.
        return new ImageSensorEventHistoryResponseParser<>("gisuehr", new GetImageSensorUploadEventHistoryResponse()).parse(parser);
    }

    @Override
    protected String getAction() {
        return "GetImageSensorUploadEventHistory";
    }
}
