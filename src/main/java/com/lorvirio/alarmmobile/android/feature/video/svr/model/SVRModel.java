/*
 * Wraps one recorder entry from the web service response and tracks which of its associated
 * cameras is selected, as an index into that entry's camera list. The constructor parses the
 * install date once and keeps it as the first record date. getConnectionString turns the selected
 * camera's RTSP endpoint into a playback URL by filling in the speed, start-time and end-time
 * placeholders named in the entry's mapping list. Selection is set by position through
 * setSelectedCameraPosition or by device id through selectCameraWithId. The position must fall
 * inside the camera list before getConnectionString runs, since that method reads the list at it
 * directly.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr.model;

import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.response.SVRAssociatedCameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.SVRDynamicPlaybackUrlFormatStringMap;
import com.lorvirio.alarmmobile.android.webservice.response.SVRListItem;
import com.lorvirio.alarmmobile.android.webservice.response.SVRSupportedPlaybackSpeed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

class SVRModel
{
    private SVRListItem mSVRListItem;
    /**
     * Index into the associated camera list, starting at 0; getConnectionString reads the camera
     * at this index.
     */
    private int mSelectedCameraPosition;
    private Date mFirstRecordDate;

    public SVRModel()
    {
    }

    SVRModel(SVRListItem svrListItem)
    {
        mSVRListItem = svrListItem;

        mFirstRecordDate = StringUtils.parseGmtXmlDate(mSVRListItem.getInstallDate());
    }

    Date getFirstRecordDate()
    {
        return mFirstRecordDate;
    }

    ArrayList<SVRSupportedPlaybackSpeed> getSupportedPlaybackSpeeds()
    {
        return mSVRListItem.getSupportedPlaybackSpeeds();
    }

    /**
     * Logs and returns null when the mapping list or the speed is null. Otherwise it returns the
     * endpoint with its placeholders replaced for the given start date.
     */
    String getConnectionString(Date date, SVRSupportedPlaybackSpeed svrSupportedPlaybackSpeed)
    {
        String connectionString = null;

        if (mSVRListItem.getPlaybackUrlEnumToFlagMapping() == null)
        {
            AlarmLogger.e("getConnectionString() - SVRListItem#getPlaybackUrlEnumToFlagMapping is null");
        }
        else
        {
            if (svrSupportedPlaybackSpeed == null)
            {
                AlarmLogger.e("getConnectionString() - svrSupportedPlaybackSpeed is null");
            }
            else
            {
                SVRAssociatedCameraListItem selectedAssociatedCamera = mSVRListItem.getAssociatedCameras().get(mSelectedCameraPosition);
                connectionString = selectedAssociatedCamera.getVpnRtspEndpoint();
                connectionString = connectionString.replace("rtsp://", "rtspsh://");

                // The pattern and time zone both come from the recorder entry, so start and end
                // times are written in the recorder's own format and zone rather than the
                // device's.
                SimpleDateFormat svrDateTimeFormat = new SimpleDateFormat(mSVRListItem.getPlaybackUrlDateTimeFormat(), Locale.US);
                svrDateTimeFormat.setTimeZone(TimeZone.getTimeZone(mSVRListItem.getPlaybackUrlTimeZoneInfo()));

                // Each mapping replaces every occurrence of its format string; a placeholder that
                // is missing from the endpoint leaves the URL unchanged.
                for (SVRDynamicPlaybackUrlFormatStringMap mapping : mSVRListItem.getPlaybackUrlEnumToFlagMapping())
                {
                    switch (mapping.getPlaybackUrlEnumKey())
                    {
                        case SPEED:
                            connectionString = connectionString.replace(mapping.getPlaybackUrlEnumFormatString(),
                                    svrSupportedPlaybackSpeed.getRepresentation());
                            break;

                        case START_TIME:
                            connectionString = connectionString.replace(mapping.getPlaybackUrlEnumFormatString(), svrDateTimeFormat.format(date));
                            break;

                        case END_TIME:
                        {
                            Calendar endTimeCalendar = GregorianCalendar.getInstance();
                            endTimeCalendar.setTime(date);
                            // The end time is the start plus ten minutes per unit of speed. For
                            // example, speed 4 from 10:00 gives an end of 10:40.
                            endTimeCalendar.add(Calendar.MINUTE, svrSupportedPlaybackSpeed.getSpeedValue() * 10);
                            connectionString = connectionString.replace(mapping.getPlaybackUrlEnumFormatString(), svrDateTimeFormat.format(endTimeCalendar.getTime()));
                            break;
                        }
                        // UNKNOWN keys are only logged, so their placeholder text stays in the
                        // returned URL.
                        case UNKNOWN:
                            AlarmLogger.d("Unknown SVRDynamicPlaybackUrlEnum. Key is: " + mapping.getPlaybackUrlEnumKey());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return connectionString;
    }

    boolean isTokenValid()
    {
        return isTokenValid(AlarmDateUtils.getCurrentTimeUtc());
    }

    /**
     * True only when currentDate is strictly before the parsed expiration time. The no-argument
     * overload passes the current UTC time.
     */
    boolean isTokenValid(Date currentDate)
    {
        boolean isTokenValid;

        Date expirationDate = StringUtils.parseGmtXmlDate(mSVRListItem.getCameraSessionTokenExpirationTimeUtc());
        AlarmLogger.d("sessionTokenExipration in millis: " + expirationDate.getTime());
        AlarmLogger.d("currentTime in millis: " + currentDate.getTime());

        isTokenValid = AlarmDateUtils.isDateABeforeDateB(currentDate, expirationDate);
        AlarmLogger.d("isTokenValid: " + isTokenValid);

        return isTokenValid;
    }

    List<String> getCameraNames()
    {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mSVRListItem.getAssociatedCameras().size(); i++)
        {
            names.add(mSVRListItem.getAssociatedCameras().get(i).getCameraDescription());
        }
        return names;
    }

    int getNumberOfCameras()
    {
        return mSVRListItem.getAssociatedCameras().size();
    }

    void setSelectedCameraPosition(int position)
    {
        AlarmLogger.d("Selected svr-cam position: " + position);
        mSelectedCameraPosition = position;
    }

    int getSVRId()
    {
        return mSVRListItem.getDeviceId();
    }

    /**
     * Selects and returns the index of the first camera whose device id matches. If none matches,
     * it returns -1 and leaves the previous selection in place.
     */
    int selectCameraWithId(int cameraId)
    {
        for (int i = 0; i < mSVRListItem.getAssociatedCameras().size(); i++)
        {
            SVRAssociatedCameraListItem camera = mSVRListItem.getAssociatedCameras().get(i);
            if (camera.getDeviceId() == cameraId)
            {
                mSelectedCameraPosition = i;
                return i;
            }
        }
        return -1;
    }

    public boolean isResponding()
    {
        return mSVRListItem.isResponding();
    }
}
