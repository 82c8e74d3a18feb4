/*
 * Plain holder for what a sign-in answer reports: the session token, the result and version codes,
 * the two-factor and legal-agreement state, and the engagement state. It is abstract and does not
 * extend BaseResponse, so concrete sign-in answers subclass it and carry no token status or
 * process step. Every member is a getter or a setter; nothing is computed or checked.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.userengagement.common.businessobject.UserEngagementStateEnum;

/**
 * Common answer of the sign-in calls: the new session token, the login result and client version
 * status codes (see BaseLoginRequestListener), and what the user must do next (two-factor challenge,
 * legal agreements, engagement wizard).
 */
public abstract class BaseLoginResponse
{
    /**
     * Null until setSessionToken runs.
     */
    private String mSessionToken;
    /**
     * Integer status codes interpreted elsewhere; both stay 0 until set.
     */
    private int mLoginResult;
    private int mClientVersionStatus;
    private String mNewVersionDownloadUrl;
    /**
     * When true, the text in mTfaInstructionsText goes with the challenge; the defaults are false
     * and null.
     */
    private boolean mChallengeCodeRequired;
    private String mTfaInstructionsText;
    /**
     * Null until set, while mHasAcceptedLegalAgreements defaults to false.
     */
    private String mLegalAgreementsMessage;
    private boolean mHasAcceptedLegalAgreements;
    private boolean mHasLoggedInRecently;
    /**
     * Unlike the boolean fields, this has no usable default and stays null until
     * setUserEngagementStateEnum runs, so readers must allow for null.
     */
    private UserEngagementStateEnum mUserEngagementStateEnum;

    public String getSessionToken()
    {
        return mSessionToken;
    }

    public void setSessionToken(String sessionToken)
    {
        mSessionToken = sessionToken;
    }

    public int getLoginResult()
    {
        return mLoginResult;
    }

    public void setLoginResult(int loginResult)
    {
        mLoginResult = loginResult;
    }

    public int getClientVersionStatus()
    {
        return mClientVersionStatus;
    }

    public void setClientVersionStatus(int clientVersionStatus)
    {
        mClientVersionStatus = clientVersionStatus;
    }

    public String getNewVersionDownloadUrl()
    {
        return mNewVersionDownloadUrl;
    }

    public void setNewVersionDownloadUrl(String newVersionDownloadUrl)
    {
        mNewVersionDownloadUrl = newVersionDownloadUrl;
    }

    public boolean isChallengeCodeRequired()
    {
        return mChallengeCodeRequired;
    }

    public void setChallengeCodeRequired(boolean challengeCodeRequired)
    {
        mChallengeCodeRequired = challengeCodeRequired;
    }

    public String getTfaInstructionsText()
    {
        return mTfaInstructionsText;
    }

    public void setTfaInstructionsText(String tfaInstructionsText)
    {
        mTfaInstructionsText = tfaInstructionsText;
    }

    public String getLegalAgreementsMessage()
    {
        return mLegalAgreementsMessage;
    }

    public void setLegalAgreementsMessage(String legalAgreementsMessage)
    {
        mLegalAgreementsMessage = legalAgreementsMessage;
    }

    public boolean hasAcceptedLegalAgreements()
    {
        return mHasAcceptedLegalAgreements;
    }

    public void setHasAcceptedLegalAgreements(boolean hasAcceptedLegalAgreements)
    {
        mHasAcceptedLegalAgreements = hasAcceptedLegalAgreements;
    }

    public boolean hasLoggedInRecently()
    {
        return mHasLoggedInRecently;
    }

    public void setHasLoggedInRecently(boolean hasLoggedInRecently)
    {
        mHasLoggedInRecently = hasLoggedInRecently;
    }

    public UserEngagementStateEnum getUserEngagementStateEnum()
    {
        return mUserEngagementStateEnum;
    }

    public void setUserEngagementStateEnum(UserEngagementStateEnum userEngagementStateEnum)
    {
        mUserEngagementStateEnum = userEngagementStateEnum;
    }
}
