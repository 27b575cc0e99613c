package org.norletra.util;

import android.content.Context;

import org.norletra.bean.net.VoiceShareInfo2;
import org.norletra.voicepack.VoicePackApi;

/**
 * Asks the server for the user's share count (demoapp/api/1020). A positive count goes to
 * onRewarded, which offers a share through the limit popup; none goes to onNoReward. hideLoading
 * comes first on every answer.
 */
public class VoiceShareHelper {

    public interface VoiceShareCallback {
        void onRewarded(int count);

        void onNoReward();

        void onError();

        void hideLoading();
    }

    public static void shareVoice(Context context, final VoiceShareCallback callback) {
        new VoicePackApi(context).loadVoiceShareInfo(new org.norletra.voicepack.callback.VoiceShareCallback() {
            @Override
            public void onShareLoaded(VoiceShareInfo2.ResultBean result) {
                callback.hideLoading();
                int count = result == null ? 0 : result.getShareCount();
                if (count > 0) {
                    callback.onRewarded(count);
                } else {
                    callback.onNoReward();
                }
            }

            @Override
            public void onError(String error) {
                callback.hideLoading();
                callback.onError();
            }
        });
    }
}
