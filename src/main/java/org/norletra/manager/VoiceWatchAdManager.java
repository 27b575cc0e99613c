/*
 * Stores voice watch-ad records in the local database through one shared DAO. After each write, it
 * notifies registered listeners on a background executor. The single instance is created lazily
 * from the application context. save goes through the DAO's insertOrReplace rather than insert.
 * Lookups by pack id, by id and of the whole table return the DAO's lists without sorting them.
 */
package org.norletra.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.norletra.db.DatabaseManager;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.db.entity.VoiceWatchAdEntityDao;
import org.norletra.util.ExecutorManager;

public class VoiceWatchAdManager {
    private static final String TAG = "ab";
    @SuppressLint("StaticFieldLeak")
    private static VoiceWatchAdManager instance;
    private Context context;
    private DatabaseManager dbHelper;
    private VoiceWatchAdEntityDao voiceWatchAdDao;
    private List<DataChangeListener> listeners = new ArrayList<>();

    private VoiceWatchAdManager(Context context) {
        this.context = context.getApplicationContext();
        dbHelper = DatabaseManager.getInstance(this.context);
        voiceWatchAdDao = dbHelper.getDaoSession().getVoiceWatchAdEntityDao();
    }

    /**
     * Synchronized, so only one instance is ever created; the context passed on any later call is
     * ignored.
     */
    public static synchronized VoiceWatchAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceWatchAdManager(context);
        }
        return instance;
    }

    public boolean save(VoiceWatchAdEntity VoiceWatchAd) {
        if (VoiceWatchAd == null) {
            return false;
        }
        // Listeners are notified only when the DAO returns a positive value.
        boolean r = voiceWatchAdDao.insertOrReplace(VoiceWatchAd) > 0;
        if (r) {
            notifyListeners();
        }
        return r;
    }

    public void update(VoiceWatchAdEntity VoiceWatchAd) {
        if (VoiceWatchAd == null) {
            return;
        }
        voiceWatchAdDao.update(VoiceWatchAd);

        notifyListeners();
    }

    public void delete(VoiceWatchAdEntity VoiceWatchAd) {
        if (VoiceWatchAd == null) {
            return;
        }

        voiceWatchAdDao.delete(VoiceWatchAd);

        notifyListeners();
    }

    /**
     * Returns the rows whose PackId equals id, in the order the DAO gives them.
     */
    public List<VoiceWatchAdEntity> queryByPackId(int id) {
        return voiceWatchAdDao.queryBuilder().where(VoiceWatchAdEntityDao.Properties.PackId.eq(id)).list();
    }

    /**
     * Returns the first row whose Id matches, or null when there is none.
     */
    public VoiceWatchAdEntity queryById(long id) {
        List<VoiceWatchAdEntity> results = voiceWatchAdDao.queryBuilder()
                .where(VoiceWatchAdEntityDao.Properties.Id.eq(id)).list();
        if (results != null && results.size() > 0) {
            return results.get(0);
        } else {
            return null;
        }
    }

    public List<VoiceWatchAdEntity> queryAll() {
        List<VoiceWatchAdEntity> results = voiceWatchAdDao.queryBuilder().list();
        if (results == null) {
            return null;
        }
        return results;
    }

    /**
     * Returns true unconditionally and notifies listeners even if the table was already empty.
     */
    public boolean deleteAll() {
        voiceWatchAdDao.deleteAll();
        notifyListeners();
        return true;
    }

    public String getDbPath() {
        return dbHelper.getDatabase().getPath();
    }

    public void addListener(DataChangeListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(DataChangeListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Private, so only this class's own writes trigger notifications. Listeners run on the common
     * executor after the write has already returned.
     */
    private void notifyListeners() {
        ExecutorManager.getCommonExecutor().submit(new Runnable() {
            public void run() {
                for (DataChangeListener listener : listeners) {
                    listener.onDataChanged();
                }
            }
        });
    }

    /**
     * Invoked off the caller's thread after any save, update, delete or deleteAll.
     */
    public interface DataChangeListener {
        void onDataChanged();
    }

    public String getTableName() {
        return "VOICE_WATCH_AD_ENTITY";
    }


}
