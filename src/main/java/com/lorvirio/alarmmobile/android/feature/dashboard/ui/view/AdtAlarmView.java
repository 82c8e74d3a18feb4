/*
 * Compound alarm-status view. Each constructor funnels into one setup step that inflates the alarm
 * layout into this LinearLayout and keeps references to the status text, the chevron and the list
 * container. The same step copies three boolean XML attributes into fields through the public
 * setters. The setters only store their flag, so calling one after construction changes the same
 * field the XML would have set.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class AdtAlarmView extends LinearLayout {

    private boolean mShowAllAlarms;
    private boolean mCanShowChevron;
    private boolean mTruncateAlarmDesc;
    private View mAlarmStatusChevron;
    private TextView mAlarmsText;
    private LinearLayout mAlarmsListLinearLayout;

    public AdtAlarmView(Context context) {
        super(context);
        init(context, null);
    }

    public AdtAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AdtAlarmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the target-API
     * marker on this overload alone.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdtAlarmView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated children to this view, so the returned
        // view is this view itself and the lookups below search its new children.
        View view = inflate(context, R.layout.adt_security_alarm_layout, this);
        mAlarmsText = view.findViewById(R.id.alarm_status_text);
        mAlarmStatusChevron = view.findViewById(R.id.alarm_status_chevron);
        mAlarmsListLinearLayout = view.findViewById(R.id.security_alarm_list);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs,
                    com.lorvirio.alarmmobile.android.R.styleable.AdtAlarmView);

            // getIndexCount and getIndex walk only attributes actually set in XML or a style, so a
            // flag absent from both never reaches its case and keeps Java's false, even
            // show-all-alarms, whose getBoolean fallback here is true.
            final int N = ta.getIndexCount();
            for (int i = 0; i < N; ++i) {
                int attr = ta.getIndex(i);
                // indices within the AdtAlarmView styleable
                switch (attr) {
                    case 0:
                        setShowAllAlarms(ta.getBoolean(attr, true));
                        break;
                    case 1:
                        setCanShowChevron(ta.getBoolean(attr, false));
                        break;
                    case 2:
                        setTruncateAlarmDesc(ta.getBoolean(attr, false));
                        break;
                }
            }
            // Returns the TypedArray to the shared pool; it must not be read after this call.
            ta.recycle();
        }
    }

    public void setShowAllAlarms(boolean showAllAlarms) {
        mShowAllAlarms = showAllAlarms;
    }

    public void setCanShowChevron(boolean canShowChevron) {
        mCanShowChevron = canShowChevron;
    }

    public void setTruncateAlarmDesc(boolean truncateAlarmDesc) {
        mTruncateAlarmDesc = truncateAlarmDesc;
    }
}
