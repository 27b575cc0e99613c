/*
 * Keeps cartoon effect records in the local database through one shared DAO. After single-record
 * writes, it tells registered listeners on a background executor. A process-wide instance is built
 * lazily from the application context, so callers may pass any Context. queryAll returns rows
 * sorted by entity index with the same comparator that sortList applies to caller lists.
 * copyReserveFields and clearMm build on queryAll to carry over or reset per-record fields.
 */
package org.norletra.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.san.fushion.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.norletra.db.DatabaseManager;
import org.norletra.db.entity.CartoonEffectEntity;
import org.norletra.db.entity.CartoonEffectEntityDao;
import org.norletra.util.ExecutorManager;

public class CartoonEffectManager {
    @SuppressLint("StaticFieldLeak")
    private static CartoonEffectManager instance;
    private static final String TAG = "c";
    private Context context;
    private DatabaseManager dbHelper;
    private CartoonEffectEntityDao cartoonEffectDao;
    private List<DataChangeListener> listeners = new ArrayList<>();

    private CartoonEffectManager(Context context) {
        this.context = context.getApplicationContext();
        dbHelper = DatabaseManager.getInstance(this.context);
        cartoonEffectDao = dbHelper.getDaoSession().getCartoonEffectEntityDao();
    }

    /**
     * Synchronized, so two threads calling at first use build only one instance; the context
     * passed on any later call is ignored.
     */
    public static synchronized CartoonEffectManager getInstance(final Context context) {
        if (instance == null) {
            instance = new CartoonEffectManager(context);
        }
        return instance;
    }

    public boolean insert(CartoonEffectEntity cartoonEffect) {
        return insert(cartoonEffect, true);
    }

    /**
     * Returns true only when the DAO's insert result is positive. Listeners are told only in that
     * case, and only when needNotify is set.
     */
    public boolean insert(CartoonEffectEntity cartoonEffect, boolean needNotify) {
        if (cartoonEffect == null) {
            return false;
        }
        boolean r = cartoonEffectDao.insert(cartoonEffect) > 0;
        if (r && needNotify) {
            notifyListeners();
        }
        return r;
    }

    /**
     * Inserts each element with notification turned off and does not notify at the end. A caller
     * that wants listeners updated after a batch must call notifyListeners itself. A null or empty
     * list is a no-op.
     */
    public void insertAll(List<CartoonEffectEntity> cartoonEffects) {
        if (cartoonEffects == null || cartoonEffects.size() <= 0) {
            return;
        }
        for (int i = 0, size = cartoonEffects.size(); i < size; i++) {
            insert(cartoonEffects.get(i), false);
        }
    }

    public void update(CartoonEffectEntity cartoonEffect) {
        if (cartoonEffect == null) {
            return;
        }
        cartoonEffectDao.update(cartoonEffect);
        notifyListeners();
    }

    public void delete(CartoonEffectEntity cartoonEffect) {
        if (cartoonEffect == null) {
            return;
        }
        cartoonEffectDao.delete(cartoonEffect);
        notifyListeners();
    }

    /**
     * Returns the first row whose Id equals the argument, or null when no row matches.
     */
    public CartoonEffectEntity queryById(long id) {
        List<CartoonEffectEntity> results = cartoonEffectDao.queryBuilder()
                .where(CartoonEffectEntityDao.Properties.Id.eq(id)).list();
        if (results != null && results.size() > 0) {
            return results.get(0);
        } else {
            return null;
        }
    }

    /**
     * The fetched list is sorted in place with orderComparator before it is returned.
     */
    public List<CartoonEffectEntity> queryAll() {
        List<CartoonEffectEntity> results = cartoonEffectDao.queryBuilder().list();
        if (results == null) {
            return null;
        }
        Collections.sort(results, orderComparator);
        return results;
    }

    public void sortList(List<CartoonEffectEntity> effects) {
        if (effects == null) {
            return;
        }
        Collections.sort(effects, orderComparator);
    }

    /**
     * Null entities sort last. An index of 0 sorts after every nonzero index, and 99999 sorts
     * after every other nonzero value; all other indices sort ascending. Example: indices 3, 0,
     * 99999, 1 sort as 1, 3, 99999, 0, because the zero check runs before the 99999 check.
     */
    private Comparator<? super CartoonEffectEntity> orderComparator = new Comparator<CartoonEffectEntity>() {
        @Override
        public int compare(CartoonEffectEntity o1, CartoonEffectEntity o2) {
            return compareEntities(o1, o2);
        }

        public int compareEntities(CartoonEffectEntity o1, CartoonEffectEntity o2) {
            if (o1 == null) {
                return 1;
            }
            if (o2 == null) {
                return -1;
            }
            int r = 0;
            int order1 = o1.getIndex();
            int order2 = o2.getIndex();
            //没有配置排序的元素放在后面
            if (order1 == 0 && order2 != 0) {
                return 1;
            }
            if (order1 != 0 && order2 == 0) {
                return -1;
            }
            // 序号为99999的元素放在后面
            if (order1 == 99999 && order2 != 99999) {
                return 1;
            }
            if (order2 == 99999 && order1 != 99999) {
                return -1;
            }
            // Equal indices return 0, and Collections.sort is stable, so such entities keep their
            // incoming order.
            if (order1 != order2) {
                r = order1 > order2 ? 1 : -1;
            }
            return r;
        }
    };

    /**
     * 把已有记录的ReserveP2字段复制到新列表中cartoonId相同的元素
     */
    public void copyReserveFields(List<CartoonEffectEntity> cartoonEffects) {
        // cartoonEffects must not be null. Each stored record gives its ReserveP2 to only the
        // first new entity with the same cartoonId, because the inner loop breaks on the first
        // match. New entities with no stored match keep the value they already had.
        List<CartoonEffectEntity> oldList = queryAll();
        if (oldList == null) {
            Logger.debug(TAG, "updateHadWatchAdField_olds==null");
            return;
        }

        for (int i = 0; i < oldList.size(); i++) {
            for (int j = 0; j < cartoonEffects.size(); j++) {
                if (oldList.get(i).getCartoonId() == cartoonEffects.get(j).getCartoonId()) {
                    cartoonEffects.get(j).setReserveP2(oldList.get(i).getReserveP2());
                    break;
                }
            }
        }
    }

    /**
     * 清空所有记录的mm字段
     */
    public boolean clearMm() {
        // Writes every record back in one transaction through updateInTx and returns true without
        // checking any result. No listener is notified.
        List<CartoonEffectEntity> cartoonEffects = queryAll();
        for (int i = 0; i < cartoonEffects.size(); i++) {
            cartoonEffects.get(i).setMm("");
        }
        cartoonEffectDao.updateInTx(cartoonEffects);
        return true;
    }

    /**
     * Returns true unconditionally and, unlike update and delete, does not notify listeners.
     */
    public boolean deleteAll() {
        cartoonEffectDao.deleteAll();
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
     * Listeners run on the common executor rather than the caller's thread, so a write returns
     * before onDataChanged has run.
     */
    public void notifyListeners() {
        ExecutorManager.getCommonExecutor().submit(new Runnable() {
            public void run() {
                for (DataChangeListener listener : listeners) {
                    listener.onDataChanged();
                }
            }
        });
    }

    public interface DataChangeListener {
        void onDataChanged();
    }

    public String getTableName() {
        return "CARTOON_EFFECT_ENTITY";
    }


}
