package com.lorvirio.alarmmobile.android.feature.security.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.webservice.response.ActiveSensor;

/**
 * One row of the sensors footer: the sensor's status glyph and its status description, such as
 * "Front Door is Open".
 */
public class SensorStatusViewItem extends LinearLayout {

    public SensorStatusViewItem(Context context, ActiveSensor sensor) {
        super(context);
        // Inflating with this view as the root puts the layout's children inside it. It must come
        // first so that the lookups below find them.
        inflate(context, R.layout.sensor_status_view_item, this);

        ImageView glyph = (ImageView) findViewById(R.id.sensor_status_icon);
        TextView description = (TextView) findViewById(R.id.sensor_status_text);

        // The sensor must be non-null. The glyph is a drawable resource id.
        glyph.setImageResource(sensor.getSensorGlyphFromDevice());
        description.setText(sensor.getSensorStatusDescription());
    }
}
