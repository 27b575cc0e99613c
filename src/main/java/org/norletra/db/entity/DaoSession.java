/*
 * Holds one DAO per entity table for a single unit of work, all bound to one Database. The
 * constructor takes the master's shared config map and clones each entry, so this session gets its
 * own identity cache. It builds each DAO on its cloned config, then registers the DAO under its
 * entity class so AbstractDaoSession's generic methods can route an entity to it. clear empties
 * all eleven caches, and the getters return the same DAO instances for the whole life of the
 * session.
 */
package org.norletra.db.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each DAO is created once in the constructor and receives this session as its owner.
     */
    private final CartoonEffectEntityDao cartoonEffectEntityDao;
    private final NewVoiceTypeDao newVoiceTypeDao;
    private final PackWatchAdEntityDao packWatchAdEntityDao;
    private final SoundBgEntityDao soundBgEntityDao;
    private final VideoVoiceTypeDao videoVoiceTypeDao;
    private final VideoVoiceTypeV2Dao videoVoiceTypeV2Dao;
    private final VoiceEqualizerDao voiceEqualizerDao;
    private final VoiceFavoDao voiceFavoDao;
    private final VoiceFavoFolderDao voiceFavoFolderDao;
    private final VoiceTypeDao voiceTypeDao;
    private final VoiceWatchAdEntityDao voiceWatchAdEntityDao;

    /**
     * Per-session copies of the master's configs. The identity scope lives here, which is why
     * clear goes through the configs rather than the DAOs.
     */
    private final DaoConfig cartoonEffectEntityDaoConfig;
    private final DaoConfig newVoiceTypeDaoConfig;
    private final DaoConfig packWatchAdEntityDaoConfig;
    private final DaoConfig soundBgEntityDaoConfig;
    private final DaoConfig videoVoiceTypeDaoConfig;
    private final DaoConfig videoVoiceTypeV2DaoConfig;
    private final DaoConfig voiceEqualizerDaoConfig;
    private final DaoConfig voiceFavoDaoConfig;
    private final DaoConfig voiceFavoFolderDaoConfig;
    private final DaoConfig voiceTypeDaoConfig;
    private final DaoConfig voiceWatchAdEntityDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone leaves the master's entry untouched, so another session with a different
        // IdentityScopeType neither shares nor overwrites this session's cache. If DaoMaster did
        // not register CartoonEffectEntityDao, get returns null and this line throws
        // NullPointerException.
        cartoonEffectEntityDaoConfig = daoConfigMap.get(CartoonEffectEntityDao.class).clone();
        // This must run before the DAO is built on the config, because the DAO takes its cache
        // from the config; with IdentityScopeType.None no cache is made.
        cartoonEffectEntityDaoConfig.initIdentityScope(type);

        newVoiceTypeDaoConfig = daoConfigMap.get(NewVoiceTypeDao.class).clone();
        newVoiceTypeDaoConfig.initIdentityScope(type);

        packWatchAdEntityDaoConfig = daoConfigMap.get(PackWatchAdEntityDao.class).clone();
        packWatchAdEntityDaoConfig.initIdentityScope(type);

        soundBgEntityDaoConfig = daoConfigMap.get(SoundBgEntityDao.class).clone();
        soundBgEntityDaoConfig.initIdentityScope(type);

        videoVoiceTypeDaoConfig = daoConfigMap.get(VideoVoiceTypeDao.class).clone();
        videoVoiceTypeDaoConfig.initIdentityScope(type);

        videoVoiceTypeV2DaoConfig = daoConfigMap.get(VideoVoiceTypeV2Dao.class).clone();
        videoVoiceTypeV2DaoConfig.initIdentityScope(type);

        voiceEqualizerDaoConfig = daoConfigMap.get(VoiceEqualizerDao.class).clone();
        voiceEqualizerDaoConfig.initIdentityScope(type);

        voiceFavoDaoConfig = daoConfigMap.get(VoiceFavoDao.class).clone();
        voiceFavoDaoConfig.initIdentityScope(type);

        voiceFavoFolderDaoConfig = daoConfigMap.get(VoiceFavoFolderDao.class).clone();
        voiceFavoFolderDaoConfig.initIdentityScope(type);

        voiceTypeDaoConfig = daoConfigMap.get(VoiceTypeDao.class).clone();
        voiceTypeDaoConfig.initIdentityScope(type);

        voiceWatchAdEntityDaoConfig = daoConfigMap.get(VoiceWatchAdEntityDao.class).clone();
        voiceWatchAdEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, and passing this gives each one its
        // owning session.
        cartoonEffectEntityDao = new CartoonEffectEntityDao(cartoonEffectEntityDaoConfig, this);
        newVoiceTypeDao = new NewVoiceTypeDao(newVoiceTypeDaoConfig, this);
        packWatchAdEntityDao = new PackWatchAdEntityDao(packWatchAdEntityDaoConfig, this);
        soundBgEntityDao = new SoundBgEntityDao(soundBgEntityDaoConfig, this);
        videoVoiceTypeDao = new VideoVoiceTypeDao(videoVoiceTypeDaoConfig, this);
        videoVoiceTypeV2Dao = new VideoVoiceTypeV2Dao(videoVoiceTypeV2DaoConfig, this);
        voiceEqualizerDao = new VoiceEqualizerDao(voiceEqualizerDaoConfig, this);
        voiceFavoDao = new VoiceFavoDao(voiceFavoDaoConfig, this);
        voiceFavoFolderDao = new VoiceFavoFolderDao(voiceFavoFolderDaoConfig, this);
        voiceTypeDao = new VoiceTypeDao(voiceTypeDaoConfig, this);
        voiceWatchAdEntityDao = new VoiceWatchAdEntityDao(voiceWatchAdEntityDaoConfig, this);

        // Maps each entity class to its DAO, so session calls such as insert(entity) or
        // load(Class, key) find the DAO from the entity's class. A class left out here has no DAO
        // to route to.
        registerDao(CartoonEffectEntity.class, cartoonEffectEntityDao);
        registerDao(NewVoiceType.class, newVoiceTypeDao);
        registerDao(PackWatchAdEntity.class, packWatchAdEntityDao);
        registerDao(SoundBgEntity.class, soundBgEntityDao);
        registerDao(VideoVoiceType.class, videoVoiceTypeDao);
        registerDao(VideoVoiceTypeV2.class, videoVoiceTypeV2Dao);
        registerDao(VoiceEqualizer.class, voiceEqualizerDao);
        registerDao(VoiceFavo.class, voiceFavoDao);
        registerDao(VoiceFavoFolder.class, voiceFavoFolderDao);
        registerDao(VoiceType.class, voiceTypeDao);
        registerDao(VoiceWatchAdEntity.class, voiceWatchAdEntityDao);
    }
    
    /**
     * Empties every per-session identity cache, so later loads read rows from the database again
     * instead of returning cached objects. Rows on disk are not changed.
     */
    public void clear() {
        cartoonEffectEntityDaoConfig.clearIdentityScope();
        newVoiceTypeDaoConfig.clearIdentityScope();
        packWatchAdEntityDaoConfig.clearIdentityScope();
        soundBgEntityDaoConfig.clearIdentityScope();
        videoVoiceTypeDaoConfig.clearIdentityScope();
        videoVoiceTypeV2DaoConfig.clearIdentityScope();
        voiceEqualizerDaoConfig.clearIdentityScope();
        voiceFavoDaoConfig.clearIdentityScope();
        voiceFavoFolderDaoConfig.clearIdentityScope();
        voiceTypeDaoConfig.clearIdentityScope();
        voiceWatchAdEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single instance built in the constructor, whose cache is the one
     * clear resets.
     */
    public CartoonEffectEntityDao getCartoonEffectEntityDao() {
        return cartoonEffectEntityDao;
    }

    public NewVoiceTypeDao getNewVoiceTypeDao() {
        return newVoiceTypeDao;
    }

    public PackWatchAdEntityDao getPackWatchAdEntityDao() {
        return packWatchAdEntityDao;
    }

    public SoundBgEntityDao getSoundBgEntityDao() {
        return soundBgEntityDao;
    }

    public VideoVoiceTypeDao getVideoVoiceTypeDao() {
        return videoVoiceTypeDao;
    }

    public VideoVoiceTypeV2Dao getVideoVoiceTypeV2Dao() {
        return videoVoiceTypeV2Dao;
    }

    public VoiceEqualizerDao getVoiceEqualizerDao() {
        return voiceEqualizerDao;
    }

    public VoiceFavoDao getVoiceFavoDao() {
        return voiceFavoDao;
    }

    public VoiceFavoFolderDao getVoiceFavoFolderDao() {
        return voiceFavoFolderDao;
    }

    public VoiceTypeDao getVoiceTypeDao() {
        return voiceTypeDao;
    }

    public VoiceWatchAdEntityDao getVoiceWatchAdEntityDao() {
        return voiceWatchAdEntityDao;
    }

}
