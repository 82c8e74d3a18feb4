/*
 * Supplies strings to a Spinner: the closed spinner uses ArrayAdapter's default rendering with
 * spinnerResourceId, while dropdown rows are inflated from a separate layout and reused through a
 * ViewHolder kept in each view's tag. On each dropdown bind the holder compares the row with the
 * spinner's current selection. It draws the selected row bold in the branding accent color and the
 * other rows in the card text color. The accent color is read once, at construction.
 */
package com.lorvirio.alarmmobile.android.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.ArrayList;
import java.util.List;

public class BrandedSpinnerAdapter extends ArrayAdapter<String> {
    private int mAccentColor;
    private int mDropdownResourceId;
    /**
     * Queried for the selected position on every dropdown bind, so the highlight follows selection
     * changes without rebuilding the adapter.
     */
    private Spinner mSpinner;

    public BrandedSpinnerAdapter(AlarmApplication appInstance, Spinner spinner){
        this(appInstance, spinner, new ArrayList<String>());
    }

    public BrandedSpinnerAdapter(AlarmApplication appInstance, Spinner spinner, List<String> data){
        this(appInstance, spinner, R.layout.toolbar_spinner_item_horizontal, R.layout.camera_spinner_item, data);
    }

    public BrandedSpinnerAdapter(AlarmApplication appInstance, Spinner spinner, int spinnerResourceId, int dropdownResourceId, List<String> data){
        super(spinner.getContext(), spinnerResourceId, data);
        mDropdownResourceId = dropdownResourceId;
        mAccentColor = appInstance.getBrandingManager().getAccentColor();
        mSpinner = spinner;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated; recycled views already carry their holder in the tag.
        if(convertView == null)
           convertView = buildConvertView(parent);

        ViewHolder holder = (ViewHolder)convertView.getTag();
        // Update the view with the item's data
        holder.update(getItem(position), position);

        return convertView;
    }

    private View buildConvertView(ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(mDropdownResourceId, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);

        return convertView;
    }

    private class ViewHolder {
        TextView mmTextView;

        public ViewHolder(View parent) {
            mmTextView = (TextView)parent.findViewById(R.id.text1);
        }

        public void update(String data, int position) {
            if(mSpinner.getSelectedItemPosition() == position) {
                // bold the widget if it's selected otherwise style default
                String strTitle = String.format("<b>%s</b>", TextUtils.htmlEncode(data));
                mmTextView.setText(Html.fromHtml(strTitle));
                mmTextView.setTextColor(mAccentColor);
            }else {
                mmTextView.setText(data);
                mmTextView.setTextColor(getContext().getResources().getColor(R.color.card_text_color));
            }
            // Applied on every bind, so a long entry stays on one line and ends in an ellipsis.
            mmTextView.setSingleLine(true);
            mmTextView.setEllipsize(TextUtils.TruncateAt.END);

        }
    }
}
