/*
 * Asks the server whether the account has been signed in on another device, and opens
 * KickOutConfirmActivity when the answer is yes. A successful reply also passes its timestamp to
 * VipManager.checkExpired. The instance is shared and the time of the last check is static, so
 * every caller shares one 30-second throttle.
 */
package org.norletra.manager;

import android.content.Context;
import android.content.Intent;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.Logger;
import com.google.gson.JsonObject;
import com.torletor.login.fetcher.impl.DefaultPageFetcher;

import org.norletra.AppApplication;
import org.norletra.login.VipManager;
import org.norletra.newactivities.KickOutConfirmActivity;

public class KickOutChecker {

    private static final String TAG = "m";

    private static KickOutChecker instance = new KickOutChecker();
    public static final int INTERVAL_MS = 30000;//30s
    private static long lastCheckTime;

    public static KickOutChecker getInstance() {
        return instance;
    }

    private KickOutChecker() {

    }

    public synchronized void checkKickOut() {

        long ts = lastCheckTime;
        long now = System.currentTimeMillis();

        // Math.abs also blocks a check when the clock has moved back. With the last check at
        // 100000 and now at 120000 the gap is 20000, under 30000, so nothing is sent. The first
        // call passes because lastCheckTime starts at 0.
        if (Math.abs(now - ts) < INTERVAL_MS) {
            return;
        }
        // The time is set before the request, so a request that fails still holds off the next one
        // for the full interval.
        lastCheckTime = System.currentTimeMillis();
        requestStatus();
    }

    private void requestStatus() {
        DefaultPageFetcher fetcher = new DefaultPageFetcher(AppApplication.getAppContext());
        fetcher.loadPageAlt(new MessageCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Logger.i(TAG, " " + jsonObject);
                try {
                    // A missing field or a wrong type throws and is caught below, so a malformed
                    // reply is only logged.
                    int ret = jsonObject.get("ret").getAsInt();
                    if (ret == 0) {
                        JsonObject result = jsonObject.get("result").getAsJsonObject();
                        boolean kickOut = result.get("otherDeviceLogin").getAsBoolean();
                        long expireTime = result.get("net_timestamp").getAsLong();
                        VipManager.checkExpired(expireTime);
                        if (kickOut) {
                            kickOut(AppApplication.getAppContext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s) {
                Logger.i(TAG, " " + s);
            }

            @Override
            public void onStart() {

            }
        });
    }


    private void kickOut(Context context) {
        Intent startVipActivity = new Intent(context, KickOutConfirmActivity.class);
        // This flag is needed because the application context, not an activity, starts the screen.
        startVipActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startVipActivity);
    }

}
