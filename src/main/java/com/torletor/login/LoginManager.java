package com.torletor.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Lets a screen hear of every login, whichever screen started it. SocialLoginManager announces
 * each outcome with the local broadcasts ACTION_LOGIN and ACTION_LOGIN_FAIL; a callback is
 * dropped at the first broadcast after its activity is gone.
 */
public class LoginManager {

    private static LoginManager instance;

    private Context context;

    private LoginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    public void addLoginCallback(final Activity activity, final LoginCallback callback) {
        IntentFilter filter = new IntentFilter("ACTION_LOGIN");
        filter.addAction("ACTION_LOGIN_FAIL");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (activity.isDestroyed()) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                } else if ("ACTION_LOGIN".equals(intent.getAction())) {
                    callback.onSuccess();
                } else {
                    callback.onFailure("");
                }
            }
        }, filter);
    }
}
