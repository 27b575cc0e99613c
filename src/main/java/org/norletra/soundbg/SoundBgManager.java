/*
 * Builds the list of background sounds kept in the database and points each one at a folder on
 * external storage. loadSoundBgList resolves that folder with getSoundBgDir, which creates it if
 * it is missing, and then turns each stored entity into a MusicFile through fillSoundBg.
 * noBackground is a ready-made entry labelled as having no background sound.
 */
package org.norletra.soundbg;

import android.os.Environment;

import com.wannengbxq.qwer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.norletra.AppApplication;
import org.norletra.bean.MusicFile;
import org.norletra.db.entity.SoundBgEntity;

public class SoundBgManager {
    public static final MusicFile noBackground = createNoBackground();

    public static String getSoundBgDir() {
        // With an external root of /storage/emulated/0, the result is /storage/emulated/0/<package
        // name>/SoundBg/, which always ends in a separator.
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        String soundBgDir = sdCardPath + AppApplication.getAppContext().getPackageName() + File.separator + getDirName() + File.separator;
        File file = new File(soundBgDir);
        if(!file.exists()){
            file.mkdirs();
        }
        return soundBgDir;
    }

    public static List<MusicFile> loadSoundBgList() {
        final String soundBgDir = SoundBgManager.getSoundBgDir();
        List<MusicFile> soundBgList = new ArrayList<>();
        // Written with its full name because it shares the simple name SoundBgManager with this
        // class. One MusicFile is made for each entity, in getAll order, so no entities give an
        // empty list.
        List<SoundBgEntity> soundBgEntities = org.norletra.manager.SoundBgManager.getInstance(AppApplication.getAppContext()).getAll();
        int soundBgSize = soundBgEntities.size();
        for (int i = 0; i < soundBgSize; i++) {
            MusicFile soundBgFile = new MusicFile();
            fillSoundBg(soundBgEntities.get(i), soundBgFile, soundBgDir);
            soundBgList.add(soundBgFile);
        }
        return soundBgList;
    }

    public static MusicFile createNoBackground() {
        return new MusicFile("没有背景音",MusicFile.KIND_NONE, R.drawable.dreamland, "", "123", true, 0);
    }

    /**
     * Copies entity fields into setters with different names: id goes to lastModified, name to
     * filePath, md5 to folder, value to size, isLike to hidden, isShow to visible and hadWatchAd
     * to starred, and the shared folder path goes to displayName.
     */
    private static void fillSoundBg(SoundBgEntity soundBgEntity, MusicFile musicFile, String soundBgDir) {
        musicFile.setLastModified(soundBgEntity.getId());
        musicFile.setFilePath(soundBgEntity.getName());
        try {
            // A null or non-numeric icon throws NumberFormatException, which is printed; rate is
            // then left unset, and the fields below are still copied.
            musicFile.setRate(Integer.parseInt(soundBgEntity.getIcon()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        musicFile.setExtension(soundBgEntity.getFileName());   //直接将音源文件名放到extension中
        musicFile.setDisplayName(soundBgDir);
        musicFile.setFolder(soundBgEntity.getMd5());
        musicFile.setSize(soundBgEntity.getValue());
        musicFile.setHidden(soundBgEntity.getIsLike());
        musicFile.setVisible(soundBgEntity.getIsShow());
        musicFile.setStarred(soundBgEntity.getHadWatchAd());
        musicFile.setOrder(soundBgEntity.getSortIndex());
    }

    public static String getDirName() {
        return "SoundBg";
    }
}
