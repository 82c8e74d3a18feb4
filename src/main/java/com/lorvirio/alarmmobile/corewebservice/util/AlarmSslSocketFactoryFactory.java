/*
 * Builds the client's SSL socket factories on contexts that carry only the given trust manager. A
 * private helper makes and initialises the context for a protocol name. One factory pins that
 * context to TLSv1.2; the other asks for generic TLS and wraps the resulting factory in
 * PreferredCipherSSLSocketFactory.
 */
package com.lorvirio.alarmmobile.corewebservice.util;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Socket factories of the web service client, on an SSL context that trusts the given manager.
 */
public class AlarmSslSocketFactoryFactory
{
    public static SSLSocketFactory createTls12SocketFactory(X509TrustManager trustManager) throws GeneralSecurityException
    {
        return createContext("TLSv1.2", trustManager).getSocketFactory();
    }

    public static SSLSocketFactory createPreferredCipherSocketFactory(X509TrustManager trustManager) throws GeneralSecurityException
    {
        return new PreferredCipherSSLSocketFactory(createContext("TLS", trustManager).getSocketFactory());
    }

    private static SSLContext createContext(String protocol, X509TrustManager trustManager) throws GeneralSecurityException
    {
        SSLContext sslContext = SSLContext.getInstance(protocol);
        // Null key managers and a null random source make init fall back to the installed
        // providers' defaults.
        sslContext.init(null, new TrustManager[] { trustManager }, null);
        return sslContext;
    }
}
