/*
 * Wraps the table of pack watch-ad records with insert, update, delete and lookup calls over one
 * DAO from the shared database. A single instance, created from the application context on first
 * use, holds the DAO and a listener list. Each write that goes through schedules one round of
 * listener callbacks on the common executor. Lookups return the first matching row or null.
 */
package org.norletra.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.norletra.db.DatabaseManager;
import org.norletra.db.entity.PackWatchAdEntity;
import org.norletra.db.entity.PackWatchAdEntityDao;
import org.norletra.util.ExecutorManager;

public class PackWatchAdManager {
    private static final String TAG = "q";
    @SuppressLint("StaticFieldLeak")
    private static PackWatchAdManager sInstance;
    private DatabaseManager dbHelper;
    private PackWatchAdEntityDao packWatchAdDao;
    private Context appContext;
    private List<ChangeListener> listeners = new ArrayList<>();

    private PackWatchAdManager(Context context) {
        this.appContext = context.getApplicationContext();
        dbHelper = DatabaseManager.getInstance(appContext);
        packWatchAdDao = dbHelper.getDaoSession().getPackWatchAdEntityDao();
    }

    /**
     * Synchronized, so concurrent first calls build only one instance; the first caller's context
     * is the one used.
     */
    public static synchronized PackWatchAdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PackWatchAdManager(context);
        }
        return sInstance;
    }

    /**
     * Null returns false; only a positive id from the DAO counts as success and triggers
     * notification.
     */
    public boolean insert(PackWatchAdEntity entity) {
        boolean success = false;
        if (entity == null) return success;
        long id = packWatchAdDao.insert(entity);
        if (id > 0) success = true;
        if (success) {
            notifyListeners();
        }
        return success;
    }

    public void update(PackWatchAdEntity entity) {
        if (entity == null) {
            return;
        }
        packWatchAdDao.update(entity);
        notifyListeners();
    }

    /**
     * A null entity is ignored without notifying.
     */
    public void delete(PackWatchAdEntity entity) {
        if (entity == null) {
            return;
        }
        packWatchAdDao.delete(entity);
        notifyListeners();
    }

    /**
     * If several rows share a packId, the first in query order is returned; no ordering is
     * applied.
     */
    public PackWatchAdEntity getByPackId(int packId) {
        List<PackWatchAdEntity> list = packWatchAdDao
                .queryBuilder()
                .where(PackWatchAdEntityDao.Properties.PackId.eq(packId))
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public PackWatchAdEntity getById(long id) {
        List<PackWatchAdEntity> list = packWatchAdDao
                .queryBuilder()
                .where(PackWatchAdEntityDao.Properties.Id.eq(id))
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns rows in the DAO's query order, unsorted.
     */
    public List<PackWatchAdEntity> getAll() {
        List<PackWatchAdEntity> list = packWatchAdDao
                .queryBuilder()
                .list();
        if (list == null) {
            return null;
        }
        return list;
    }

    /**
     * Deletes every row and always reports true.
     */
    public boolean clearAll() {
        packWatchAdDao.deleteAll();
        notifyListeners();
        return true;
    }

    public String getDatabasePath() {
        return dbHelper.getDatabase().getPath();
    }

    public String getTableName() {
        return "PACK_WATCH_AD_ENTITY";
    }

    public void addListener(PackWatchAdManager.ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PackWatchAdManager.ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Callbacks run on the executor thread, not the caller's, after the write call has returned.
     */
    private void notifyListeners() {
        ExecutorManager.getCommonExecutor().submit(new Runnable() {
            @Override
            public void run() {
                for (PackWatchAdManager.ChangeListener listener : listeners) {
                    listener.onChanged();
                }
            }
        });
    }

    public interface ChangeListener {
        void onChanged();
    }
}
