package org.norletra.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The ad-unlock mode switch, kept in the default preferences. On (the ad and VIP gates apply)
 * unless stored off.
 */
public class EnabledState {
    private static final String KEY_ENABLED = "key_ad_unlock_enabled";

    private final Context context;

    public EnabledState(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean getEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ENABLED, true);
    }
}
