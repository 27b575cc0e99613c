/*
 * Works out app folders on external storage and collects .wav and .mp3 files from them into
 * MediaItem lists. loadVoicePacks scans the package folder and the capture audio folder with
 * scanAudioFiles. That method adds matches to the caller's list and re-sorts the whole list,
 * newest first. The remaining methods create, rename or delete voice pack subfolders under
 * getVoicePackDir.
 */
package org.norletra.util;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.android.san.fushion.util.Logger;
import org.norletra.AppApplication;
import org.norletra.bean.MediaItem;
import org.norletra.media.capture.MediaFiles;

/**
 * 音效包的文件
 */
public class VoicePackFiles {

    /**
     * Returns <root>/<package>/MyVoicePack/ and creates it if missing. ensureSubDir and
     * renameSubDir build their paths on this folder.
     */
    public static String getVoicePackDir(Context context) {
        String sdcardRoot = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        String path = sdcardRoot + context.getPackageName() + File.separator + "MyVoicePack" + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    public static String getPackageDir(Context context){
        String sdcardRoot = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        return sdcardRoot + context.getPackageName() + File.separator;
    }

    /**
     * The package name and "temp" are joined with no separator, giving
     * <root>/<package>temp/favTemp/. Nothing is created here.
     */
    static String getFavTempDir(Context context) {
        String sdcardRoot = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        return sdcardRoot + context.getPackageName() + "temp" + File.separator + "favTemp" + File.separator;
    }

    /**
     * 填充音效列表数据
     * 注意：这里是耗时操作，请使用线程池！
     */
    public static void loadVoicePacks(List<MediaItem> mediaItems) {
        String sdcardRoot = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

        //音效列表的文件夹
        String voicePackDir = sdcardRoot + AppApplication.getAppContext().getPackageName() + File.separator;

        String serviceTempDir = MediaFiles.getAudioDirectory();

        // Items are appended, not replaced, and each scan sorts the whole list. Repeated calls on
        // the same list therefore add the same files again.
        scanAudioFiles(mediaItems, new File(voicePackDir));

        scanAudioFiles(mediaItems, new File(serviceTempDir));
    }

    //扫描出所有的音频文件
    public static void scanAudioFiles(List<MediaItem> mediaItems, File dir) {
        Logger.debug("filename", dir.getName());
        // The filter is used only for its side effect of adding items, and the returned array is
        // ignored. Only the top level of dir is scanned, and a missing dir adds nothing.
        dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String filename = pathname.getName();
                // input.wav and output.wav are accepted by the filter but return before an item is
                // made, so they never reach the list.
                if ("input.wav".equalsIgnoreCase(filename) || "output.wav".equalsIgnoreCase(filename)) {
                    return true;
                }

                int dotPos = filename.lastIndexOf('.');
                if (dotPos != -1) {
                    // The extension check is case-insensitive on the text from the last dot:
                    // "Song.MP3" matches, while "song" has no dot and is skipped.
                    String aEnd = filename.substring(dotPos);
                    if (".wav".equalsIgnoreCase(aEnd) || ".mp3".equalsIgnoreCase(aEnd)) {
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.setTitle(pathname.getAbsolutePath());
                        mediaItem.setAuthor(pathname.getName());
                        // The duration field holds the file's last-modified time, which the sort
                        // below orders by.
                        mediaItem.setDuration(pathname.lastModified());
                        mediaItem.setSize(pathname.length());
                        mediaItems.add(mediaItem);
                        return true;
                    }
                }

                return false;
            }
        });
        // Sorts a copy by that time, descending, with null items last, then writes it back.
        // mediaItems must therefore support clear and addAll.
        List<MediaItem> items = Arrays.asList(mediaItems.toArray(new MediaItem[0]));
        Collections.sort(items, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem o1, MediaItem o2) {
                if (o1 == null) {
                    return 1;
                }

                if (o2 == null) {
                    return -1;
                }

                if (o1.getDuration() < o2.getDuration()) {
                    return 1;
                } else if (o1.getDuration() > o2.getDuration()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        mediaItems.clear();
        mediaItems.addAll(items);
    }

    public static void ensureSubDir(Context context, String title) {
        String sdcardRoot = getVoicePackDir(context);
        String subDirPath = sdcardRoot + title + File.separator;
        File subDir = new File(subDirPath);
        if (!subDir.exists()) {
            subDir.mkdirs();
        }
    }


    /**
     * Returns File.renameTo's result, which is false when the old folder is missing or the move
     * fails.
     */
    public static boolean renameSubDir(Context context, String newTitle, String oldTitle) {
        String sdcardRoot = getVoicePackDir(context);
        String subDirPath = sdcardRoot + oldTitle + File.separator;
        String newSubDirPath = sdcardRoot + newTitle + File.separator;

        File oldDir = new File(subDirPath);
        File newDir = new File(newSubDirPath);
        return oldDir.renameTo(newDir);
    }

    /**
     * 递归删除文件或文件夹
     */
    public static boolean deleteRecursively(File file) {

        // Works depth-first, deleting children before their folder. The first failure returns
        // false at once and leaves what was already deleted gone. An unreadable folder, where list
        // returns null, also gives false.
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children == null) {
                return false;
            }
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // 目录此时为空，可以删除
        return file.delete();
    }



    /**
     * delete only succeeds on an empty folder or a plain file, and the outcome is printed rather
     * than returned.
     */
    private static void deleteEmptyDir(String path){
        File dir = new File(path);
        // 尝试删除目录
        boolean isDeleted = dir.delete();
        if (isDeleted) {
            System.out.println("Successfully deleted empty directory: " + path);
        } else {
            System.out.println("Failed to delete empty directory: " + path);
        }
    }


}
