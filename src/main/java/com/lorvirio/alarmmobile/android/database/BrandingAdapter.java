/*
 * Declares the branding store: dealer id and name, two colors, three logos kept as raw bytes with
 * set and clear calls, a hash code and two message texts. BrandingPreferencesAdapter implements it
 * over a preferences file.
 */
package com.lorvirio.alarmmobile.android.database;

/**
 * Storage for the dealer branding. Colors read -1 when not set and logos null.
 */
public interface BrandingAdapter
{
    void setDealerId(int dealerId);
    String getDealerName();
    int getPrimaryColor();
    void setPrimaryColor(int color);
    int getAccentColor();
    byte[] getLoginLogo();
    void setLoginLogo(byte[] logo);
    void clearLoginLogo();
    byte[] getHeaderLogo();
    void setHeaderLogo(byte[] logo);
    void clearHeaderLogo();
    byte[] getFooterLogo();
    void setFooterLogo(byte[] logo);
    void clearFooterLogo();
    /**
     * BrandingPreferencesAdapter reads 0 here until a value is set.
     */
    int getHashCode();
    void setHashCode(int hashCode);
    String getInsufficientServicePlanMessage();
    void setInsufficientServicePlanMessage(String message);
    String getLegalAgreementsMessage();
    void setLegalAgreementsMessage(String message);
}
