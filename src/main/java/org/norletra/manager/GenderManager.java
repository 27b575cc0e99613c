/*
 * A lazily created, process-wide holder for a gender setting kept in SharedPrefs. Every change is
 * announced through a local broadcast that carries the normalized value.
 */
package org.norletra.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.norletra.AppApplication;
import org.norletra.util.SharedPrefs;

public class GenderManager {

    @SuppressLint("StaticFieldLeak")
    private volatile static GenderManager instance;
    public static final String GENDER_CHANGE_ACTION = "ACTION_GENDER_CHANGE";
    public static final String EXTRA_NEW_GENDER = "KEY_NEW_GENDER";
    public static int UNSET_GENDER = 0;
    public static int DEFAULT_GENDER = 1;


    private Context context;

    private GenderManager() {
        context = AppApplication.getAppContext();
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance, even if several
     * threads call this at once.
     */
    public static GenderManager getInstance() {
        if (instance == null) {
            synchronized (GenderManager.class) {
                if (instance == null) {
                    instance = new GenderManager();
                }
            }
        }
        return instance;
    }

    public void notifyGenderChanged() {
        int newGender = getGender();
        Intent intent = new Intent(GENDER_CHANGE_ACTION);
        intent.putExtra(EXTRA_NEW_GENDER, newGender);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Writes the raw value, then broadcasts what getGender reads back, which may differ from the
     * value written.
     */
    public void setGender(int gender) {
        SharedPrefs.putValue(context, "sp_key_gender", gender);
        notifyGenderChanged();
    }

    /**
     * Any stored value other than DEFAULT_GENDER is reported as UNSET_GENDER. For example, 2 reads
     * back as 0, and a missing key reads as 1.
     */
    public int getGender() {
        Object value = SharedPrefs.getValue(context, "sp_key_gender", DEFAULT_GENDER);
        if (value == null) {
            return DEFAULT_GENDER;
        }

        if (DEFAULT_GENDER == (int) value) {
            return DEFAULT_GENDER;
        }
        return UNSET_GENDER;
    }

    public boolean isDefaultGender() {

        return DEFAULT_GENDER == getGender();
    }
}
