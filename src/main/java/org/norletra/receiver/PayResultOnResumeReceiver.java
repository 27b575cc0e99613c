package org.norletra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class PayResultOnResumeReceiver extends BroadcastReceiver {
    private static final String logTag = PayResultOnResumeReceiver.class.getSimpleName();

    private Listener listener;

    public PayResultOnResumeReceiver(Listener listener) {
        this.listener = listener;
    }

    /**
     * Local broadcasts only. unregister must be given the same instance that was registered.
     */
    public static void register(Context context, PayResultOnResumeReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ACTION_DD_XX");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregister(Context context, PayResultOnResumeReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Intents without an action or with another action are ignored, as is a null listener.
        if (action == null) {
            return;
        }

        if ("com.ACTION_DD_XX".equals(action)) {
            if (listener != null) {
                listener.onPayResult();
            }
        }
    }

    public interface Listener {
        void onPayResult();
    }
}
