/*
 * Builds TLS trust material from certificates in an empty in-memory KeyStore. They come from raw
 * resource ids listed in AppConfig and from any files in the app's private "crt" directory. The
 * constructor builds the trust managers once, and both createSocketFactory and getTrustManager
 * share them. A failure while building the store leaves them null.
 */
package com.android.san.fushion.security;

import android.content.Context;

import com.android.san.fushion.AppConfig;
import com.android.san.fushion.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * 描述:  CertificateTrustManager 加载证书
 */

public class CertificateTrustManager {

    private static final String TAG = "b";

    private final TrustManager[] trustManagers;

    public CertificateTrustManager(Context context) {
        this.trustManagers = loadTrustManagers(context, AppConfig.getInstance().getCodes());
    }

    public SSLSocketFactory createSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are passed, so no client certificate is offered; any failure here
            // returns null.
            sslContext.init(null, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private TrustManager[] loadTrustManagers(Context context, int certificates[]) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store, so only the certificates added
            // below are present.
            keyStore.load(null, null);
            Logger.debug(TAG,"certificates.length :" + certificates.length);
            int success = 0; //成功添加多少个证书
            for (int i = 0; i < certificates.length; i++) {
                // Each resource is parsed on its own; a missing or malformed one is logged and
                // skipped, and the rest still load.
                try (InputStream inputStream = context.getResources().openRawResource(certificates[i])) {
                    Certificate certificate = certificateFactory.generateCertificate(inputStream);
                    // Resource entries use their array index as the alias, for example "0" and
                    // "1".
                    keyStore.setCertificateEntry(String.valueOf(i), certificate);
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    success++;
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                }

            }


            // getDir creates the directory if it does not exist; listFiles can still return null,
            // which is treated below as zero files.
            File dataFolder = context.getDir("crt", Context.MODE_PRIVATE);
            String srcAppDir = dataFolder.getAbsolutePath();
            File dir = new File(srcAppDir);
            File[] files = dir.listFiles();
            Logger.debug(TAG, "add crt from file,file count: "+(files==null?0:files.length));
            for (File file : files == null ? new File[0] : files){
                try (InputStream inputStream = new FileInputStream(file)) {
                    Certificate certificate = certificateFactory.generateCertificate(inputStream);
                    // File aliases continue from the success count: with two resources loaded, the
                    // files become "file2" and "file3". A failed file does not raise the count, so
                    // each alias is used once.
                    keyStore.setCertificateEntry("file" + success, certificate);
                    inputStream.close();
                    success++;
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage());
                }

            }

            // The factory trusts exactly the certificates in this store.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
        }
        return null;
    }

    public TrustManager getTrustManager() {
        // Returns the first trust manager the factory produced, or null when loading failed.
        return trustManagers == null ? null : trustManagers[0];
    }
}
