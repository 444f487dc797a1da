/*
 * Builds an SSL socket factory that trusts only one X.509 certificate, read from an app asset, and
 * installs it on each HTTPS connection passed to configure. The factory is built on the first
 * configure call and reused afterwards. If it cannot be built, a RuntimeException is thrown. For
 * URL hosts containing "localhost", hostname checking is replaced by an exact match against the
 * URL's own host.
 */
package com.soltefen.mobile.http;

import android.content.Context;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class CertificateConfigurer implements ConnectionConfigurer {

    private static final Logger logger = LogManager.getLogger(CertificateConfigurer.class);
    private final String assetName;
    private final Context context;
    /**
     * Null until the first configure call fills it. Later calls reuse the same factory.
     */
    private SSLSocketFactory socketFactory;

    CertificateConfigurer(Context context, String assetName) {
        this.assetName = assetName;
        this.context = context;
    }

    /**
     * Loads the asset certificate into a new, empty key store of the default type under the alias
     * "ca", builds trust managers from that store alone, and initialises a TLS context with them.
     * Each failure is logged according to its type and rethrown as a RuntimeException carrying the
     * cause, so the method never returns null.
     */
    private SSLContext createSslContext() {
        Exception failure = null;
        try {
            final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            InputStream caInputStream = new BufferedInputStream(context.getAssets().open(assetName));
            final Certificate ca;
            try {
                ca = certificateFactory.generateCertificate(caInputStream);
            } finally {
                // The stream is closed even when parsing fails. The parse exception still reaches
                // the catch blocks below.
                caInputStream.close();
            }

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream and null password creates an empty store, which must
            // exist before an entry can be set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);


            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered. A null SecureRandom selects
            // the default source.
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext;
        } catch (CertificateException e) {
            logger.logWithThrowable('e', "Failed validating certificate", e);
            failure = e;
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            logger.log('e',
                    "could not generate ssl context for certificate %s due to exception", assetName, e);
            failure = e;
        } catch (FileNotFoundException f) {
            logger.log('e', "Can't locate certificate %s", assetName);
            failure = f;
        } catch (IOException e) {
            logger.logWithThrowable('e', "Exception when trying to create ssl context", e);
            failure = e;
        }
        // Reached only after one of the catch blocks has recorded the failure.
        throw new RuntimeException("Could not create ssl context for certificate " + assetName, failure);
    }

    @Override
    public void configure(HttpURLConnection connection) {
        if (socketFactory == null) {
            SSLContext sslContext = createSslContext();
            socketFactory = sslContext.getSocketFactory();
        }

        // Plain HTTP connections are left unchanged, but the factory is still built above, so a
        // missing asset fails for them too.
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsUrlConnection = ((HttpsURLConnection) connection);
            httpsUrlConnection.setSSLSocketFactory(socketFactory);
            // Matching uses contains, so any host containing "localhost" gets the exact-match
            // verifier. For a URL host "localhost", only a session hostname equal to "localhost"
            // is accepted.
            if (connection.getURL().getHost().contains("localhost")) {
                // for localhost only the exact host name is checked
                httpsUrlConnection.setHostnameVerifier(new HostMatchVerifier(connection.getURL().getHost()));
            }
        }
    }
}
