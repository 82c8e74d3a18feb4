/*
 * Implements BrandingAdapter over one named preferences file, one key per value. Plain values go
 * straight to the base class helpers with fixed defaults: empty text for the name and messages, -1
 * for colors, 0 for the hash code. Each of the three logos has a get, set and clear call that all
 * route through getLogo, putLogo and remove on its own key. The logo helpers convert bytes to and
 * from text, so a logo lives in an ordinary string entry.
 */
package com.lorvirio.alarmmobile.android.database;

import android.content.Context;
import android.util.Base64;

/**
 * Keeps the dealer branding in its own private preferences file; logos are stored as Base64.
 */
public class BrandingPreferencesAdapter extends BasePreferencesAdapter implements BrandingAdapter
{
    private static final String DEALER_ID_KEY = "DEALER_ID_KEY";
    private static final String DEALER_NAME_KEY = "DEALER_NAME_KEY";
    private static final String PRIMARY_COLOR_KEY = "PRIMARY_COLOR_KEY";
    private static final String ACCENT_COLOR_KEY = "ACCENT_COLOR_KEY";
    private static final String LOGIN_LOGO_KEY = "LOGIN_LOGO_KEY";
    private static final String HEADER_LOGO_KEY = "HEADER_LOGO_KEY";
    private static final String FOOTER_LOGO_KEY = "FOOTER_LOGO_KEY";
    private static final String HASH_CODE_KEY = "HASH_CODE_KEY";
    private static final String INSUFFICIENT_SERVICE_PLAN_MESSAGE_KEY = "INSUFFICIENT_SERVICE_PLAN_MESSAGE_KEY";
    private static final String LEGAL_AGREEMENTS_MESSAGE_KEY = "LEGAL_AGREEMENTS_MESSAGE_KEY";

    public BrandingPreferencesAdapter(Context context)
    {
        // Each instance opens the same named file, so a value written through one adapter is read
        // by any other.
        super(context.getSharedPreferences("BRANDING_PREFERENCE_KEY",
                Context.MODE_PRIVATE));
    }

    @Override
    public void setDealerId(int dealerId)
    {
        putInt(DEALER_ID_KEY, dealerId);
    }

    @Override
    public String getDealerName()
    {
        // Empty text, not null, when no name is stored; no method of this class writes this key.
        return getString(DEALER_NAME_KEY, "");
    }

    @Override
    public int getPrimaryColor()
    {
        return getInt(PRIMARY_COLOR_KEY, -1);
    }

    @Override
    public void setPrimaryColor(int color)
    {
        putInt(PRIMARY_COLOR_KEY, color);
    }

    @Override
    public int getAccentColor()
    {
        return getInt(ACCENT_COLOR_KEY, -1);
    }

    @Override
    public byte[] getLoginLogo()
    {
        return getLogo(LOGIN_LOGO_KEY);
    }

    @Override
    public void setLoginLogo(byte[] logo)
    {
        putLogo(LOGIN_LOGO_KEY, logo);
    }

    @Override
    public void clearLoginLogo()
    {
        remove(LOGIN_LOGO_KEY);
    }

    @Override
    public byte[] getHeaderLogo()
    {
        return getLogo(HEADER_LOGO_KEY);
    }

    @Override
    public void setHeaderLogo(byte[] logo)
    {
        putLogo(HEADER_LOGO_KEY, logo);
    }

    @Override
    public void clearHeaderLogo()
    {
        remove(HEADER_LOGO_KEY);
    }

    @Override
    public byte[] getFooterLogo()
    {
        return getLogo(FOOTER_LOGO_KEY);
    }

    @Override
    public void setFooterLogo(byte[] logo)
    {
        putLogo(FOOTER_LOGO_KEY, logo);
    }

    @Override
    public void clearFooterLogo()
    {
        remove(FOOTER_LOGO_KEY);
    }

    @Override
    public int getHashCode()
    {
        // Reads 0 until setHashCode stores a value.
        return getInt(HASH_CODE_KEY, 0);
    }

    @Override
    public void setHashCode(int hashCode)
    {
        putInt(HASH_CODE_KEY, hashCode);
    }

    @Override
    public String getInsufficientServicePlanMessage()
    {
        return getString(INSUFFICIENT_SERVICE_PLAN_MESSAGE_KEY, "");
    }

    @Override
    public void setInsufficientServicePlanMessage(String message)
    {
        putString(INSUFFICIENT_SERVICE_PLAN_MESSAGE_KEY, message);
    }

    @Override
    public String getLegalAgreementsMessage()
    {
        return getString(LEGAL_AGREEMENTS_MESSAGE_KEY, "");
    }

    @Override
    public void setLegalAgreementsMessage(String message)
    {
        putString(LEGAL_AGREEMENTS_MESSAGE_KEY, message);
    }

    private byte[] getLogo(String key)
    {
        // A null default, not empty text, so a missing key is told apart from a stored string and
        // decoding is skipped.
        String encodedLogo = getString(key, null);

        if (encodedLogo == null)
        {
            return null;
        }

        try
        {
            // Decodes with the same DEFAULT flag putLogo encodes with, which also accepts the line
            // breaks that encoding adds, so the original bytes come back.
            return Base64.decode(encodedLogo, Base64.DEFAULT);
        } catch (IllegalArgumentException e)
        {
            // Stored text that is not valid Base64 reads as no logo instead of throwing to the
            // caller.
            return null;
        }
    }

    private void putLogo(String key, byte[] logo)
    {
        // A null logo removes the key, the same as the clear calls, so the next get returns null.
        if (logo == null)
        {
            remove(key);
        }
        else
        {
            // Example: bytes {1, 2, 3} are stored as "AQID" with a trailing line break added by
            // the DEFAULT flag.
            putString(key, Base64.encodeToString(logo, Base64.DEFAULT));
        }
    }
}
