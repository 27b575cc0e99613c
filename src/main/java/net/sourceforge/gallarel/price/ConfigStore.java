/*
 * Keeps four settings in the app's default SharedPreferences: an on/off flag, an info string, a
 * description and a float weight. Each getter reads them fresh and falls back to a fixed value
 * when unset.
 */
package net.sourceforge.gallarel.price;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfigStore {

    private static final String ioKey = "key_in_i_o";
    private static final String infoKey = "key_in_i";
    private static final String descKey = "key_in_d";
    private static final String weightKey = "key_in_w_li";

    private static final boolean ioDefault = true;
    private static final float defaultWeight = 5;

    private Context context;

    public ConfigStore(Context context) {
        this.context = context;
    }

    /**
     * Reads the stored flag, true when unset, and negates it, so with nothing saved this returns
     * false.
     */
    public boolean isIoDisabled() {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ioKey, ioDefault);
    }

    public String getInfo() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(infoKey, "");
    }

    public String getDesc() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(descKey, "推广活动有效期为三个月");
    }

    public float getWeight() {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(weightKey, defaultWeight);
    }

    /**
     * All values go into one editor and are applied together; apply updates the in-memory
     * preferences at once and writes to disk in the background. A weight of "7.5" is stored as
     * 7.5f.
     */
    public void saveConfig(boolean disabled, String in, String desc, String weight) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(ioKey, disabled);
        editor.putString(infoKey, in);
        editor.putString(descKey, desc);
        try {
            editor.putFloat(weightKey, Float.parseFloat(weight));
        } catch (Exception e) {
            // an unparsable weight leaves the stored one unchanged
        }
        editor.apply();
    }

}
