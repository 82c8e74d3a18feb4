package com.lorvirio.alarmmobile.android.feature.audio.webservice.response;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioControllerItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.ConnectionTypeEnum;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

/**
 * The account's audio controllers and the connection types the account may provision new ones
 * with. Both lists are empty, never null, when the answer leaves them out.
 */
public class GetAudioControllersResponse extends BaseResponse {
    /**
     * Both lists start empty, so a response read without "acl" or "sct" can be iterated without a
     * null check.
     */
    private ArrayList<AudioControllerItem> mAudioControllersList = new ArrayList<>();
    private ArrayList<ConnectionTypeEnum> mSupportedConnectionTypes = new ArrayList<>();

    public ArrayList<AudioControllerItem> getAudioControllersList() {
        return mAudioControllersList;
    }

    public void setAudioControllersList(ArrayList<AudioControllerItem> audioControllersList) {
        mAudioControllersList = audioControllersList;
    }

    public ArrayList<ConnectionTypeEnum> getSupportedConnectionTypes() {
        return mSupportedConnectionTypes;
    }

    public void setSupportedConnectionTypes(ArrayList<ConnectionTypeEnum> supportedConnectionTypes) {
        mSupportedConnectionTypes = supportedConnectionTypes;
    }
}
