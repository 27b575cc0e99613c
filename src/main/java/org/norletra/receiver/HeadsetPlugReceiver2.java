package org.norletra.receiver;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when a wired headset is plugged in (with or without a microphone) or pulled
 * out, and when a Bluetooth headset connects or disconnects.
 */
public class HeadsetPlugReceiver2 extends BroadcastReceiver {

    private final HeadsetStateListener listener;

    public HeadsetPlugReceiver2(Context context, HeadsetStateListener listener) {
        this.listener = listener;
    }

    public static void register(Context context, HeadsetPlugReceiver2 receiver) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    public static void unregister(Context context, HeadsetPlugReceiver2 receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            if (intent.getIntExtra("state", 0) == 1) {
                listener.onPlugged(intent.getIntExtra("microphone", 0) == 1);
            } else {
                listener.onUnplugged();
            }
        } else {
            listener.onStateChanged();
        }
    }

    public interface HeadsetStateListener {
        void onUnplugged();

        void onStateChanged();

        void onPlugged(boolean hasMic);
    }
}
