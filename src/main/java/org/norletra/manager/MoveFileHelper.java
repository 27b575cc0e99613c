/*
 * Moves one saved sound file to another folder. show stores the item and opens a folder picker,
 * and the chosen folder path goes to moveTo. moveTo copies and deletes the file on a shared
 * background executor, then reports the result on the UI thread with a toast and the listener.
 */
package org.norletra.manager;

import android.widget.Toast;

import java.io.File;

import org.norletra.activitis.BaseActivity;
import org.norletra.bean.MediaItem;
import org.norletra.util.ExecutorManager;
import org.norletra.util.FileUtils;
import org.norletra.view.SoundFolderDialog;

public class MoveFileHelper {

    private static final String TAG = "l";

    private SoundFolderDialog dialog;
    private BaseActivity activity;
    private MediaItem item;
    private MoveListener listener;

    public MoveFileHelper(BaseActivity activity, MoveListener l) {
        this.activity = activity;
        this.listener = l;
    }

    public void show(MediaItem item) {
        this.item = item;
        showMoveDialog();
    }

    private void showMoveDialog() {
        dialog = new SoundFolderDialog(activity);
        dialog.setTitle("移动至");
        dialog.setHideAddButton(true);
        dialog.setOkText("确定");
        dialog.setCurrentPack(item);
        dialog.show(new SoundFolderDialog.PackSelectListener() {

            @Override
            public void onPackPicked(final String packName, final String packPath) {
                moveTo(packPath);
            }
        });
    }

    private void moveTo(final String targetDir) {

        Toast.makeText(activity, "正在移动中", Toast.LENGTH_SHORT).show();

        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A one-element array lets the background Runnable record the result while the
                // variable stays final for the UI-thread callback.
                final boolean[] succ = {false};
                String oldPath = item.getTitle();

                // The folder path and the item's author are joined with no separator, so targetDir
                // must already end with one.
                String target = targetDir + item.getAuthor();

                // copy into the target folder, then remove the original
                if (FileUtils.copyFile(oldPath, target)) {
                    File f = new File(item.getTitle());
                    // If the original cannot be deleted, the new copy is removed, so the file is
                    // not left in both folders and the move is reported as failed.
                    if (f.delete()) {
                        succ[0] = true;
                    } else {
                        new File(target).delete();
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = succ[0] ? "移动成功" : "移动失败";
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                        if (listener != null) {
                            listener.onMoveFinished(succ[0]);
                        }
                    }
                });
            }
        });
    }

    public interface MoveListener {

        void onMoveFinished(boolean succ);
    }

}
