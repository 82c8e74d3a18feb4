package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Answer to ending a continuous recording stream; only the base fields.
 */
public class EndContinuousRecordingStreamResponse extends BaseResponse {
}
