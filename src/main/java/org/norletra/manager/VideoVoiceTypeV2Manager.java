/*
 * Keeps a singleton store of VideoVoiceTypeV2 rows, following the same DAO-plus-listener pattern
 * as the V1 manager but registering no broadcast receivers. Batch inserts go through addWithNotify
 * with notification switched off, and notifyListeners is public so that a caller can send one
 * notification afterwards. copyHadWatchAd carries the ad-watched flag from stored rows into a
 * freshly fetched list before that list replaces the table. Reads come back ordered by comparator,
 * and sortList exposes the same ordering for lists built elsewhere.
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
import org.norletra.db.entity.VideoVoiceTypeV2;
import org.norletra.db.entity.VideoVoiceTypeV2Dao;
import org.norletra.util.ExecutorManager;

public class VideoVoiceTypeV2Manager {
    private static final String tag = "v";

    public interface ChangeListener {
        void onChanged();
    }

    private Context context;
    private DatabaseManager dbHelper;
    private VideoVoiceTypeV2Dao dao;
    private List<ChangeListener> listeners = new ArrayList<>();
    private String genderKey;

    /**
     * The rules match the V1 ordering but use getIndex: 0 goes last, 99999 goes just before 0, and
     * other indices sort ascending. Equal indices compare as 0, so Collections.sort, being stable,
     * keeps them in query order. Example: [3, 0, 1, 99999] sorts to [1, 3, 99999, 0].
     */
    private Comparator<? super VideoVoiceTypeV2> comparator = new Comparator<VideoVoiceTypeV2>() {
        @Override
        public int compare(VideoVoiceTypeV2 type1, VideoVoiceTypeV2 type2) {
            if (type1 == null) {
                return 1;
            } else if (type2 == null) {
                return -1;
            } else {
                int index1 = type1.getIndex();
                int index2 = type2.getIndex();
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
                    return 0;
                }
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    private static VideoVoiceTypeV2Manager instance;

    /**
     * No gender receiver is registered, so after construction genderKey changes only through
     * explicit updateGender calls.
     */
    private VideoVoiceTypeV2Manager(Context context) {
        this.context = context.getApplicationContext();
        dbHelper = DatabaseManager.getInstance(this.context);
        dao = dbHelper.getDaoSession().getVideoVoiceTypeV2Dao();
        updateGender(GenderManager.getInstance().getGender());
    }

    public static synchronized VideoVoiceTypeV2Manager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoVoiceTypeV2Manager(context);
        }
        return instance;
    }

    public void updateGender(int gender) {
        if (GenderManager.DEFAULT_GENDER == gender) {
            genderKey = "1";
        } else {
            genderKey = "2";
        }
    }

    public boolean add(VideoVoiceTypeV2 type) {
        return addWithNotify(type, true);
    }

    /**
     * Passing notify as false lets a caller insert many rows and notify once at the end. The
     * result is true only when insert returns a positive value.
     */
    public boolean addWithNotify(VideoVoiceTypeV2 type, boolean notify) {
        if (type == null) {
            return false;
        }
        boolean result = dao.insert(type) > 0;
        if (result && notify) {
            notifyListeners();
        }
        return result;
    }

    /**
     * Rows are inserted one by one with notification off. A failed insert is neither reported nor
     * stops the loop, and the caller has to call notifyListeners itself.
     */
    public void addAll(List<VideoVoiceTypeV2> types) {
        if (types == null || types.size() <= 0) {
            return;
        }
        for (int i = 0, count = types.size(); i < count; i++) {
            addWithNotify(types.get(i), false);
        }
    }

    public void update(VideoVoiceTypeV2 type) {
        if (type == null) {
            return;
        }
        dao.update(type);
        notifyListeners();
    }

    public void delete(VideoVoiceTypeV2 type) {
        if (type == null) {
            return;
        }
        dao.delete(type);
        notifyListeners();
    }

    /**
     * Queries by the Id column and returns the first match, or null when nothing matches.
     */
    public VideoVoiceTypeV2 getById(long id) {
        List<VideoVoiceTypeV2> list = dao.queryBuilder().where(VideoVoiceTypeV2Dao.Properties.Id.eq(id)).list();
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    public List<VideoVoiceTypeV2> getAll() {
        List<VideoVoiceTypeV2> list = dao.queryBuilder().list();
        if (list == null) {
            return null;
        }
        Collections.sort(list, comparator);
        return list;
    }

    /**
     * Sorts the caller's list in place with the same comparator used by getAll.
     */
    public void sortList(List<VideoVoiceTypeV2> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, comparator);
    }

    /**
     * For each stored row, the first entry in newList whose UId compares equal with == receives
     * the stored hadWatchAd value. Entries with no stored match keep their own value. This reads
     * the current table, so it must run before deleteAll. It costs stored-count times new-count
     * comparisons.
     */
    public void copyHadWatchAd(List<VideoVoiceTypeV2> newList) {
        List<VideoVoiceTypeV2> olds = getAll();
        if (olds == null) {
            Logger.log(tag, "updateHadWatchAdField_olds==null");
            return;
        }
        for (int i = 0; i < olds.size(); i++) {
            for (int j = 0; j < newList.size(); j++) {
                if (olds.get(i).getUId() == newList.get(j).getUId()) {
                    newList.get(j).setHadWatchAd(olds.get(i).getHadWatchAd());
                    break;
                }
            }
        }
    }

    /**
     * Sets Mm to the empty string on every stored row in one transaction. No listener is notified,
     * and the method always returns true.
     */
    public boolean clearMusicMarks() {
        List<VideoVoiceTypeV2> list = getAll();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setMm("");
        }
        dao.updateInTx(list);
        return true;
    }

    /**
     * Unlike update and delete, this sends no notification, and it always returns true.
     */
    public boolean deleteAll() {
        dao.deleteAll();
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

    public String getTableName() {
        return "VIDEO_VOICE_TYPE_V2";
    }
}
