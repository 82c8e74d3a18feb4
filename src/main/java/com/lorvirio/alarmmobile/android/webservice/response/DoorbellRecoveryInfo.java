/*
 * Holds a flag and eight texts for the doorbell recovery screens, filled through setters, and
 * defines value equality over all nine fields. equals and hashCode cover the same fields in the
 * same order, so equal objects hash alike.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Texts that walk the user through bringing an unreachable doorbell camera back online.
 */
public class DoorbellRecoveryInfo {
    /**
     * False until set; the texts below are null until set and are not checked against this flag.
     */
    private boolean mShowRecoveryInfo;
    private String mMessageHeader;
    private String mMessageSummary;
    private String mInitialMessage;
    private String mAdvancedNetworkMessage;
    /**
     * The texts come in header and summary pairs for the message, the same Wi-Fi network step and
     * the network-info error; the initial and advanced-network messages stand alone.
     */
    private String mConnectToSameWifiNetworkHeader;
    private String mConnectToSameWifiNetworkSummary;
    private String mRetrievingNetworkInfoErrorHeader;
    private String mRetrievingNetworkInfoErrorSummary;

    /**
     * Whether the doorbell needs the recovery steps shown.
     */
    public boolean shouldShowRecoveryInfo() {
        return mShowRecoveryInfo;
    }

    /**
     * Plain setter; turning the flag off does not clear any text.
     */
    public void setShowRecoveryInfo(boolean showRecoveryInfo) {
        mShowRecoveryInfo = showRecoveryInfo;
    }

    public String getMessageHeader() {
        return mMessageHeader;
    }

    public void setMessageHeader(String messageHeader) {
        mMessageHeader = messageHeader;
    }

    public String getMessageSummary() {
        return mMessageSummary;
    }

    public void setMessageSummary(String messageSummary) {
        mMessageSummary = messageSummary;
    }

    public String getInitialMessage() {
        return mInitialMessage;
    }

    public void setInitialMessage(String initialMessage) {
        mInitialMessage = initialMessage;
    }

    public String getAdvancedNetworkMessage() {
        return mAdvancedNetworkMessage;
    }

    public void setAdvancedNetworkMessage(String advancedNetworkMessage) {
        mAdvancedNetworkMessage = advancedNetworkMessage;
    }

    public String getConnectToSameWifiNetworkHeader() {
        return mConnectToSameWifiNetworkHeader;
    }

    public void setConnectToSameWifiNetworkHeader(String connectToSameWifiNetworkHeader) {
        mConnectToSameWifiNetworkHeader = connectToSameWifiNetworkHeader;
    }

    public String getConnectToSameWifiNetworkSummary() {
        return mConnectToSameWifiNetworkSummary;
    }

    public void setConnectToSameWifiNetworkSummary(String connectToSameWifiNetworkSummary) {
        mConnectToSameWifiNetworkSummary = connectToSameWifiNetworkSummary;
    }

    public String getRetrievingNetworkInfoErrorHeader() {
        return mRetrievingNetworkInfoErrorHeader;
    }

    public void setRetrievingNetworkInfoErrorHeader(String retrievingNetworkInfoErrorHeader) {
        mRetrievingNetworkInfoErrorHeader = retrievingNetworkInfoErrorHeader;
    }

    public String getRetrievingNetworkInfoErrorSummary() {
        return mRetrievingNetworkInfoErrorSummary;
    }

    public void setRetrievingNetworkInfoErrorSummary(String retrievingNetworkInfoErrorSummary) {
        mRetrievingNetworkInfoErrorSummary = retrievingNetworkInfoErrorSummary;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so an instance of a subclass never equals a plain
        // DoorbellRecoveryInfo.
        if (o == null || getClass() != o.getClass()) return false;

        DoorbellRecoveryInfo that = (DoorbellRecoveryInfo) o;

        // Each text is compared null-safely: two nulls count as equal, a null and a string do not,
        // and strings compare by content.
        return mShowRecoveryInfo == that.mShowRecoveryInfo &&
                (mMessageHeader != null ? mMessageHeader.equals(that.mMessageHeader) : that.mMessageHeader == null) &&
                (mMessageSummary != null ? mMessageSummary.equals(that.mMessageSummary) : that.mMessageSummary == null) &&
                (mInitialMessage != null ? mInitialMessage.equals(that.mInitialMessage) : that.mInitialMessage == null) &&
                (mAdvancedNetworkMessage != null ? mAdvancedNetworkMessage.equals(that.mAdvancedNetworkMessage) : that.mAdvancedNetworkMessage == null) &&
                (mConnectToSameWifiNetworkHeader != null ? mConnectToSameWifiNetworkHeader.equals(that.mConnectToSameWifiNetworkHeader) : that.mConnectToSameWifiNetworkHeader == null) &&
                (mConnectToSameWifiNetworkSummary != null ? mConnectToSameWifiNetworkSummary.equals(that.mConnectToSameWifiNetworkSummary) : that.mConnectToSameWifiNetworkSummary == null) &&
                (mRetrievingNetworkInfoErrorHeader != null ? mRetrievingNetworkInfoErrorHeader.equals(that.mRetrievingNetworkInfoErrorHeader) : that.mRetrievingNetworkInfoErrorHeader == null) &&
                (mRetrievingNetworkInfoErrorSummary != null ? mRetrievingNetworkInfoErrorSummary.equals(that.mRetrievingNetworkInfoErrorSummary) : that.mRetrievingNetworkInfoErrorSummary == null);
    }

    @Override
    public int hashCode() {
        // Starts from the flag as 1 or 0, then folds in each text as 31 * result plus its hash,
        // with null counting as 0. With the flag false and every text null the result is 0; with
        // the flag true and every text null it is 31 to the eighth power, which wraps in int
        // arithmetic to -1807454463.
        int result = mShowRecoveryInfo ? 1 : 0;
        result = 31 * result + (mMessageHeader != null ? mMessageHeader.hashCode() : 0);
        result = 31 * result + (mMessageSummary != null ? mMessageSummary.hashCode() : 0);
        result = 31 * result + (mInitialMessage != null ? mInitialMessage.hashCode() : 0);
        result = 31 * result + (mAdvancedNetworkMessage != null ? mAdvancedNetworkMessage.hashCode() : 0);
        result = 31 * result + (mConnectToSameWifiNetworkHeader != null ? mConnectToSameWifiNetworkHeader.hashCode() : 0);
        result = 31 * result + (mConnectToSameWifiNetworkSummary != null ? mConnectToSameWifiNetworkSummary.hashCode() : 0);
        result = 31 * result + (mRetrievingNetworkInfoErrorHeader != null ? mRetrievingNetworkInfoErrorHeader.hashCode() : 0);
        result = 31 * result + (mRetrievingNetworkInfoErrorSummary != null ? mRetrievingNetworkInfoErrorSummary.hashCode() : 0);
        // A field added to hashCode must also be compared in equals, or two equal objects could
        // hash differently.
        return result;
    }
}
