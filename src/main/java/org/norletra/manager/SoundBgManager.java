/*
 * Manages the table of background-sound rows: insert, update, delete, id lookup and a sorted full
 * listing. Each write is followed by listener callbacks on the common executor. A single instance
 * built from the application context also registers two local broadcast receivers, one tracking
 * gender into maleType and one marking every row as liked. getAll orders rows by category value
 * first, with the none and remote kinds ahead of the rest, then by sortIndex.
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

import org.norletra.bean.MusicFile;
import org.norletra.db.DatabaseManager;
import org.norletra.db.entity.SoundBgEntity;
import org.norletra.db.entity.SoundBgEntityDao;
import org.norletra.util.ExecutorManager;

public class SoundBgManager {

    private static final String TAG = "r";
    @SuppressLint("StaticFieldLeak")
    private static SoundBgManager sInstance;
    private DatabaseManager dbHelper;
    private SoundBgEntityDao soundBgDao;
    private Context appContext;
    /**
     * Holds "1" for GenderManager.DEFAULT_GENDER and "2" otherwise; the gender receiver keeps it
     * current.
     */
    private String maleType;
    private List<ChangeListener> listeners = new ArrayList<>();

    private SoundBgManager(Context context) {
        this.appContext = context.getApplicationContext();
        dbHelper = DatabaseManager.getInstance(appContext);
        soundBgDao = dbHelper.getDaoSession().getSoundBgEntityDao();
        setGender(GenderManager.getInstance().getGender());

        registerGenderReceiver();
        registerLikeUpdateReceiver();
    }

    /**
     * The first call's context fixes the instance; synchronized, so only one is built.
     */
    public static synchronized SoundBgManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SoundBgManager(context);
        }
        return sInstance;
    }

    public void setGender(int gender) {
        if (GenderManager.DEFAULT_GENDER == gender) {
            maleType = "1";
        } else {
            maleType = "2";
        }
    }

    /**
     * Null returns false; a positive id from the DAO counts as success and notifies listeners.
     */
    public boolean insert(SoundBgEntity entity) {
        boolean success = false;
        if (entity == null) return success;
        long id = soundBgDao.insert(entity);
        if (id > 0) success = true;
        if (success) {
            notifyListeners();
        }
        return success;
    }

    /**
     * Uses the musicFile's lastModified value as the row id and copies its starred flag into
     * hadWatchAd. A missing row is skipped, and unlike update this writes without notifying
     * listeners.
     */
    public void updateWatchAdState(MusicFile musicFile) {
        SoundBgEntity soundBgEntity = getById(musicFile.getLastModified());
        if (soundBgEntity != null) {
            soundBgEntity.setHadWatchAd(musicFile.isStarred());
            soundBgDao.update(soundBgEntity);
        }
    }

    public void update(SoundBgEntity entity) {
        if (entity == null) {
            return;
        }
        soundBgDao.update(entity);
        notifyListeners();
    }

    public void delete(SoundBgEntity entity) {
        if (entity == null) {
            return;
        }
        soundBgDao.delete(entity);
        notifyListeners();
    }

    /**
     * Primary-key lookup that returns the first match or null.
     */
    public SoundBgEntity getById(long id) {
        List<SoundBgEntity> list = soundBgDao
                .queryBuilder()
                .where(SoundBgEntityDao.Properties.Id.eq(id))
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public List<SoundBgEntity> getAll() {
        List<SoundBgEntity> list = soundBgDao
                .queryBuilder()
                .list();
        if (list == null) {
            return null;
        }
        Collections.sort(list, typeComparator);
        return list;
    }

    /**
     * Rows with different values are ordered by compareCategory, and rows with the same value by
     * ascending sortIndex, with equal indexes comparing as 0. Null entries sort last.
     */
    private Comparator<? super SoundBgEntity> typeComparator = new Comparator<SoundBgEntity>() {
        @Override
        public int compare(SoundBgEntity o1, SoundBgEntity o2) {
            if (o1 == null) {
                return 1;
            } else if (o2 == null) {
                return -1;
            }
            int type1 = o1.getValue();
            int type2 = o2.getValue();
            if (type1 != type2) {
                return compareCategory(type1, type2);
            }

            long index1 = o1.getSortIndex();
            long index2 = o2.getSortIndex();
            return index1 < index2 ? -1 : (index1 == index2 ? 0 : 1);
        }
    };

    /**
     * Only reached when type1 != type2, so at most one side can be KIND_NONE or KIND_REMOTE. The
     * order is KIND_NONE first, then KIND_REMOTE, then the remaining kinds by ascending value.
     * Example: type1 KIND_REMOTE against type2 KIND_NONE fails the first check and returns 1 at
     * the KIND_NONE check on type2, so the none row goes first.
     */
    private int compareCategory(int type1, int type2) {
        if (type1 == MusicFile.KIND_NONE) {
            return -1;
        }
        if (type2 == MusicFile.KIND_NONE) {
            return 1;
        }
        if (type1 == MusicFile.KIND_REMOTE) {
            return -1;
        }
        if (type2 == MusicFile.KIND_REMOTE) {
            return 1;
        }
        // Never returns 0, because the two values differ here.
        return type1 < type2 ? -1 : 1;
    }

    /**
     * Deletes every row and always reports true.
     */
    public boolean clearAll() {
        soundBgDao.deleteAll();
        notifyListeners();
        return true;
    }

    public String getDatabasePath() {
        return dbHelper.getDatabase().getPath();
    }

    public String getTableName() {
        return "SOUND_BG_ENTITY";
    }

    public void addListener(SoundBgManager.ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SoundBgManager.ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Runs each registered listener on the executor thread after the write call has returned.
     */
    private void notifyListeners() {
        ExecutorManager.getCommonExecutor().submit(new Runnable() {
            @Override
            public void run() {
                for (SoundBgManager.ChangeListener listener : listeners) {
                    listener.onChanged();
                }
            }
        });
    }

    public interface ChangeListener {
        void onChanged();
    }

    /**
     * On this broadcast every row gets isLike true, written in one transaction, and listeners are
     * then told.
     */
    private void registerLikeUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter("e2fc2de5382ed");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //将所有背景音的喜欢字段设为 true
                List<SoundBgEntity> allTypes = getAll();
                for (SoundBgEntity soundBgEntity : allTypes) {
                    soundBgEntity.setIsLike(true);
                }
                soundBgDao.updateInTx(allTypes);
                notifyListeners();
            }
        }, intentFilter);
    }

    private void registerGenderReceiver() {
        IntentFilter intentFilter = new IntentFilter("ACTION_GENDER_CHANGE");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra falls back to DEFAULT_GENDER, giving maleType "1".
                int gender = intent.getIntExtra("KEY_NEW_GENDER", GenderManager.DEFAULT_GENDER);
                setGender(gender);
            }
        }, intentFilter);
    }
}
