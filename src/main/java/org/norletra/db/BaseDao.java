/*
 * Wraps a greenDAO AbstractDao with null-tolerant insert, update, delete and load calls, and fans
 * out change notifications. Most writes that change data submit one task to the shared common
 * executor, and that task calls every registered DataChangeListener, so listeners run on the
 * executor's thread after the write has returned.
 */
package org.norletra.db;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.greendao.AbstractDao;
import org.norletra.util.ExecutorManager;

/**
 * 数据库oparetor 基类 实现一些通用的数据库相关oparetor
 */
public abstract class BaseDao<T> {

    protected AbstractDao dao;
    /**
     * Copy-on-write list, so the executor task can iterate it while other threads add or remove
     * listeners without a ConcurrentModificationException.
     */
    private List<DataChangeListener> listeners = new CopyOnWriteArrayList<DataChangeListener>();

    public BaseDao(AbstractDao dao) {
        this.dao = dao;
    }

    public boolean insertInTx(Iterable<T> entities) {
        dao.insertOrReplaceInTx(entities);
        return true;
    }

    /**
     * Returns 0 for null without touching the database. Otherwise it returns the row id from
     * insertOrReplace and notifies only when that id is positive.
     */
    public long insert(T entity) {
        if (entity == null) {
            return 0;
        }

        long rowId = dao.insertOrReplace(entity);
        if (rowId > 0) {
            // 数据库改变，通知数据改变
            notifyListeners();
        }
        return rowId;
    }

    public void update(T entity) {
        if (entity == null) {
            return;
        }
        dao.update(entity);
        notifyListeners();
    }

    public void updateInTx(Iterable<T> entities) {
        dao.updateInTx(entities);
        notifyListeners();
    }

    public void delete(T entity) {
        if (entity == null) {
            return;
        }
        dao.delete(entity);
        notifyListeners();
    }

    public void deleteByKey(Long id) {
        if (id == null) {
            return;
        }
        dao.deleteByKey(id);
        notifyListeners();
    }

    public long count() {
        return dao.queryBuilder().count();
    }

    public List<T> loadAll() {
        return dao.queryBuilder().list();
    }

    public T load(long id) {
        return (T) (dao.loadByRowId(id));
    }

    public boolean deleteAll() {
        dao.deleteAll();
        notifyListeners();
        return true;
    }

    /**
     * 数据变化接口，监听数据改变
     */
    public interface DataChangeListener {

        /**
         * 数据库改变通知
         */
        void onDataChanged();
    }

    public void addListener(DataChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DataChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * The notification is queued rather than called inline. A listener that queries this DAO
     * therefore runs outside the caller's write path and on another thread.
     */
    private void notifyListeners() {
        ExecutorManager.getCommonExecutor().submit(new Runnable() {
            @Override
            public void run() {
                for (DataChangeListener listener : listeners) {
                    listener.onDataChanged();
                }
            }
        });
    }


}
