/*
 * Lazily created singleton that stores, reads and deletes VoiceEqualizer rows through the DAO from
 * the shared DatabaseManager session. Every write except a failed insert queues a notification to
 * registered listeners on the common executor, so listeners run off the calling thread. Reads come
 * back sorted by sortIndex ascending. At construction it takes the current gender from
 * GenderManager and registers two local broadcast receivers that are never unregistered here. One
 * tracks gender changes; the other marks every equalizer liked and writes them back.
 */
package org.norletra.manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.android.san.fushion.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.norletra.db.DatabaseManager;
import org.norletra.db.entity.DaoSession;
import org.norletra.db.entity.VoiceEqualizer;
import org.norletra.db.entity.VoiceEqualizerDao;
import org.norletra.util.ExecutorManager;

public class VoiceEqualizerManager {

    private static final String TAG = "y";

    /**
     * Holds only the application context, set in the constructor, so the static reference does not
     * keep an activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static VoiceEqualizerManager instance;

    private Context context;

    private DatabaseManager databaseManager;

    private VoiceEqualizerDao voiceEqualizerDao;

    private List<VoiceEqualizerListener> listeners = new ArrayList<>();

    private String gender;

    private VoiceEqualizerManager(Context context) {
        this.context = context.getApplicationContext();

        databaseManager = DatabaseManager.getInstance(this.context);
        DaoSession daoSession = databaseManager.getDaoSession();
        voiceEqualizerDao = daoSession.getVoiceEqualizerDao();

        setGender(GenderManager.getInstance().getGender());
        registerGenderReceiver();
        registerSyncReceiver();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static synchronized VoiceEqualizerManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceEqualizerManager(context);
        }
        return instance;
    }

    public void setGender(int gender) {
        // The default gender maps to "1" and any other value to "2".
        if ((GenderManager.DEFAULT_GENDER == gender)) {
            this.gender = "1";
        } else {
            this.gender = "2";
        }
    }

    public boolean saveEqualizer(VoiceEqualizer entity) {
        if (entity == null) {
            return false;
        }
        // The DAO returns the new row id; only a positive id counts as saved and triggers
        // listeners.
        long generatedId = voiceEqualizerDao.insert(entity);
        boolean b = generatedId > 0;

        if (b) {
            notifyListeners();
        }
        return b;
    }

    public void updateEqualizer(VoiceEqualizer entity) {
        if (entity == null) {
            return;
        }
        // Update and delete notify listeners without checking whether any row changed.
        voiceEqualizerDao.update(entity);
        notifyListeners();
    }

    public void deleteEqualizer(VoiceEqualizer entity) {
        if (entity == null) {
            return;
        }
        voiceEqualizerDao.delete(entity);
        notifyListeners();
    }

    public List<VoiceEqualizer> getAllEqualizers() {
        List<VoiceEqualizer> datas = voiceEqualizerDao.queryBuilder().list();
        if (datas == null) {
            return null;
        }

        // Sorts the returned list in place.
        Collections.sort(datas, sortComparator);
        return datas;
    }

    public List<VoiceEqualizer> loadEqualizers() {
        List<VoiceEqualizer> datas = voiceEqualizerDao.queryBuilder().list();
        if (datas == null) {
            Logger.info(TAG, "query===datas==null");
            return null;
        }

        // Same query and sort as getAllEqualizers, with the result size logged.
        Logger.info(TAG, "query===datas==size===" + datas.size());
        Collections.sort(datas, sortComparator);
        return datas;
    }

    public boolean clearEqualizers() {
        // Removes every row and always reports true.
        voiceEqualizerDao.deleteAll();
        notifyListeners();
        return true;
    }

    public String getDatabasePath() {
        return databaseManager.getDatabase().getPath();
    }

    public void addListener(VoiceEqualizerListener listener) {
        // No duplicate check: a listener added twice is called twice per change.
        listeners.add(listener);
    }

    public void removeListener(VoiceEqualizerListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        // Listeners run on an executor thread, so any UI work in onDataChanged has to be posted to
        // the main thread.
        ExecutorManager.getCommonExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Iterator<VoiceEqualizerListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    VoiceEqualizerListener listener = iterator.next();
                    listener.onDataChanged();
                }
            }
        });
    }

    public String getTableName() {
        return "VOICE_EQUALIZER";
    }

    /**
     * Null entries sort last, the rest by ascending sortIndex: indexes 3, 1 and a null entry order
     * as 1, 3, null.
     */
    private Comparator<? super VoiceEqualizer> sortComparator = new Comparator<VoiceEqualizer>() {
        @Override
        public int compare(VoiceEqualizer o1, VoiceEqualizer o2) {
            if (o1 == null) {
                return 1;
            }

            if (o2 == null) {
                return -1;
            }

            if (o1.getSortIndex() < o2.getSortIndex()) {
                return -1;
            } else if (o1.getSortIndex() > o2.getSortIndex()) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    public interface VoiceEqualizerListener {
        void onDataChanged();
    }

    private void registerSyncReceiver() {
        // On this local action every stored equalizer gets like set to 1, the list is written back
        // in one transaction, and listeners are notified.
        IntentFilter filter = new IntentFilter("e2fc2de5382ed");

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                List<VoiceEqualizer> list = VoiceEqualizerManager.this.getAllEqualizers();

                for (VoiceEqualizer equalizer: list) {
                    equalizer.setLike(1);
                }

                voiceEqualizerDao.updateInTx(list);

                notifyListeners();
            }
        }, filter);
    }

    private void registerGenderReceiver() {
        IntentFilter filter = new IntentFilter("ACTION_GENDER_CHANGE");

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra counts as the default gender, so gender becomes "1".
                int newGender = intent.getIntExtra("KEY_NEW_GENDER", GenderManager.DEFAULT_GENDER);
                setGender(newGender);
            }
        }, filter);
    }
}
