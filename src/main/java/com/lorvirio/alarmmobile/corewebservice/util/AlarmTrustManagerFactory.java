/*
 * Returns the trust manager for the web service client's connections. When
 * BaseVersionUtils.deviceUsesNoCertTrustManager agrees for the build helper, it hands back the
 * manager from getNoCertTrustManager. Otherwise it takes the platform's default
 * TrustManagerFactory and returns the first X509 manager that factory offers.
 */
package com.lorvirio.alarmmobile.corewebservice.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The trust manager of the web service client: the platform's own, or one that trusts every
 * certificate for the debug servers that BaseVersionUtils.deviceUsesNoCertTrustManager names.
 */
public class AlarmTrustManagerFactory
{
    public static TrustManager createTrustManager(BuildConfigHelper buildConfigHelper) throws GeneralSecurityException
    {
        if (BaseVersionUtils.deviceUsesNoCertTrustManager(buildConfigHelper))
        {
            return getNoCertTrustManager();
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default certificate authority
        // store.
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers())
        {
            if (trustManager instanceof X509TrustManager)
            {
                return trustManager;
            }
        }
        // Reached only when the default factory offers no X509TrustManager, so callers get a
        // checked exception instead of null.
        throw new GeneralSecurityException("No X509TrustManager");
    }

    public static X509TrustManager getNoCertTrustManager()
    {
        return new X509TrustManager()
        {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType)
            {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType)
            {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers()
            {
                return new X509Certificate[0];
            }
        };
    }
}
