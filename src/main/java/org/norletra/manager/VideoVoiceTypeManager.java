/*
 * Keeps a single, process-wide store of VideoVoiceType rows on top of a DAO obtained from
 * DatabaseManager. Every read returns its rows reordered by typeComparator. Every successful write
 * queues one task on the shared common executor, and that task calls each registered
 * ChangeListener. The constructor reads the current gender into genderKey and registers two local
 * broadcast receivers. One keeps genderKey in step with gender-change broadcasts. The other marks
 * every stored row as liked in one transaction.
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
import java.util.List;

import org.norletra.db.DatabaseManager;
import org.norletra.db.entity.VideoVoiceType;
import org.norletra.db.entity.VideoVoiceTypeDao;
import org.norletra.util.ExecutorManager;

public class VideoVoiceTypeManager {
    public interface ChangeListener {
        void onChanged();
    }

    private Context context;
    private DatabaseManager dbHelper;
    private VideoVoiceTypeDao dao;
    private List<ChangeListener> listeners = new ArrayList<>();
    private String genderKey;

    /**
     * Null entries sort last. P5 is cast to int and used as an index: 0 goes after every nonzero
     * index, 99999 goes after the other nonzero indices, and the rest sort ascending. Equal
     * indices fall back to P6 compared as strings, in descending order, with a null P6 first.
     * Example: indices [0, 5, 99999, 2] sort to [2, 5, 99999, 0].
     */
    private Comparator<? super VideoVoiceType> typeComparator = new Comparator<VideoVoiceType>() {
        @Override
        public int compare(VideoVoiceType type1, VideoVoiceType type2) {
            if (type1 == null) {
                return 1;
            } else if (type2 == null) {
                return -1;
            } else {
                int index1 = (int) type1.getP5();
                int index2 = (int) type2.getP5();
                if (index1 == 0 && index2 != 0) {
                    return 1;
                } else if (index1 != 0 && index2 == 0) {
                    return -1;
                }
                else if (index1 == 99999 && index2 != 99999) {
                    return 1;
                } else if (index2 == 99999 && index1 != 99999) {
                    return -1;
                } else if (index1 != index2) {
                    return index1 <= index2 ? -1 : 1;
                } else { //index == index
                    String time1 = type1.getP6();
                    String time2 = type2.getP6();
                    if (time1 == null) {
                        return time2 == null ? 0 : -1;
                    }
                    if (time2 == null) {
                        return 1;
                    }
                    return time2.compareTo(time1);
                }
            }
        }
    };

    /**
     * The static instance lives as long as the process, and the constructor stores only the
     * application context in it.
     */
    @SuppressLint("StaticFieldLeak")
    private static VideoVoiceTypeManager instance;
    private VideoVoiceTypeManager(Context context) {
        // The application context is kept so that the singleton holds no reference to the Activity
        // or Service that first called getInstance.
        this.context = context.getApplicationContext();
        dbHelper = DatabaseManager.getInstance(this.context);
        dao = dbHelper.getDaoSession().getVideoVoiceTypeDao();
        // genderKey is seeded here from GenderManager, because the receiver registered next only
        // reacts to later changes.
        updateGender(GenderManager.getInstance().getGender());
        registerGenderReceiver();
        registerLikeReceiver();
    }

    /**
     * The method is synchronized so that concurrent first calls build only one instance. The
     * Context passed on any later call is ignored.
     */
    public static synchronized VideoVoiceTypeManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoVoiceTypeManager(context);
        }
        return instance;
    }

    /**
     * Every gender value other than DEFAULT_GENDER maps to "2", including unknown ones.
     */
    public void updateGender(int gender) {
        if (GenderManager.DEFAULT_GENDER == gender) {
            genderKey = "1";
        } else {
            genderKey = "2";
        }
    }

    public boolean add(VideoVoiceType type) {
        if (type == null) {
            return false;
        }
        // A positive value returned by insert counts as success, and listeners are notified only
        // in that case.
        boolean result = dao.insert(type) > 0;
        if (result) {
            notifyListeners();
        }
        return result;
    }

    /**
     * For non-null input, listeners are notified after the DAO call without checking whether a row
     * was affected; delete below does the same.
     */
    public void update(VideoVoiceType type) {
        if (type == null) {
            return;
        }
        dao.update(type);
        notifyListeners();
    }

    public void delete(VideoVoiceType type) {
        if (type == null) {
            return;
        }
        dao.delete(type);
        notifyListeners();
    }

    /**
     * Uses the same query and ordering as getAllSorted. The returned list is sorted in place
     * before it is handed back.
     */
    public List<VideoVoiceType> getAll() {
        List<VideoVoiceType> list = dao.queryBuilder().list();
        if (list == null) {
            return null;
        }
        Collections.sort(list, typeComparator);
        return list;
    }

    public List<VideoVoiceType> getAllSorted() {
        List<VideoVoiceType> list = dao.queryBuilder().list();
        if (list == null) {
            return null;
        }
        Collections.sort(list, typeComparator);
        return list;
    }

    /**
     * Rows are filtered on the Type column equal to the argument, then ordered by typeComparator.
     */
    public List<VideoVoiceType> getByType(int type) {
        List<VideoVoiceType> list = dao.queryBuilder().where(VideoVoiceTypeDao.Properties.Type.eq(type)).list();
        if (list == null) {
            return null;
        }
        Collections.sort(list, typeComparator);
        return list;
    }

    /**
     * Always returns true and always notifies listeners, even when the table was already empty.
     */
    public boolean deleteAll() {
        dao.deleteAll();
        notifyListeners();
        return true;
    }

    public String getDbPath() {
        return dbHelper.getDatabase().getPath();
    }

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run on the common executor's thread, not on the caller's thread. Each write queues
     * its own task, so N writes produce N onChanged rounds.
     */
    private void notifyListeners() {
        ExecutorManager.getCommonExecutor().submit(new Runnable() {
            @Override
            public void run() {
                for (ChangeListener listener : listeners) {
                    listener.onChanged();
                }
            }
        });
    }


    /**
     * On receipt, every stored row has its like value set to 1, all rows are written in a single
     * transaction, and then one notification is sent.
     */
    private void registerLikeReceiver() {
        IntentFilter intentFilter = new IntentFilter("e2fc2de5382ed");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                List<VideoVoiceType> list = getAll();
                for (VideoVoiceType type : list) {
                    type.setLike(1);
                }
                dao.updateInTx(list);
                notifyListeners();
            }
        }, intentFilter);
    }
    private void registerGenderReceiver() {
        IntentFilter intentFilter = new IntentFilter("ACTION_GENDER_CHANGE");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When the extra is missing, the value falls back to DEFAULT_GENDER, which sets
                // genderKey to "1".
                int newGender = intent.getIntExtra("KEY_NEW_GENDER", GenderManager.DEFAULT_GENDER);
                updateGender(newGender);
            }
        }, intentFilter);
    }

    public String getTableName() {
        return "VIDEO_VOICE_TYPE";
    }
}
