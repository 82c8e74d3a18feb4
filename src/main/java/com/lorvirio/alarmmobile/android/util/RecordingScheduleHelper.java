/*
 * Builds one row per recording schedule inside a parent view and turns each row's switch into a
 * server request that enables or disables that schedule. getRecordingScheduleView finds the
 * schedules layout in the given group and appends an inflated row for every item. The switch
 * listener updates the item in memory and queues the request through the application's request
 * processor.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.EnableDisableRecordingScheduleRequest;
import com.lorvirio.alarmmobile.android.webservice.response.RecordingsListCameraItem;
import com.lorvirio.alarmmobile.android.webservice.response.RecordingsListItem;

import java.util.List;

public class RecordingScheduleHelper
{
	/**
	 * Rows are appended and never cleared, so calling this twice on the same group shows each
	 * schedule twice; an empty list adds nothing.
	 */
	public static void getRecordingScheduleView(Context context, ViewGroup viewGroup, List<RecordingsListItem> schedulesList)
	{
		LayoutInflater inflater = LayoutInflater.from(context);

		LinearLayout recordingSchedulesLayout = (LinearLayout) viewGroup.findViewById(R.id.recording_schedules_layout);
		
		for (final RecordingsListItem item : schedulesList)
		{
			addViewToLayout(recordingSchedulesLayout, item, inflater);
		}
	}

	private static void addViewToLayout(LinearLayout parentLayout, final RecordingsListItem item, LayoutInflater inflater)
	{
		// Inflating with attachToRoot false gives the row the parent's layout params, while the
		// row is added explicitly at the end.
		View view = inflater.inflate(R.layout.recordings_list_item, parentLayout, false);
		
		TextView description = (TextView)view.findViewById(R.id.recordings_list_item_desc);
		TextView timeframe = (TextView)view.findViewById(R.id.recordings_list_item_timeframe);
		TextView camerasView = (TextView)view.findViewById(R.id.recordings_list_item_cameras);
		TextView atHomeView = (TextView)view.findViewById(R.id.recordings_list_item_at_home);
		Switch enableDisableSwithc = (Switch) view.findViewById(R.id.recordings_list_item_toggle_switch);
		
		description.setText(item.getRecordingDescription());
		timeframe.setText(item.getTimeframe());
		camerasView.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the at-home label's space in the row when the item is
		// not an exception.
		atHomeView.setVisibility(item.isException() ? View.VISIBLE : View.INVISIBLE);
		enableDisableSwithc.setChecked(item.isEnabled());
		
		enableDisableSwithc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked)
			{
				// These defaults are sent unchanged when the schedule is not type 0 or has no
				// cameras; for a type 0 schedule, only the first camera is ever sent.
				String macAddressOfFirstCamera = "";
				int channelOfFirstCamera = -1;
				
				// schedule type 0 is tied to a specific camera
				if(item.getType() == 0 && item.getCameraList().size() > 0)
				{
					macAddressOfFirstCamera = ((RecordingsListCameraItem) item.getCameraList().get(0)).getMacAddress();
					channelOfFirstCamera = ((RecordingsListCameraItem) item.getCameraList().get(0)).getChannel();
				}
				
				// The item changes before the request is queued and is not reverted here, so the
				// in-memory list follows the switch at once.
				item.setEnabled(isChecked);
				
				EnableDisableRecordingScheduleRequest request = new EnableDisableRecordingScheduleRequest(AlarmMobile.getApplicationInstance().getSelectedCustomerId(), item.getScheduleId(), channelOfFirstCamera, item.getType(), isChecked, macAddressOfFirstCamera);
				// The bundle carries the new switch value under EXTRA_ENABLE for the listener.
				request.setListener(new BaseModelRequestListener<>(request, AlarmMobile.getApplicationInstance(), createEnableDisableRecordingSchedulesBundle(isChecked)));
				AlarmMobile.getApplicationInstance().getRequestProcessor().queueRequest(request);
			}
		});

		parentLayout.addView(view);
	}

	private static Bundle createEnableDisableRecordingSchedulesBundle(boolean newValue)
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean("EXTRA_ENABLE", newValue);
		return bundle;
	}
}
