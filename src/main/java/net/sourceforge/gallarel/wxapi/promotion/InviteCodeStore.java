/*
 * Persists one invite code in the local_invite preferences file under a fixed key, with save, read
 * and remove operations.
 */
package net.sourceforge.gallarel.wxapi.promotion;

import android.content.Context;
import android.text.TextUtils;

import com.android.san.fushion.util.PrefsUtil;

public class InviteCodeStore {

    private static final String PREF_NAME    = "local_invite";
    private static final String PREF_KEY_INVITE_CODE = "SP_KEY_LOCAL_INVITE_CODE";

    public static void saveInviteCode(Context context, String inviteCode) {
        // Null or empty codes are ignored, so a blank value never overwrites a stored code.
        if (TextUtils.isEmpty(inviteCode)) {
            return;
        }
        PrefsUtil.putValue(context, PREF_NAME, PREF_KEY_INVITE_CODE, inviteCode);
    }

    public static String getInviteCode(Context context) {
        // Returns an empty string when nothing is stored.
        return (String) PrefsUtil.getValue(context, PREF_NAME, PREF_KEY_INVITE_CODE, "");
    }

    public static void clearInviteCode(Context context) {
        PrefsUtil.remove(context, PREF_NAME, PREF_KEY_INVITE_CODE);
    }
}
