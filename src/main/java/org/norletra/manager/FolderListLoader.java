/*
 * Builds the list of folders a sound can be saved in, each held in a JobConfig whose owner is the
 * display name and whose comment is the folder path. loadFolders always puts the two built-in
 * folders first, the favorites folder and then the short-video audio folder. They are followed by
 * each subdirectory found under the voice pack directory; only the built-in folders are marked
 * enabled.
 */
package org.norletra.manager;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.norletra.bean.JobConfig;
import org.norletra.util.VoicePackFiles;
import org.norletra.media.capture.MediaFiles;

public class FolderListLoader {

    public static final String EMPTY_STRING_1 = "";
    public static final String EMPTY_STRING_2 = "";

    /**
     * These negative priorities mark the two built-in folders; scanned folders get no priority set
     * here.
     */
    public static final int ID_DEFAULT_FOLDER = -1;
    public static final int ID_SHORT_VIDEO_FOLDER = -2;

    public static final String DEFAULT_FAVORITES_NAME = "默认收藏夹";//默认收藏文件夹名
    public static final String SHORT_VIDEO_FOLDER_NAME = "短视频录制的音频";//短视频录制的音频保存文件夹名

    private Context context;

    public FolderListLoader(Context context) {
        this.context = context;
    }

    public List<JobConfig> loadFolders() {
        List<JobConfig> result = new ArrayList<>();
        addDefaultFolder(result);
        addShortVideoFolder(result);
        List<JobConfig> list = scanFolders(context);
        result.addAll(list);
        return result;
    }

    /**
     * listFiles returns null when the root is missing or not a directory, which gives an empty
     * list. Plain files are skipped, and the order follows listFiles, which is unspecified.
     */
    private static ArrayList<JobConfig> scanFolders(Context context) {
        String root = VoicePackFiles.getVoicePackDir(context);
        File f = new File(root);
        ArrayList<JobConfig> list = new ArrayList<>();
        File[] files = f.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    JobConfig packConfig = new JobConfig();
                    String name = files[i].getName();
                    packConfig.setOwner(name);
                    // The path is root, then name, then a separator, so root is expected to end
                    // with a separator and a file name can be appended to this path directly.
                    packConfig.setComment(root + name + File.separator);
                    packConfig.setEnabled(false);
                    list.add(packConfig);
                }
            }
        }
        return list;
    }

    private void addDefaultFolder(List<JobConfig> list) {
        JobConfig config = new JobConfig();
        config.setPriority(ID_DEFAULT_FOLDER);
        config.setOwner(DEFAULT_FAVORITES_NAME);
        config.setEnabled(true);
        config.setComment(VoicePackFiles.getPackageDir(context));
        list.add(config);
    }

    private void addShortVideoFolder(List<JobConfig> list) {
        JobConfig config = new JobConfig();
        config.setPriority(ID_SHORT_VIDEO_FOLDER);
        config.setOwner(SHORT_VIDEO_FOLDER_NAME);
        config.setEnabled(true);
        config.setComment(MediaFiles.getAudioDirectory());
        list.add(config);
    }
}
