/*
 * Keeps a process-wide store of voice-type rows in a DAO-backed table and tells registered
 * listeners after writes. One instance, built from the application context, holds the DAO, the
 * listener list and a maleType string derived from the current gender. Two local broadcast
 * receivers registered in the constructor update that gender and mark every row as liked. Rows are
 * split by creator (1 and 2) and type (1 and 2): saveAllTypes replaces creator-1 rows type by type
 * and, for type 1, first copies fields from the new list into matching creator-2 rows. Read
 * methods filter on these columns and sort with one shared comparator, and listener callbacks run
 * on the common executor, not on the caller's thread.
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
import java.util.concurrent.CopyOnWriteArrayList;

import org.norletra.db.DatabaseManager;
import org.norletra.db.entity.NewVoiceType;
import org.norletra.db.entity.NewVoiceTypeDao;
import org.norletra.util.ExecutorManager;

public class NewVoiceTypeManager {

    @SuppressLint("StaticFieldLeak")
    private static NewVoiceTypeManager instance;
    private DatabaseManager dbHelper;
    private NewVoiceTypeDao newVoiceTypeDao;
    /**
     * Copy-on-write, so a listener may be added or removed while notifyListeners iterates on the
     * executor thread.
     */
    private List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Application context, so the singleton does not keep an activity alive.
     */
    private Context appContext;
    /**
     * Holds "1" when the gender is GenderManager.DEFAULT_GENDER and "2" otherwise;
     * getTypesByGender and getVisibleTypes filter the MaleType column on it.
     */
    private String maleType;

    private NewVoiceTypeManager(Context context) {
        this.appContext = context.getApplicationContext();
        dbHelper = DatabaseManager.getInstance(appContext);
        newVoiceTypeDao = dbHelper.getDaoSession().getNewVoiceTypeDao();
        // Gender is read once here; after that only the ACTION_GENDER_CHANGE receiver or a direct
        // setGender call changes it.
        setGender(GenderManager.getInstance().getGender());

        registerGenderReceiver();//监听性别更改
        registerLikeUpdateReceiver();
    }

    /**
     * The context passed on the first call fixes the instance; later calls ignore their argument.
     */
    public static synchronized NewVoiceTypeManager getInstance(Context context) {
        if (instance == null) {
            instance = new NewVoiceTypeManager(context);
        }
        return instance;
    }

    /**
     * Any value other than DEFAULT_GENDER maps to "2", so an unknown gender is treated like the
     * non-default one.
     */
    public void setGender(int gender) {
        if (GenderManager.DEFAULT_GENDER == gender) {
            maleType = "1";
        } else {
            maleType = "2";
        }
    }

    public void saveAllTypes(List<NewVoiceType> primaryTypes, List<NewVoiceType> secondaryTypes) {
        // Holds the class lock across both replacements, so another save cannot interleave.
        // deleteByType and syncLocalTypes take the same lock again, which Java monitors allow.
        // Listeners are told once, after both types are written.
        synchronized (NewVoiceTypeManager.class) {
            //替换次要唱法
            replaceType(2, primaryTypes);
            //替换主要唱法
            replaceType(1, secondaryTypes);
            notifyListeners();
        }
    }

    /**
     * Copies like and reserveP2 from stored creator-1 rows onto incoming entries with the same
     * uId, so the user's state survives a later saveAllTypes. Stored type-1 rows feed
     * secondaryTypes and stored type-2 rows feed primaryTypes, which matches saveAllTypes writing
     * secondaryTypes as type 1 and primaryTypes as type 2. Call it before saveAllTypes, because
     * that deletes the rows read here. Only the passed lists change; nothing is written.
     */
    public void restoreLikeState(List<NewVoiceType> primaryTypes, List<NewVoiceType> secondaryTypes) {
        List<NewVoiceType> userPrimaryTypes = newVoiceTypeDao.queryBuilder().where(NewVoiceTypeDao.Properties.Creator.eq(1), NewVoiceTypeDao.Properties.Type.eq(1)).list();
        List<NewVoiceType> userSecondaryTypes = newVoiceTypeDao.queryBuilder().where(NewVoiceTypeDao.Properties.Creator.eq(1), NewVoiceTypeDao.Properties.Type.eq(2)).list();

        for (int i = 0; i < userPrimaryTypes.size(); i++) {
            for (int j = 0; j < secondaryTypes.size(); j++) {
                // The first incoming entry with a matching uId takes the values; later entries
                // with the same uId keep their own.
                if (userPrimaryTypes.get(i).getUId() == secondaryTypes.get(j).getUId()) {
                    secondaryTypes.get(j).setLike(userPrimaryTypes.get(i).getLike());
                    secondaryTypes.get(j).setReserveP2(userPrimaryTypes.get(i).getReserveP2());
                    break;
                }
            }
        }

        for (int i = 0; i < userSecondaryTypes.size(); i++) {
            for (int j = 0; j < primaryTypes.size(); j++) {
                if (userSecondaryTypes.get(i).getUId() == primaryTypes.get(j).getUId()) {
                    primaryTypes.get(j).setLike(userSecondaryTypes.get(i).getLike());
                    primaryTypes.get(j).setReserveP2(userSecondaryTypes.get(i).getReserveP2());
                    break;
                }
            }
        }
    }

    /**
     * Writes the given rows in one transaction and does not notify listeners.
     */
    public void updateTypes(List<NewVoiceType> types) {
        newVoiceTypeDao.updateInTx(types);
    }

    /**
     * An empty list leaves the stored rows of that type untouched rather than clearing them, and
     * the list must be non-null because size() is called. Inserts run with notify false, so the
     * caller has to call notifyListeners.
     */
    public void replaceType(int type, List<NewVoiceType> types) {
        if (types.size() > 0) {
            // Only creator-1 rows are deleted; creator-2 rows survive and, for type 1, are updated
            // in place next.
            deleteByType(type);
            //本地音色与新列表 uId 相同时,用新列表的字段更新本地音色
            if (type == 1) syncLocalTypes(types);

            insertAll(types, false);
        }
    }

    public boolean insert(NewVoiceType type) {
        return insert(type, true);
    }

    /**
     * Returns true only when the DAO reports a positive row id. A null entity returns false
     * without touching the table.
     */
    public boolean insert(NewVoiceType type, boolean notify) {
        boolean success = false;
        if (type == null) return success;
        long id = newVoiceTypeDao.insert(type);
        if (id > 0) success = true;
        if (notify && success) {
            notifyListeners();
        }
        return success;
    }

    public void insertAll(List<NewVoiceType> types) {
        insertAll(types, true);
    }

    /**
     * success becomes true if any single insert returns a positive id, and listeners are then
     * notified once for the whole list. Null or empty input does nothing.
     */
    public void insertAll(List<NewVoiceType> types, boolean notify) {
        if (types == null || types.size() <= 0) {
            return;
        }
        int len = types.size();
        boolean success = false;
        for (int i = 0; i < len; i++) {
            NewVoiceType type = types.get(i);
            long id = newVoiceTypeDao.insert(type);
            if (id > 0) {
                success = true;
            }
        }
        if (notify && success) {
            notifyListeners();
        }
    }

    public void update(NewVoiceType type) {
        if (type == null) {
            return;
        }
        newVoiceTypeDao.update(type);
        notifyListeners();
    }

    /**
     * 本地音色与新列表 uId 相同时,用新列表的字段更新本地音色
     *
     * @param newPrimaryTypes 最新的主要类型
     */
    private void syncLocalTypes(List<NewVoiceType> newPrimaryTypes) {
        // Reacquires the class lock, which saveAllTypes may already hold; Java monitors are
        // reentrant, so this does not deadlock.
        synchronized (NewVoiceTypeManager.class) {
            // Male and female creator-2 rows are matched separately and combined, so rows of both
            // genders get the new fields whatever the current maleType is.
            List<NewVoiceType> allMaleTypes = matchTypes(newPrimaryTypes, "1");
            List<NewVoiceType> allFemaleTypes = matchTypes(newPrimaryTypes, "2");
            List<NewVoiceType> allTypes = new ArrayList<>();
            allTypes.addAll(allMaleTypes);
            allTypes.addAll(allFemaleTypes);
            // Skips the transaction when nothing matched.
            if (allTypes.size() > 0) {
                newVoiceTypeDao.updateInTx(allTypes);
            }
        }
    }

    /**
     * Walks the stored creator-2 rows for one maleType and, for each, takes the first new row with
     * the same uId. The stored row, not the new one, is changed in memory and returned, so it
     * keeps its own id and other columns. Example: stored uId 7 meeting new uId 7 with reserveP1
     * "1" gets the new mm, reserveP1 "1" and reserveP2 "1"; any other reserveP1 copies mm and
     * reserveP1 but leaves reserveP2 as it was.
     */
    private List<NewVoiceType> matchTypes(List<NewVoiceType> newPrimaryTypes, String maleType) {
        List<NewVoiceType> matchList = new ArrayList<>();
        List<NewVoiceType> downloadedTypes = getDownloadedTypes(maleType);
        if (downloadedTypes != null && downloadedTypes.size() > 0) {
            int downloadLen = downloadedTypes.size();
            int newTypeLen = newPrimaryTypes.size();
            for (int i = 0; i < downloadLen; i++) {
                NewVoiceType downloadType = downloadedTypes.get(i);
                int uId = downloadType.getUId();
                for (int j = 0; j < newTypeLen; j++) {
                    NewVoiceType newType = newPrimaryTypes.get(j);
                    int newUid = newType.getUId();
                    if (newUid == uId) {
                        downloadType.setMm(newType.getMm());
                        String reserveP1 = newType.getReserveP1();
                        downloadType.setReserveP1(reserveP1);
                        if (String.valueOf(1).equals(reserveP1)) {
                            downloadType.setReserveP2("1");
                        }
                        matchList.add(downloadType);
                        break;
                    }
                }
            }
        }
        return matchList;
    }

    public void delete(NewVoiceType type) {
        if (type == null) {
            return;
        }
        newVoiceTypeDao.delete(type);
        notifyListeners();
    }

    /**
     * Removes only creator-1 rows of the given type, in one transaction, and notifies nobody.
     */
    public void deleteByType(int type) {
        synchronized (NewVoiceTypeManager.class) {
            List<NewVoiceType> list = newVoiceTypeDao
                    .queryBuilder()
                    .where(NewVoiceTypeDao.Properties.Creator.eq(1),
                            NewVoiceTypeDao.Properties.Type.eq(type))
                    .list();
            newVoiceTypeDao.deleteInTx(list);
        }
    }

    /**
     * Returns every row regardless of creator, type or gender, sorted by typeComparator.
     */
    public List<NewVoiceType> getAllTypes() {
        List<NewVoiceType> list = newVoiceTypeDao
                .queryBuilder()
                .list();
        if (list == null) {
            return null;
        }
        Collections.sort(list, typeComparator);
        return list;
    }

    /**
     * Keeps only rows whose MaleType equals the current maleType; rows stored with any other
     * MaleType value are left out.
     */
    public List<NewVoiceType> getTypesByGender() {
        List<NewVoiceType> list = newVoiceTypeDao
                .queryBuilder()
                .where(NewVoiceTypeDao.Properties.MaleType.eq(maleType))
                .list();
        if (list == null) {
            return null;
        }
        Collections.sort(list, typeComparator);
        return list;
    }

    /**
     * 获得主要版本可见列表
     */
    public List<NewVoiceType> getVisibleTypes() {
        // Merges creator-1 type-1 rows for the current gender with all creator-2 type-1 rows of
        // any gender, then sorts the merged list.
        List<NewVoiceType> primaryList = newVoiceTypeDao
                .queryBuilder()
                .where(NewVoiceTypeDao.Properties.Creator.eq(1),
                        NewVoiceTypeDao.Properties.Type.eq(1), NewVoiceTypeDao.Properties.MaleType.eq(maleType))
                .list();
        List<NewVoiceType> secondaryList = newVoiceTypeDao
                .queryBuilder()
                .where(NewVoiceTypeDao.Properties.Creator.eq(2),
                        NewVoiceTypeDao.Properties.Type.eq(1))
                .list();
        if (primaryList == null) {
            return null;
        }
        primaryList.addAll(secondaryList);
        Collections.sort(primaryList, typeComparator);
        return primaryList;
    }

    /**
     * All type-1 rows of either creator and either gender.
     */
    public List<NewVoiceType> getPrimaryTypes() {
        List<NewVoiceType> list = newVoiceTypeDao
                .queryBuilder()
                .where(NewVoiceTypeDao.Properties.Type.eq(1))
                .list();
        Collections.sort(list, typeComparator);
        return list;
    }

    /**
     * Filters on MaleType "0" rather than the current maleType, so this result does not follow
     * gender changes.
     */
    public List<NewVoiceType> getSecondaryTypes() {
        List<NewVoiceType> list = newVoiceTypeDao
                .queryBuilder()
                .where(NewVoiceTypeDao.Properties.Type.eq(2),
                        NewVoiceTypeDao.Properties.MaleType.eq("0"))
                .list();
        if (list == null) {
            return null;
        }
        Collections.sort(list, typeComparator);
        return list;
    }

    /**
     * Primary-key lookup that returns the first match or null.
     */
    public NewVoiceType getTypeById(long id) {
        List<NewVoiceType> list = newVoiceTypeDao
                .queryBuilder()
                .where(NewVoiceTypeDao.Properties.Id.eq(id))
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * All creator-1 rows of both types.
     */
    public List<NewVoiceType> getUserTypes() {
        List<NewVoiceType> list = newVoiceTypeDao
                .queryBuilder()
                .where(NewVoiceTypeDao.Properties.Creator.eq(1))
                .list();
        if (list == null) {
            return null;
        }
        Collections.sort(list, typeComparator);
        return list;
    }

    /**
     * Creator-2 rows for the given maleType; syncLocalTypes calls it with both "1" and "2".
     */
    private List<NewVoiceType> getDownloadedTypes(String maleType) {
        List<NewVoiceType> list = newVoiceTypeDao
                .queryBuilder()
                .where(NewVoiceTypeDao.Properties.Creator.eq(2),
                        NewVoiceTypeDao.Properties.MaleType.eq(maleType))
                .list();
        if (list == null) {
            return null;
        }
        Collections.sort(list, typeComparator);
        return list;
    }

    /**
     * Orders by index ascending with two special values: index 0 sorts after everything, and 99999
     * sorts after every other nonzero index. Equal indexes fall back to id, and null entries go
     * last. Example: indexes 0, 5, 99999, 2 sort as 2, 5, 99999, 0.
     */
    private Comparator<? super NewVoiceType> typeComparator = new Comparator<NewVoiceType>() {
        @Override
        public int compare(NewVoiceType o1, NewVoiceType o2) {
            if (o1 == null) {
                return 1;
            } else if (o2 == null) {
                return -1;
            }
            long id1 = o1.getIndex();
            long id2 = o2.getIndex();
            // When both indexes are zero, this block and the next are skipped and the id tie-break
            // decides.
            if (id1 == 0 && id2 != 0) {
                return 1;
            } else if (id1 != 0 && id2 == 0) {
                return -1;
            }
            if (id1 == 99999 && id2 != 99999) {
                return 1;
            } else if (id2 == 99999 && id1 != 99999) {
                return -1;
            } else if (id1 != id2) {
                return (id1 > id2) ? 1 : -1;
            } else {
                id1 = o1.getId();
                id2 = o2.getId();
                return (id1 > id2) ? 1 : ((id1 < id2) ? -1 : 0);
            }
        }
    };

    /**
     * Deletes every row, including the creator-2 rows that saveAllTypes never removes, and always
     * returns true.
     */
    public boolean clearAll() {
        newVoiceTypeDao.deleteAll();
        notifyListeners();
        return true;
    }

    public String getDatabasePath() {
        return dbHelper.getDatabase().getPath();
    }

    public String getTableName() {
        return "NEW_VOICE_TYPE";
    }

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each call submits its own task, so several writes in a row each queue a separate round of
     * callbacks, run off the caller's thread.
     */
    public void notifyListeners() {
        ExecutorManager.getCommonExecutor().submit(new Runnable() {
            @Override
            public void run() {
                for (ChangeListener listener : listeners) {
                    listener.onChanged();
                }
            }
        });
    }

    public interface ChangeListener {
        void onChanged();
    }

    /**
     * When this broadcast arrives, every stored row is marked liked in one transaction and
     * listeners are then notified.
     */
    private void registerLikeUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter("e2fc2de5382ed");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //将所有音色的喜欢字段设为 1
                List<NewVoiceType> allTypes = getAllTypes();
                for (NewVoiceType type : allTypes) {
                    type.setLike(1);
                }
                newVoiceTypeDao.updateInTx(allTypes);
                notifyListeners();
            }
        }, intentFilter);
    }

    /**
     * Keeps maleType in step with gender changes; a missing extra falls back to DEFAULT_GENDER,
     * which gives "1".
     */
    private void registerGenderReceiver() {
        IntentFilter intentFilter = new IntentFilter("ACTION_GENDER_CHANGE");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int gender = intent.getIntExtra("KEY_NEW_GENDER", GenderManager.DEFAULT_GENDER);
                setGender(gender);
            }
        }, intentFilter);
    }
}
