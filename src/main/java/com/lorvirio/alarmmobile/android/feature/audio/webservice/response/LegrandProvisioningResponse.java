package com.lorvirio.alarmmobile.android.feature.audio.webservice.response;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.LegrandProvisioningOutcomeEnum;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

/**
 * One step of provisioning a Legrand controller: the outcome so far, the command to hand on to the
 * controller while in progress, and the ids of the zones made once it succeeded.
 */
public class LegrandProvisioningResponse extends BaseResponse {
    /**
     * The outcome stays FAIL until a parser sets it.
     */
    private LegrandProvisioningOutcomeEnum mProvisioningOutcome = LegrandProvisioningOutcomeEnum.FAIL;
    /**
     * Null until set. The request's parser stores "" when "cmd" is absent.
     */
    private String mEncodedJsonCommand;
    private ArrayList<Integer> mZoneIdsList = new ArrayList<>();

    public LegrandProvisioningOutcomeEnum getProvisioningOutcome() {
        return mProvisioningOutcome;
    }

    public void setProvisioningOutcome(LegrandProvisioningOutcomeEnum provisioningOutcome) {
        mProvisioningOutcome = provisioningOutcome;
    }

    public String getEncodedJsonCommand() {
        return mEncodedJsonCommand;
    }

    public void setEncodedJsonCommand(String encodedJsonCommand) {
        mEncodedJsonCommand = encodedJsonCommand;
    }

    public ArrayList<Integer> getZoneIdsList() {
        return mZoneIdsList;
    }
}
