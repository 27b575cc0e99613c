/*
 * Lazily created singleton over the VoiceType table of the shared DatabaseManager session. Its
 * listener, gender and broadcast handling follow VoiceEqualizerManager. Besides full reads it
 * filters P7 against the current gender string, type together with gender, and the creator column.
 * Every read is sorted by a multi-level comparator on P5, P6 and id. Insert, update, delete, clear
 * and the sync broadcast notify listeners on the common executor; deleteById does not.
 */
package org.norletra.manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.norletra.db.DatabaseManager;
import org.norletra.db.entity.DaoSession;
import org.norletra.db.entity.VoiceType;
import org.norletra.db.entity.VoiceTypeDao;
import org.norletra.util.ExecutorManager;

public class VoiceTypeManager {

    @SuppressLint("StaticFieldLeak")
    private static VoiceTypeManager instance;

    private Context context;

    private DatabaseManager databaseManager;

    private VoiceTypeDao voiceTypeDao;

    private List<VoiceTypeListener> listeners = new ArrayList<>();

    private String gender;

    private VoiceTypeManager(Context context) {
        this.context = context.getApplicationContext();

        databaseManager = DatabaseManager.getInstance(this.context);
        DaoSession daoSession = databaseManager.getDaoSession();
        voiceTypeDao = daoSession.getVoiceTypeDao();

        // Seeds the gender used by the filtered queries; the receiver registered next keeps it
        // current.
        setGender(GenderManager.getInstance().getGender());
        registerGenderReceiver();
        registerSyncReceiver();
    }

    public static synchronized VoiceTypeManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceTypeManager(context);
        }
        return instance;
    }

    public void setGender(int gender) {
        // The default gender becomes "1" and any other "2", the values compared against P7.
        if ((GenderManager.DEFAULT_GENDER == gender)) {
            this.gender = "1";
        } else {
            this.gender = "2";
        }
    }

    public boolean saveType(VoiceType entity) {
        if (entity == null) {
            return false;
        }
        long generatedId = voiceTypeDao.insert(entity);
        // Only a positive generated row id counts as saved and triggers listeners.
        boolean b = generatedId > 0;

        if (b) {
            notifyListeners();
        }
        return b;
    }

    public void updateType(VoiceType entity) {
        if (entity == null) {
            return;
        }
        voiceTypeDao.update(entity);
        notifyListeners();
    }

    public void deleteType(VoiceType entity) {
        if (entity == null) {
            return;
        }
        voiceTypeDao.delete(entity);
        notifyListeners();
    }

    public void deleteById(long id) {
        // Deletes straight in the database by id; listeners are not notified and already loaded
        // entity instances are not detached.
        voiceTypeDao.queryBuilder().where(VoiceTypeDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public List<VoiceType> getAllTypes() {
        List<VoiceType> datas = voiceTypeDao.queryBuilder().list();
        if (datas == null) {
            return null;
        }

        Collections.sort(datas, sortComparator);
        return datas;
    }

    public List<VoiceType> getTypesByGender() {
        // Uses the gender at call time, so a gender broadcast changes what the next call returns.
        List<VoiceType> datas = voiceTypeDao.queryBuilder().where(VoiceTypeDao.Properties.P7.eq((Object) gender)).list();
        if (datas == null) {
            return null;
        }

        Collections.sort(datas, sortComparator);
        return datas;
    }

    public List<VoiceType> getTypesByTypeAndGender(int type) {
        // Both conditions must hold: the given type and the current gender.
        List<VoiceType> datas = voiceTypeDao.queryBuilder().where(VoiceTypeDao.Properties.Type.eq(type), VoiceTypeDao.Properties.P7.eq((Object) gender)).list();
        if (datas == null) {
            return null;
        }

        Collections.sort(datas, sortComparator);
        return datas;
    }

    public List<VoiceType> getCreatorTypes() {
        List<VoiceType> datas = voiceTypeDao.queryBuilder().where(VoiceTypeDao.Properties.Creator.eq(2)).list();
        if (datas == null) {
            return null;
        }

        Collections.sort(datas, sortComparator);
        return datas;
    }

    public boolean clearTypes() {
        voiceTypeDao.deleteAll();
        notifyListeners();
        return true;
    }

    public String getDatabasePath() {
        return databaseManager.getDatabase().getPath();
    }

    public void addListener(VoiceTypeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(VoiceTypeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run on an executor thread, not the caller's, so UI work in onDataChanged has to be
     * posted to the main thread.
     */
    private void notifyListeners() {
        ExecutorManager.getCommonExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Iterator<VoiceTypeListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    VoiceTypeListener listener = iterator.next();
                    listener.onDataChanged();
                }
            }
        });
    }

    public String getTableName() {
        return "VOICE_TYPE";
    }

    /**
     * Ordering: null entries last, then by P5 with 0 after everything and 99999 after every other
     * nonzero value, then by P6, then by ascending id.
     */
    private Comparator<? super VoiceType> sortComparator = new Comparator<VoiceType>() {
        @Override
        public int compare(VoiceType o1, VoiceType o2) {
            if (o1 == null) {
                return 1;
            }

            if (o2 == null) {
                return -1;
            }

            // Example: P5 values 3, 0, 99999 and 1 sort as 1, 3, 99999, 0, since 0 loses even to
            // 99999.
            int p1 = (int) o1.getP5();
            int p2 = (int) o2.getP5();

            if (p1 == 0 && p2 != 0) {
                return 1;
            }

            if (p1 != 0 && p2 == 0) {
                return -1;
            }

            if (p1 == 99999 && p2 != 99999) {
                return 1;
            }

            if (p2 == 99999 && p1 != 99999) {
                return -1;
            }

            if (p1 != p2) {
                if (p1 <= p2) {
                    return -1;
                } else {
                    return 1;
                }
            }

            String p61 = o1.getP6();
            String p62 = o2.getP6();
            // A null P6 sorts ahead of a non-null one.
            if (p61 == null && p62 != null) {
                return -1;
            }
            if(p62 == null && p61 != null){
                return 1;
            }
            // The arguments are swapped in compareTo, so non-null P6 values sort in descending
            // order: "b" ahead of "a".
            if (p61 != null && !p61.equals(p62)) {
                return p62.compareTo(p61);
            }

            Long id1 = o1.getId();
            Long id2 = o2.getId();

            // Equal ids return -1 rather than 0, so this comparator never reports two entries as
            // equal.
            if (id1 <= id2) {
                return -1;
            } else {
                return 1;
            }
        }
    };

    public interface VoiceTypeListener {
        void onDataChanged();
    }

    private void registerSyncReceiver() {
        // On this local action every stored type gets like set to 1 and the list is written back
        // in one transaction before listeners are notified.
        IntentFilter filter = new IntentFilter("e2fc2de5382ed");

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                List<VoiceType> list = VoiceTypeManager.this.getAllTypes();

                for (VoiceType type: list) {
                    type.setLike(1);
                }

                voiceTypeDao.updateInTx(list);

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
                // A missing extra counts as the default gender, giving "1".
                int newGender = intent.getIntExtra("KEY_NEW_GENDER", GenderManager.DEFAULT_GENDER);
                setGender(newGender);
            }
        }, filter);
    }
}
