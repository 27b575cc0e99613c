package org.norletra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class ExtractMoneyReceiver extends BroadcastReceiver {
    /**
     * Local broadcasts only, so only senders in this process reach the receiver. unregister must
     * get the same instance.
     */
    public static void register(Context context, ExtractMoneyReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.action.extract_money");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregister(Context context, ExtractMoneyReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public interface Listener {
        void onExtractMoney();
    }

    private Listener listener;

    public ExtractMoneyReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, a null action or a null listener ends handling without error.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if ("com.example.action.extract_money".equals(action)) {
            if(listener != null) {
                listener.onExtractMoney();
            }
        }
    }
}
