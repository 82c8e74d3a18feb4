/*
 * Reads the "gwfsr" reply into a GetWeatherForecastSummariesResponse. doParse hands the root to
 * the base parseResponse; parseAttributes replaces the base attribute reading with two defaulted
 * reads, and parseInnerNode parses the "wfsl" list with an inline ArrayListParser that turns each
 * "wfs" child into a WeatherForecastSummaryItem.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetWeatherForecastSummariesResponse;
import com.lorvirio.alarmmobile.android.webservice.response.WeatherForecastSummaryItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the weather answer "gwfsr": the common response attributes on the root, one "wfs"
 * element per forecast day inside a "wfsl" list.
 */
public class GetWeatherForecastSummariesResponseParser extends BaseResponseParser<GetWeatherForecastSummariesResponse> {

    @Override
    protected GetWeatherForecastSummariesResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetWeatherForecastSummariesResponse response = new GetWeatherForecastSummariesResponse();
        parseResponse("gwfsr", response, parser);
        return response;
    }

    /**
     * Inside the dashboard the element may carry only the forecasts, so the common attributes
     * are read with defaults here.
     */
    @Override
    protected void parseAttributes(GetWeatherForecastSummariesResponse response, XmlPullParser parser) {
        // Unlike most response parsers here this override does not call super: only the token
        // status (default 0) and the success flag (default true) are read, so a root carrying
        // neither still counts as a success.
        response.setTokenStatus(getInteger(parser, "ts", 0));
        response.setSuccess(getBoolean(parser, "s", true));
    }

    @Override
    protected void parseInnerNode(String name, GetWeatherForecastSummariesResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            case "wfsl":
                // The anonymous list parser is built for this one call; it reads each "wfs"
                // element's attributes only.
                response.setWeatherForecastSummaries(new ArrayListParser<WeatherForecastSummaryItem>() {
                    @Override
                    protected WeatherForecastSummaryItem doParseListElement(XmlPullParser itemParser) {
                        WeatherForecastSummaryItem item = new WeatherForecastSummaryItem();
                        item.setWeatherIcon(getString(itemParser, "wi", ""));
                        item.setWeatherDate(getString(itemParser, "wd", ""));
                        item.setWeatherDesc(getString(itemParser, "wde", ""));
                        // Missing temperatures read as 0, the same value a real reading of zero
                        // gives.
                        item.setMinTemp(getShort(itemParser, "mint", (short) 0));
                        item.setMaxTemp(getShort(itemParser, "maxt", (short) 0));
                        return item;
                    }

                    @Override
                    protected String getListElementName() {
                        return "wfs";
                    }
                }.parse(parser));
                break;
            default:
                super.parseInnerNode(name, response, parser);
                break;
        }
    }
}
