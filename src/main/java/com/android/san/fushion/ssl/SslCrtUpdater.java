/*
 * Downloads certificate entries at most once per calendar day, stores each one as a file in the
 * app-private "crt" directory, then asks HttpManager to rebuild its SSL client. updateCrt checks
 * the stored timestamp, starts the fetch through SslCrtFetcher, and on success parses each
 * dataList element into a CrtInfo for saveCrt. saveCrt writes a file only when the content's MD5
 * equals the advertised hash. Only such a write records a new timestamp in the "sp_ssl"
 * preferences.
 */
package com.android.san.fushion.ssl;

import io.reactivex.disposables.Disposable;
import android.content.Context;
import android.text.format.DateUtils;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.net.HttpManager;
import com.android.san.fushion.util.HashUtils;
import com.android.san.fushion.util.Logger;
import com.android.san.fushion.util.PrefsUtil;
import com.android.san.fushion.net.CrtInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SslCrtUpdater {
    private static final String TAG = "d";

    private static final String SP_NAME = "sp_ssl";
    private static final String KEY_TIMESTAMP = "ts";

    private Context appContext;
    private CrtFetcher crtFetcher;

    /**
     * Handle of the latest fetch; each updateCrt call that passes the daily check replaces it.
     */
    Disposable subscription;

    public SslCrtUpdater(Context context) {
        // Files and preferences use the application context; the fetcher receives the context
        // exactly as passed.
        this.appContext = context.getApplicationContext();
        crtFetcher = new SslCrtFetcher(context);
    }

    public void updateCrt() {
        // DateUtils.isToday compares against the local calendar day, so a stored 0 (never updated)
        // always lets the fetch proceed.
        if (DateUtils.isToday(getLastUpdateTime())) {
            Logger.debug(TAG, "is today , don't need to update.");
            return;
        }
        Logger.debug(TAG, "begin update ssl crt...");
        subscription = crtFetcher.fetchCrtList(new MessageCallback<JsonObject>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Any "ret" other than 0 ends handling without saving files or rebuilding the SSL
                // client.
                int errno = jsonObject.get("ret").getAsInt();
                if (errno != 0) return;

                JsonObject resultItem = jsonObject.getAsJsonObject("result");
                JsonArray dataList = resultItem.getAsJsonArray("dataList");
                // A missing dataList also ends handling; an empty one skips the loop but still
                // reaches the rebuild below.
                if (dataList == null) return;

                Gson gson = new Gson();
                for (int i = 0; i < dataList.size(); i++) {
                    JsonObject o = (JsonObject) dataList.get(i);

                    CrtInfo crtInfo = gson.fromJson(o, CrtInfo.class);
                    saveCrt(crtInfo);
                }

                // Called once after the loop, regardless of how many certificate files were
                // written.
                HttpManager.updateSslClient();
            }

            @Override
            public void onFailure(String errorMessage) {
                Logger.error(TAG, "update ssl error :" + errorMessage);
            }
        });
    }


    /**
     * Writes one certificate into the "crt" app directory under its CrtInfo name. It skips the
     * entry when the name escapes that directory, when an existing file already has the expected
     * MD5, or when the supplied content does not hash to that MD5. I/O errors are printed and the
     * entry is skipped.
     */
    private void saveCrt(CrtInfo crtInfo) {
        File crtDir = appContext.getDir("crt", Context.MODE_PRIVATE);
        String internalPath = crtDir.getAbsolutePath();
        Logger.debug(TAG, "get crt path: " + internalPath);
        String filePath = internalPath + File.separator + crtInfo.getName();
        File crtFile = new File(filePath);

        FileOutputStream fos = null;
        try {
            // Canonical paths resolve "..", so a name such as "../x" lands outside crtDir and is
            // rejected; the appended separator also rejects a sibling directory whose name merely
            // starts with the same text.
            if (!crtFile.getCanonicalPath().startsWith(crtDir.getCanonicalPath() + File.separator)) {
                Logger.debug(TAG, "crt name outside crt dir: " + crtInfo.getName());
                return;
            }
            if (!crtFile.exists()) {
                fos = new FileOutputStream(crtFile);
            } else {
                String md5 = HashUtils.md5(crtFile);
                // The file on disk already matches the expected hash, so it is left untouched and
                // no timestamp is saved.
                if (md5.equalsIgnoreCase(crtInfo.getMd5())) {
                    Logger.debug(TAG, "crt file already exist. return");
                    return;
                }
                // This check runs before the stream is opened, because opening a FileOutputStream
                // truncates the existing file; content that fails the check therefore leaves the
                // old certificate intact.
                if (!HashUtils.stringMd5(crtInfo.getContent()).equalsIgnoreCase(crtInfo.getMd5())) {
                    Logger.debug(TAG, "md5 not match:" + crtInfo.getMd5());
                    return;
                }
                fos = new FileOutputStream(crtFile);
                Logger.debug(TAG, "crt file md5 not match. clear data");
                fos.write("".getBytes());
            }

            // For an existing file this repeats the passed check above; for a new file it is the
            // only hash check.
            String md5 = HashUtils.stringMd5(crtInfo.getContent());
            if (md5.equalsIgnoreCase(crtInfo.getMd5())) {
                fos.write(crtInfo.getContent().getBytes());
                fos.flush();
                // The timestamp advances only when a file is actually written, so if every
                // certificate already matched, the next updateCrt call fetches again.
                saveLastUpdateTime();
                Logger.debug(TAG, "save crt success." + "md5:" + md5);
            } else {
                Logger.debug(TAG, "md5 not match:" + crtInfo.getMd5());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // close is attempted even after a failed write so the file descriptor is released.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveLastUpdateTime() {
        PrefsUtil.putValue(appContext, SP_NAME, KEY_TIMESTAMP, System.currentTimeMillis());
    }

    /**
     * Read back as the Long stored by saveLastUpdateTime, defaulting to 0L when the key is absent.
     */
    private long getLastUpdateTime() {
        return (Long) PrefsUtil.getValue(appContext, SP_NAME, KEY_TIMESTAMP, 0L);
    }
}
