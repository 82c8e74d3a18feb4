/*
 * Static helpers for camera video. They choose a stream resolution, build RTSP video and
 * upstream-audio URLs for VPN or direct connections, check a camera's session token expiry, and
 * locate or filter cameras by MAC address or device id. The URL builders feed getRtspEndpoint,
 * which pairs the video and audio URLs of one connection type into an RtspUrl. The two
 * stream-property factories then wrap those URLs with the camera's credentials or flags.
 * Resolution and token checks read application-wide session state and the current UTC time.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.webservice.response.RtspStreamEndpoint;
import com.lorvirio.alarmmobile.android.feature.video.webservice.response.VideoStreamEndpoint;
import com.lorvirio.alarmmobile.android.videostreamer.RtspStreamProperties;
import com.lorvirio.alarmmobile.android.videostreamer.RtspUrl;
import com.lorvirio.alarmmobile.android.videostreamer.StreamEndpointEnum;
import com.lorvirio.alarmmobile.android.webservice.request.SetCameraResolutionRequest;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoUtils
{
    public static String EXPIRED_TOKEN = "EXPIRED_TOKEN";

    /**
     * Looks up the camera's saved resolution by MAC address in the map serialized in session info.
     * A stored -1 means automatic, so the value is chosen from the current connection instead.
     */
    public static int getResolutionForCamera(Context context, CameraListItem video)
    {
        String videoResolutionString = AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getVideoResolutions();
        VideoResolutionMap resolutionMap = new VideoResolutionMap(videoResolutionString);

        int resolution = resolutionMap.getResolution(video.getMacAddress());

        // -1 means automatic mode
        if (resolution == -1)
        {
            resolution = determineResolutionForAutoMode(context);
        }

        return resolution;
    }


    private static int determineResolutionForAutoMode(Context context)
    {
        // Automatic mode picks 2 on Wi-Fi and 1 on any other connection.
        int resolution = 1;

        if (Connectivity.isConnectedWifi(context))
        {
            resolution = 2;
        }

        return resolution;
    }

    public static String getRtspEndpointForCamera(CameraListItem camera, StreamEndpointEnum endpointEnum)
    {
        String rtspEndpoint = "";
        switch (endpointEnum)
        {
            case DIRECT:
                rtspEndpoint = getRtspshUrl(camera.getRtspDirectEndpoint());
                break;
            case VPN:
            default:
                rtspEndpoint = camera.getVpnRtspEndpoint();

                String paramPrefix = "?";

                // The '?' test runs on the URL before the scheme swap, which is fine because the
                // swap never adds or removes a '?'. Existing query parameters are therefore joined
                // with '&' rather than a second '?'.
                if (rtspEndpoint.contains("?"))
                {
                    paramPrefix = "&";
                }
                rtspEndpoint = getRtspshUrl(rtspEndpoint) + paramPrefix + "camera_id=" + StringUtils.urlEncode(camera.getCameraSessionToken());
                break;
        }

        return rtspEndpoint;
    }

    public static String getRtspEndpointForCloudRecording(VideoStreamEndpoint endpoint)
    {
        RtspStreamEndpoint properties = endpoint.getRtspProperties();
        return properties.getRtspUrl().replace("rtsp", "rtspsh");
    }

    /**
     * Builds both URLs for the same stream type, so an RtspUrl never mixes a VPN video URL with a
     * direct audio URL.
     */
    private static RtspUrl getRtspEndpoint(CameraListItem camera, StreamEndpointEnum streamType)
    {
        String rtspEndpointForCamera = getRtspEndpointForCamera(camera, streamType);
        String upstreamAudioEndpoint = getUpstreamAudioEndpoint(camera, streamType);
        return new RtspUrl(streamType, rtspEndpointForCamera, upstreamAudioEndpoint);
    }


    /**
     * Unlike the video URL, neither audio URL gets its scheme swapped. Only the VPN form receives
     * the camera_id token, joined with '?' or '&' by the same rule as the video URL.
     */
    private static String getUpstreamAudioEndpoint(CameraListItem camera, StreamEndpointEnum streamType)
    {
        String upstreamAudioEndpoint = "";
        switch (streamType)
        {
            case DIRECT:
                upstreamAudioEndpoint = camera.getDirectUpstreamAudioEndpoint();
                break;
            case VPN:
            default:
                String paramPrefix = "?";
                if (camera.getVpnUpstreamAudioEndpoint().contains("?"))
                {
                    paramPrefix = "&";
                }
                upstreamAudioEndpoint = camera.getVpnUpstreamAudioEndpoint() + paramPrefix + "camera_id=" + StringUtils.urlEncode(camera.getCameraSessionToken());
                break;
        }

        return upstreamAudioEndpoint;
    }

    /**
     * Returns null when the camera does not accept mobile resolution commands, so callers must
     * check for null before queueing the request.
     */
    public static SetCameraResolutionRequest getRtspResolutionRequestForCamera(CameraListItem camera, Context context, int customerId)
    {
        SetCameraResolutionRequest request = null;
        if (camera.supportsMobileResolutionCommands())
        {
            request = new SetCameraResolutionRequest(customerId,
                    camera.getMacAddress(),
                    VideoUtils.getResolutionForCamera(context, camera),
                    1);
        }
        return request;
    }

    /**
     * The token counts as valid only while the current UTC time is strictly before the parsed
     * expiry, as decided by isDateABeforeDateB. The debug logs record both instants in
     * milliseconds.
     */
    public static boolean isTokenValid(CameraListItem camera)
    {
        Date sessionTokenExpirationTime = StringUtils.parseGmtXmlDate(camera.getCameraSessionTokenExpirationTimeUtc());
        Date currentTime = AlarmDateUtils.getCurrentTimeUtc();

        AlarmLogger.d("sessionTokenExipration in millis: " + sessionTokenExpirationTime.getTime());
        AlarmLogger.d("currentTime in millis: " + currentTime.getTime());
        boolean isTokenValid = AlarmDateUtils.isDateABeforeDateB(currentTime, sessionTokenExpirationTime);
        AlarmLogger.d("isTokenValid: " + isTokenValid);
        return isTokenValid;
    }

    public static boolean versionSupportsRtspStreaming()
    {
        // KITKAT is API level 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * A null or empty list yields false. The loop stops at the first camera that supports two-way
     * audio.
     */
    public static boolean containsTwoWayAudioCamera(ArrayList<CameraListItem> cameraList)
    {
        boolean containsTwoWayAudioCamera = false;
        if (cameraList != null)
        {
            for (CameraListItem cameraListItem : cameraList)
            {
                if (cameraListItem.supportsTwoWayAudio())
                {
                    containsTwoWayAudioCamera = true;
                    break;
                }
            }
        }

        return containsTwoWayAudioCamera;
    }

    /**
     * Compares each group's single member by MAC address and returns the first matching index. If
     * none matches, selectedPosition is returned unchanged, e.g. no match with selectedPosition 3
     * returns 3.
     */
    public static int findPosition(List<CameraGroupModel> validCameras, String mac, int selectedPosition)
    {
        int position = selectedPosition;

        for (int i = 0; i < validCameras.size(); i++)
        {
            CameraGroupModel camera = validCameras.get(i);
            if (camera.getSingleMember().getMacAddress().equals(mac))
            {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Same search as the MAC overload, but matches on device id and returns as soon as the first
     * match is found.
     */
    public static int findPosition(List<CameraGroupModel> validCameras, int id, int selectedPosition)
    {
        for (int i = 0; i < validCameras.size(); i++)
        {
            CameraGroupModel camera = validCameras.get(i);
            if (camera.getSingleMember().getDeviceId() == id)
            {
                return i;
            }
        }
        return selectedPosition;
    }

    /**
     * Appends at most one camera, the first whose device id matches. filteredList is never
     * cleared, so anything already in it is kept.
     */
    public static void filterCameraList(List<CameraListItem> unfilteredList, List<CameraListItem> filteredList, int id)
    {
        for (CameraListItem camera : unfilteredList)
        {
            if (camera.getDeviceId() == id)
            {
                filteredList.add(camera);
                break;
            }
        }
    }

    public static void filterCameraList(List<CameraListItem> unfilteredList, List<CameraListItem> filteredList, String mac)
    {
        for (CameraListItem camera : unfilteredList)
        {
            if (camera.getMacAddress().equals(mac))
            {
                filteredList.add(camera);
                break;
            }
        }
    }

    public static String getRtspshUrl(String originalRtspUrl)
    {
        return originalRtspUrl.replace("rtsp", "rtspsh");
    }

    public static boolean deviceSupportsStreaming()
    {
        // JELLY_BEAN_MR2 is API level 18, one level below the RTSP streaming check above.
        boolean isDeviceAtLeastJellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;

        return isDeviceAtLeastJellyBean;
    }

    public static RtspStreamProperties getTwoWayAudioRtspStreamProperties(float upstreamSpeakerVolume, boolean supportsTwoWayAudio, CameraListItem camera)
    {
        // Two-way audio always uses the VPN endpoints and passes the camera's login and password
        // along with the speaker volume.
        return new RtspStreamProperties(true, supportsTwoWayAudio, upstreamSpeakerVolume, camera.getLogin(), camera.getPassword(), getRtspEndpoint(camera, StreamEndpointEnum.VPN));
    }

    public static RtspStreamProperties getRtspStreamProperties(CameraListItem camera)
    {
        // Both VPN and direct endpoint pairs are built, and the camera's flag says whether the
        // direct one is worth trying.
        return new RtspStreamProperties(getRtspEndpoint(camera, StreamEndpointEnum.VPN), getRtspEndpoint(camera, StreamEndpointEnum.DIRECT), camera.getDirectConnectionMayWork());
    }

    /**
     * Converts the scaled view's offset into the container's center point, expressed as fractions
     * of the container's right and bottom edges. Example: a container at 0,0,1000,800 has center
     * 500,400. A view scaled by 2 with hit rect left -500 and top -400 gives (500+500)/2 = 500 and
     * (400+400)/2 = 400. These normalize to 0.5 and 0.5.
     */
    public static double[] computeCenterCoordinates(View containerView, View scalingView, float scaleFactor)
    {
        Rect scalingViewCoordinates = new Rect();
        Rect containerViewCoordinates = new Rect(containerView.getLeft(), containerView.getTop(), containerView.getRight(), containerView.getBottom());


        scalingView.getHitRect(scalingViewCoordinates);

        // The sums are halved in integer arithmetic before widening to double, so an odd sum loses
        // its half, e.g. (0+999)/2 gives 499.
        double containerViewCenter[] = {(containerViewCoordinates.left + containerViewCoordinates.right) / 2, (containerViewCoordinates.top + containerViewCoordinates.bottom) / 2};

        // Math.abs assumes the scaled view extends past the container's top-left, making left and
        // top zero or negative.
        double scaledViewCenterToBeNormalizedX = containerViewCenter[0] + Math.abs(scalingViewCoordinates.left);
        double scaledViewCenterToBeNormalizedY = containerViewCenter[1] + Math.abs(scalingViewCoordinates.top);
        scaledViewCenterToBeNormalizedX /= scaleFactor;
        scaledViewCenterToBeNormalizedY /= scaleFactor;

        double[] normalizedPosition = {scaledViewCenterToBeNormalizedX / containerViewCoordinates.right, scaledViewCenterToBeNormalizedY / containerViewCoordinates.bottom};
        return normalizedPosition;
    }

}
