/*
 * Turns an ordered card list into two post fields for the SetDashboardCardSettings action and
 * parses the answer with SetDashboardCardSettingsResponseParser. The constructor walks the list
 * once, so the order sent is the list's iteration order.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.SetDashboardCardSettingsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.DashboardCardListItem;
import com.lorvirio.alarmmobile.android.webservice.response.SetDashboardCardSettingsResponse;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Saves the dashboard cards: their order ("CardOrder") and the ones shown ("SelectedCards"), both
 * as ";"-joined card types.
 */
public class SetDashboardCardSettingsRequest extends BaseTokenRequest<SetDashboardCardSettingsResponse>
{
    public SetDashboardCardSettingsRequest(int customerId, List<DashboardCardListItem> cards)
    {
        super(customerId);
        StringBuilder order = new StringBuilder();
        StringBuilder selected = new StringBuilder();
        for (DashboardCardListItem card : cards)
        {
            // A separator goes before every card but the first; checking each builder's own length
            // keeps unselected cards from leaving stray separators in the selected list. For cards
            // A, B, C with A and C selected this gives CardOrder "A;B;C" and SelectedCards "A;C".
            if (order.length() > 0)
            {
                order.append(';');
            }
            order.append(card.getCardType());
            if (card.isSelected())
            {
                if (selected.length() > 0)
                {
                    selected.append(';');
                }
                selected.append(card.getCardType());
            }
        }
        // An empty list, or one with nothing selected, sends an empty string for that field.
        setPostData("CardOrder", order.toString());
        setPostData("SelectedCards", selected.toString());
    }

    @Override
    protected SetDashboardCardSettingsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new SetDashboardCardSettingsResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "SetDashboardCardSettings";
    }
}
