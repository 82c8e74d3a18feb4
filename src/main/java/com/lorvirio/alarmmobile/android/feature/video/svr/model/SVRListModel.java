package com.lorvirio.alarmmobile.android.feature.video.svr.model;

import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.webservice.response.SVRListItem;
import com.lorvirio.alarmmobile.android.webservice.response.SVRSupportedPlaybackSpeed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Flattens the cameras of all SVRs into one list; a flat camera position counts across SVRs in
 * list order.
 */
public class SVRListModel
{
    private SVRModel mSelectedSvr;
    private List<SVRModel> mSVRModelList;

    private int mSelectedCameraPosition = 0;
    private Date mSelectedPlayDate;
    private Date mCurrentProgressDate;
    private SVRScale mCurrentTimelineScale = SVRScale.HOUR;
    private int mCurrentPlaybackSpeed = 1;


    public SVRListModel(List<SVRListItem> svrListItemList)
    {
        update(svrListItemList);
    }

    public void update(List<SVRListItem> svrListItemList)
    {
        mSVRModelList = new ArrayList<>();
        for (SVRListItem item : svrListItemList)
        {
            mSVRModelList.add(new SVRModel(item));
        }

        // Re-selects the old flat position against the new list; if it is now out of range, the
        // first camera is selected instead.
        selectCamera(mSelectedCameraPosition < getTotalNumberOfCameras() ? mSelectedCameraPosition : 0);
        // Must run before the progress date is copied, because the getter fills in a default date
        // when none is set.
        mSelectedPlayDate = getSelectedPlayDate();
        mCurrentProgressDate = new Date(mSelectedPlayDate.getTime());
    }

    public List<String> getCamerasList()
    {
        List<String> returnList = new ArrayList<>();
        for (SVRModel svr : mSVRModelList)
        {
            returnList.addAll(svr.getCameraNames());
        }
        return returnList;
    }

    /**
     * Ids of zero or below are ignored. If the SVR or camera is not found, the previous selection
     * stays unchanged.
     */
    public void setSelectedSVRAndCamera(int svrId, int cameraId)
    {
        if (svrId > 0 && cameraId > 0)
        {
            int svrCamsBefore = 0; //number of the cameras on other SVRs
            for (int i = 0; i < mSVRModelList.size(); i++)
            {
                // Count is read before matching so a matching SVR without the camera is not added
                // to svrCamsBefore; later positions then come out short by its cameras.
                int numCams = mSVRModelList.get(i).getNumberOfCameras();
                SVRModel current = mSVRModelList.get(i);
                if (current.getSVRId() == svrId)
                {
                    int position = current.selectCameraWithId(cameraId);
                    // position is -1 if the camera is not on this SVR
                    if (position >= 0)
                    {
                        mSelectedSvr = current;
                        updateNewSvrCurrentPlaybackSpeed();
                        mSelectedCameraPosition = svrCamsBefore + position;
                        break;
                    }
                }
                else
                {
                    svrCamsBefore += numCams;
                }
            }
        }
    }

    /**
     * Position is a flat index over all SVRs. For example, with SVRs of 3 and 2 cameras, position
     * 4 picks the second SVR, camera 1.
     */
    public void selectCamera(int position)
    {
        AlarmLogger.d("Selected Camera position: " + position);
        mSelectedCameraPosition = position;

        //calculate the total number of cameras on Svrs placed before the current Svr
        int allCams = 0;

        for (int i = 0; i < mSVRModelList.size(); i++)
        {
            int numCams = mSVRModelList.get(i).getNumberOfCameras();
            if (position >= allCams && position < allCams + numCams)
            {
                AlarmLogger.d("Selected SVR position: " + i);
                mSelectedSvr = mSVRModelList.get(i);
                mSelectedSvr.setSelectedCameraPosition(position - allCams);
                // A new SVR may not support the current speed, so it is clamped after every
                // selection.
                updateNewSvrCurrentPlaybackSpeed();
                break;
            }
            allCams += numCams;
        }
    }

    public boolean isResponding()
    {
        return mSelectedSvr.isResponding();
    }

    /**
     * If the current speed is not in the supported list, null is passed and the SVR returns a null
     * connection string.
     */
    public String getConnectionString()
    {
        SVRSupportedPlaybackSpeed playbackSpeedToBeUsed = null;

        for (SVRSupportedPlaybackSpeed playbackSpeed : getSupportedPlaybackSpeeds())
        {
            if (playbackSpeed.getSpeedValue() == mCurrentPlaybackSpeed)
            {
                playbackSpeedToBeUsed = playbackSpeed;
                break;
            }
        }

        return mSelectedSvr.getConnectionString(mSelectedPlayDate, playbackSpeedToBeUsed);
    }

    public boolean isTokenValid()
    {
        return mSelectedSvr.isTokenValid();
    }

    /**
     * Throws IllegalArgumentException for any speed the selected SVR does not list.
     */
    public void setCurrentPlaybackSpeed(int speed)
    {
        ArrayList<Integer> supportedPlaybackSpeedValues = new ArrayList<>();
        for (SVRSupportedPlaybackSpeed supportedPlaybackSpeed : getSupportedPlaybackSpeeds())
        {
            supportedPlaybackSpeedValues.add(supportedPlaybackSpeed.getSpeedValue());
        }

        if (supportedPlaybackSpeedValues.contains(speed))
        {
            mCurrentPlaybackSpeed = speed;
        }
        else
        {
            throw new IllegalArgumentException(String.format(Locale.US, "Speed %d not supported", speed));
        }
    }

    /**
     * Picks the largest supported speed not above the current one; for example, current 4 with
     * supported 1, 2, 8 gives 2. If none qualifies, the lowest supported speed is used.
     */
    private void updateNewSvrCurrentPlaybackSpeed()
    {
        int newSpeedValue = -1;
        int lowestSpeedValue = -1;
        for (SVRSupportedPlaybackSpeed speed : getSupportedPlaybackSpeeds())
        {
            int supportedSpeedValue = speed.getSpeedValue();
            if (supportedSpeedValue <= mCurrentPlaybackSpeed && newSpeedValue < supportedSpeedValue)
            {
                newSpeedValue = supportedSpeedValue;
            }
            if (lowestSpeedValue == -1 || supportedSpeedValue < lowestSpeedValue)
            {
                lowestSpeedValue = supportedSpeedValue;
            }
        }
        mCurrentPlaybackSpeed = newSpeedValue != -1 ? newSpeedValue : lowestSpeedValue;
    }

    public int getCurrentPlaybackSpeed()
    {
        return mCurrentPlaybackSpeed;
    }

    public ArrayList<SVRSupportedPlaybackSpeed> getSupportedPlaybackSpeeds()
    {
        return mSelectedSvr.getSupportedPlaybackSpeeds();
    }

    public void setCurrentTimelineScale(SVRScale scale)
    {
        mCurrentTimelineScale = scale;
    }

    public SVRScale getCurrentTimelineScale()
    {
        return mCurrentTimelineScale;
    }

    /**
     * A null date is ignored. Setting a date also resets progress to that date.
     */
    public void setSelectedPlayDate(Date selectedPlayDate)
    {
        if (selectedPlayDate != null)
        {
            mSelectedPlayDate = selectedPlayDate;
            mCurrentProgressDate = new Date(mSelectedPlayDate.getTime());
        }
    }

    /**
     * Either currently selected playback date or an hour before current time if date is null.
     */
    public Date getSelectedPlayDate()
    {
        if (mSelectedPlayDate == null)
        {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY, -1);
            mSelectedPlayDate = calendar.getTime();
        }
        return mSelectedPlayDate;
    }

    public Date getCurrentProgressDate()
    {
        return mCurrentProgressDate;
    }

    /**
     * Progress is expected to be a non-negative value measured in SECONDS.  This progress value
     * should be multiplied by the playback speed (multiplier) to get the actual number of seconds
     * that have passed.
     * @param progress Number of seconds that have passed since the selected play date (multiply
     *                 by playback speed to get accurate value).
     */
    public void streamProgressChanged(long progress)
    {
        if (progress < 0)
        {
            throw new IllegalArgumentException(String.format(Locale.US, "Progress value must be >= 0; progress was: %d", progress));
        }
        // progress is in seconds, Date works in milliseconds
        mCurrentProgressDate = new Date(mSelectedPlayDate.getTime() + (progress * 1000 * mCurrentPlaybackSpeed));
    }

    public Date getFirstRecordDate()
    {
        return mSelectedSvr.getFirstRecordDate();
    }

    public int getSelectedCameraPosition()
    {
        return mSelectedCameraPosition;
    }

    public int getTotalNumberOfCameras()
    {
        int totalNumberOfCameras = 0;
        for (SVRModel svrModel : mSVRModelList)
        {
            totalNumberOfCameras += svrModel.getNumberOfCameras();
        }

        return totalNumberOfCameras;
    }

    public int currentSVRId()
    {
        return mSelectedSvr.getSVRId();
    }

}
