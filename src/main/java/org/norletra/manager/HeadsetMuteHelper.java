/*
 * Watches headset plug events for an activity and tells a listener when the connection changes. It
 * also mutes or unmutes playback by one of two routes chosen by AppConfig.useSystemMute: the
 * system-level AudioMuteHelper, or the Effect engine on the pointer held by PtrManager. In
 * system-mute mode a change reaches the listener 400 ms later through a Handler; otherwise the
 * listener is called at once. registerReceiver must run before unregisterReceiver has anything to
 * remove.
 */
package org.norletra.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.android.media.handler.Effect;
import com.android.media.handler.PtrManager;
import com.android.san.fushion.util.Logger;
import com.example.cj.videoeditor.media.config.AppConfig;

import org.norletra.AppApplication;
import org.norletra.receiver.HeadsetPlugReceiver2;
import org.norletra.util.AudioMuteHelper;
import org.norletra.util.DialogHelper;

public class HeadsetMuteHelper {

    private static final String TAG = "h";

    private Activity activity;
    private HeadsetPlugReceiver2 receiver;
    private ConnectChangeListener listener;

    private static final int MSG_CONNECT_CHANGE = 5;
    private static final long DELAY_MILLIS = 400;

    public HeadsetMuteHelper(Activity activity, ConnectChangeListener l) {
        this.activity = activity;
        this.listener = l;
    }

    /*注册耳机拔插监听*/
    public void registerReceiver() {
        // All three headset events go through onConnectChanged; a plug-in with a microphone also
        // shows a tip dialog.
        receiver = new HeadsetPlugReceiver2(activity, new HeadsetPlugReceiver2.HeadsetStateListener() {
            @Override
            public void onUnplugged() {
                onConnectChanged();
            }

            @Override
            public void onStateChanged() {
                onConnectChanged();
            }

            @Override
            public void onPlugged(boolean havMic) {
                onConnectChanged();
                if (havMic) {
                    DialogHelper.showHeadsetTipDialog(activity);
                }
            }
        });
        HeadsetPlugReceiver2.register(activity, receiver);
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            HeadsetPlugReceiver2.unregister(activity, receiver);
        }
    }

    public void setPlaybackMuted(boolean mute) {
        if (AppConfig.useSystemMute) {
            AudioMuteHelper.setMuteEnabled(AppApplication.getAppContext(), mute);
        } else {
            if (mute) {
                Effect.getInstance().playBackMuteOn(PtrManager.getInstance().getPtr());
            } else {
                Effect.getInstance().playBackMuteOff(PtrManager.getInstance().getPtr());
            }
        }
    }

    /**
     * Does nothing unless system mute is in use, since only that route has a delayed unmute.
     */
    public void restoreAudio() {
        if (AppConfig.useSystemMute) {
            AudioMuteHelper.unmuteDelayed();
        }
    }

    private void onConnectChanged() {
        Logger.d(TAG, "connectChange");
        if (AppConfig.useSystemMute) {
            handler.sendEmptyMessageDelayed(MSG_CONNECT_CHANGE, DELAY_MILLIS);
        } else {
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    /**
     * This Handler is created without a Looper argument, so it uses the looper of the thread that
     * constructs this helper, and the delayed listener call runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CONNECT_CHANGE) {
                if (listener != null) {
                    listener.onChanged();
                }
            }
        }
    };

    public interface ConnectChangeListener {

        void onChanged();
    }

}
