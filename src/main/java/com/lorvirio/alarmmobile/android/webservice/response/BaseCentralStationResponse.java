package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * An answer that comes from the central station through the service; when the station cannot be
 * reached or refuses, the error message says why.
 */
public class BaseCentralStationResponse extends BaseResponse {

    /**
     * Stays null unless a setter fills it; the class gives it no default.
     */
    private String mErrorMessage;

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }
}
