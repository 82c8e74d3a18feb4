/*
 * Each suite query goes to the wrapped factory and comes back with the five names in
 * PREFERRED_CIPHER_SUITE moved to the front in their declared order. Every createSocket overload
 * passes its arguments straight to the wrapped factory, then enables on the new socket the full
 * list of suites it supports. The only shared data is the constant preference list.
 */
package com.lorvirio.alarmmobile.corewebservice.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an <span>SSLSocketFactory</span>, listing the preferred cipher suites first
 * and enabling all supported cipher suites on created sockets.
 */
public class PreferredCipherSSLSocketFactory extends SSLSocketFactory {
    /**
     * The order here is the order these names take at the head of the lists returned below.
     */
    private static final String[] PREFERRED_CIPHER_SUITE = new String[] {
            "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
            "TLS_RSA_WITH_AES_256_CBC_SHA",
            "TLS_RSA_WITH_AES_128_CBC_SHA",
            "TLS_RSA_WITH_RC4_128_MD5"
    };

    /**
     * Every socket creation and suite query is forwarded to this factory.
     */
    private final SSLSocketFactory delegate;

    public PreferredCipherSSLSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return setupPreferredDefaultCipherSuites(delegate);
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return setupPreferredSupportedCipherSuites(delegate);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        // The wrapped factory is expected to return an SSLSocket; anything else makes the cast
        // below throw ClassCastException.
        Socket socket = delegate.createSocket(host, port);
        setupPreferredDefaultCipherSuites(delegate);
        ((SSLSocket) socket).setEnabledCipherSuites(((SSLSocket) socket).getSupportedCipherSuites());
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        Socket socket = delegate.createSocket(address, port);
        setupPreferredDefaultCipherSuites(delegate);
        ((SSLSocket) socket).setEnabledCipherSuites(((SSLSocket) socket).getSupportedCipherSuites());
        return socket;
    }

    @Override
    public Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose)
            throws IOException {
        // Layers TLS over an already connected plain socket; autoClose decides whether closing the
        // TLS socket also closes plainSocket.
        Socket socket = delegate.createSocket(plainSocket, host, port, autoClose);
        setupPreferredDefaultCipherSuites(delegate);
        ((SSLSocket) socket).setEnabledCipherSuites(((SSLSocket) socket).getSupportedCipherSuites());
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
            throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port, localAddress, localPort);
        setupPreferredDefaultCipherSuites(delegate);
        ((SSLSocket) socket).setEnabledCipherSuites(((SSLSocket) socket).getSupportedCipherSuites());
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        setupPreferredDefaultCipherSuites(delegate);
        ((SSLSocket) socket).setEnabledCipherSuites(((SSLSocket) socket).getSupportedCipherSuites());
        return socket;
    }

    /**
     * Walks the preferred list backwards, removing each name's first occurrence and reinserting it
     * at index 0, so the names end up in declared order. Each preferred name is inserted whether
     * or not the wrapped factory listed it. Example: a default list of [C,
     * TLS_RSA_WITH_AES_128_CBC_SHA] becomes the five preferred names followed by C, six entries
     * with no duplicate.
     */
    private static String[] setupPreferredDefaultCipherSuites(SSLSocketFactory sslSocketFactory) {
        String[] defaultCipherSuites = sslSocketFactory.getDefaultCipherSuites();
        ArrayList<String> suitesList = new ArrayList<>(Arrays.asList(defaultCipherSuites));
        for (int i = PREFERRED_CIPHER_SUITE.length - 1; i >= 0; i--) {
            suitesList.remove(PREFERRED_CIPHER_SUITE[i]);
            suitesList.add(0, PREFERRED_CIPHER_SUITE[i]);
        }

        return suitesList.toArray(new String[suitesList.size()]);
    }

    /**
     * Same reordering as the default-suite method, applied to the factory's supported list.
     */
    private static String[] setupPreferredSupportedCipherSuites(SSLSocketFactory sslSocketFactory) {
        String[] supportedCipherSuites = sslSocketFactory.getSupportedCipherSuites();
        ArrayList<String> suitesList = new ArrayList<>(Arrays.asList(supportedCipherSuites));
        for (int i = PREFERRED_CIPHER_SUITE.length - 1; i >= 0; i--) {
            suitesList.remove(PREFERRED_CIPHER_SUITE[i]);
            suitesList.add(0, PREFERRED_CIPHER_SUITE[i]);
        }

        return suitesList.toArray(new String[suitesList.size()]);
    }
}
