/*
 * Builds OkHttp clients and requests for web-service calls. Two shared clients, one with 30-second
 * and one with 300-second timeouts, are created lazily on first use. Each gets a TLS 1.2 socket
 * factory and connection specs derived from the BuildConfigHelper, and the helper passed on that
 * first call fixes their setup for the life of the process. Digest-authentication clients are
 * built fresh on every call and never stored. executeHttpRequest chooses between the shared
 * clients and runs the call blocking, typically with a Request from createHttpPost.
 */
package com.lorvirio.alarmmobile.corewebservice.util;

import com.burgstaller.okhttp.AuthenticationCacheInterceptor;
import com.burgstaller.okhttp.CachingAuthenticatorDecorator;
import com.burgstaller.okhttp.digest.CachingAuthenticator;
import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CacheControl;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

public class HttpUtils {
    /**
     * Shared 30-second client, created by the first getHttpClient call and reused afterwards.
     */
    private static OkHttpClient client;
    /**
     * Shared 300-second client, used when executeHttpRequest is asked for a synchronous call.
     */
    private static OkHttpClient synchronousClient;

    /**
     * Builds a trust manager from the helper, wraps it in a TLS 1.2 socket factory, and installs
     * both together with the connection specs. If either factory call throws
     * GeneralSecurityException, the warning is logged and the builder comes back with OkHttp's
     * default socket factory and specs.
     */
    private static OkHttpClient.Builder enableTls12(OkHttpClient.Builder client,
                                                    BuildConfigHelper buildConfigHelper) {
        try {
            X509TrustManager trustManager = (X509TrustManager) AlarmTrustManagerFactory
                    .createTrustManager(buildConfigHelper);
            SSLSocketFactory sslSocketFactory = AlarmSslSocketFactoryFactory
                    .createTls12SocketFactory(trustManager);

            // OkHttp's two-argument form needs the same trust manager the factory was built with.
            client.sslSocketFactory(sslSocketFactory, trustManager);

            client.connectionSpecs(getConnectionSpecsForHttpClient(buildConfigHelper));
        } catch (GeneralSecurityException e) {
            BaseLogger.w(e, "Failed enabling TLS on pre-lollipop device");
        }
        return client;
    }

    /**
     * The TLS 1.1/1.2 modern spec is always first. CLEARTEXT is appended only in debug builds
     * pointed at the dev or local server, which lets plain http URLs through there.
     */
    private static List<ConnectionSpec> getConnectionSpecsForHttpClient(BuildConfigHelper buildConfigHelper) {
        List<ConnectionSpec> connectionSpecs = new ArrayList<>();
        connectionSpecs.add(getModernSpec());

        if (buildConfigHelper.isDebug()
                && (buildConfigHelper.debugUsesDevServer() || buildConfigHelper.debugUsesLocalServer())) {
            connectionSpecs.add(ConnectionSpec.CLEARTEXT);
        }
        return Collections.unmodifiableList(connectionSpecs);
    }

    private static ConnectionSpec.Builder getConnectionSpecBuilder(ConnectionSpec connectionSpec) {
        // Copies the given spec's cipher settings but limits the protocol versions to TLS 1.1 and
        // 1.2.
        return new ConnectionSpec.Builder(connectionSpec).tlsVersions(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2);
    }

    private static ConnectionSpec getModernSpec() {
        return getConnectionSpecBuilder(ConnectionSpec.MODERN_TLS).build();
    }

    private static ConnectionSpec getUnsecureSpec() {
        return getConnectionSpecBuilder(ConnectionSpec.COMPATIBLE_TLS)
                .tlsVersions(TlsVersion.SSL_3_0, TlsVersion.TLS_1_0)
                .allEnabledCipherSuites()
                .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_RSA_WITH_RC4_128_MD5)
                .build();
    }

    /**
     * Each call creates its own authenticator and auth cache. The decorator stores the digest
     * challenge per host, and the interceptor reuses it so later requests can authenticate before
     * receiving a 401. Timeouts are in milliseconds, and failed connections are not retried.
     */
    private static OkHttpClient.Builder getDigestOkHttpClientBuilder(String username,
                                                                     String password, long connectTimeout, long readTimeout) {
        final DigestAuthenticator authenticator = new DigestAuthenticator(new Credentials(username, password));
        final Map<String, CachingAuthenticator> authCache = new ConcurrentHashMap<>();

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .authenticator(new CachingAuthenticatorDecorator(authenticator, authCache))
                .addInterceptor(new AuthenticationCacheInterceptor(authCache))
                .retryOnConnectionFailure(false);

        return builder;
    }

    private static HostnameVerifier allowAllHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };
    }

    /**
     * Creates or returns (if already created) the OkHttpClient to be used for synchronous HTTP/S requests.
     *
     * @return a fully-configured and ready to use OkHttpClient
     */
    private static OkHttpClient getSynchronousHttpClient(BuildConfigHelper buildConfigHelper) {
        if(synchronousClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(300, TimeUnit.SECONDS)
                    .readTimeout(300, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);

            // The helper only matters on this first call; later calls return the stored client
            // whatever helper they pass.
            synchronousClient = enableTls12(builder, buildConfigHelper).build();
        }
        return synchronousClient;
    }

    /**
     * Creates or returns (if already created) the OkHttpClient to be used for HTTP/S requests.
     *
     * @return a fully-configured and ready to use OkHttpClient
     */
    public static OkHttpClient getHttpClient(BuildConfigHelper buildConfigHelper) {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);
            client = enableTls12(builder, buildConfigHelper).build();
        }

        return client;
    }

    public static OkHttpClient getNoCertOkHttpClient(String username, String password,
                                                     long connectTimeout, long readTimeout) {
        OkHttpClient client;
        try {
            //Digest client that skips certificate and hostname checks
            OkHttpClient.Builder builder = getDigestOkHttpClientBuilder(username, password,
                    connectTimeout, readTimeout);

            client = builder
                    .sslSocketFactory(AlarmSslSocketFactoryFactory.createPreferredCipherSocketFactory(
                            AlarmTrustManagerFactory.getNoCertTrustManager()))
                    .connectionSpecs(Collections.singletonList(getUnsecureSpec()))
                    .hostnameVerifier(allowAllHostnameVerifier())
                    .build();

        } catch (Exception e) {
            BaseLogger.i(e, "Could not create NoCertOkHttpClient");
            client = new OkHttpClient();
        }

        return client;
    }

    /**
     * Returns a new digest client on every call, with OkHttp's default TLS settings since
     * enableTls12 is not applied.
     */
    public static OkHttpClient getDigestOkHttpClient(String username, String password,
                                                     long connectTimeout, long readTimeout) {
        return getDigestOkHttpClientBuilder(username, password, connectTimeout, readTimeout)
                .build();
    }

    /**
     * Both branches block on execute(); the flag only selects the 300-second or 30-second client.
     * The caller owns the returned Response and must close it. IOException from the call
     * propagates.
     */
    public static Response executeHttpRequest(Request httpRequest, boolean isSynchronous, BuildConfigHelper buildConfigHelper) throws IOException {
        return isSynchronous ? getSynchronousHttpClient(buildConfigHelper).newCall(httpRequest).execute() :
                getHttpClient(buildConfigHelper).newCall(httpRequest).execute();
    }

    /**
     * Fields are added in the Hashtable's enumeration order, which need not match insertion order.
     * Hashtable rejects null keys and values, so every value added is non-null, and an empty table
     * yields an empty form body. FORCE_NETWORK keeps the response from being served from cache.
     */
    public static Request createHttpPost(String url, Hashtable<String, String> postData) {
        FormBody.Builder builder = new FormBody.Builder();
        String key;

        for(Enumeration<String> e = postData.keys(); e.hasMoreElements() ; ) {
            key = e.nextElement();
            builder.add(key, postData.get(key));
        }

        return new Request.Builder()
            .url(url)
            .post(builder.build())
            .cacheControl(CacheControl.FORCE_NETWORK)
            .build();
    }
}
