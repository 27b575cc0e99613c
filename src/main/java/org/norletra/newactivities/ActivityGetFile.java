/*
 * Opens the system picker for an audio file as soon as the screen is created, then reports the
 * choice through a local broadcast and closes. The broadcast carries the first entry of the
 * result's "paths" list under "fileUrl", or an empty string when there is none.
 */
package org.norletra.newactivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.wannengbxq.qwer.R;

import java.util.List;

import org.norletra.activitis.BaseActivity;

public class ActivityGetFile extends BaseActivity {
    private static final int REQUEST_CODE_PICK_AUDIO = 0x01;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_file);
        pickAudioFile();
    }

    private void pickAudioFile() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // If building or starting the chooser throws, a toast is shown and no picker opens.
            startActivityForResult(Intent.createChooser(intent, "请选择您想转换的声音文件"), REQUEST_CODE_PICK_AUDIO); // 选择音频
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "出错了，请稍后重试。", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_AUDIO && Activity.RESULT_OK == resultCode) {
            String selectAction;
            selectAction = "com.archie.action.FILE.SELECT";
            Intent pathIntent = new Intent(selectAction);

            // Only the first path is forwarded; a missing or empty list sends "" so receivers
            // always find the fileUrl extra.
            List<String> filePaths = data.getStringArrayListExtra("paths");
            if (filePaths != null && !filePaths.isEmpty()) {
                pathIntent.putExtra("fileUrl", filePaths.get(0));
            } else {
                pathIntent.putExtra("fileUrl", "");
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(pathIntent);
        }

        // Runs for every result, including a cancelled pick, so no broadcast is sent then but the
        // screen still closes.
        finish();
    }
    private void unlockOrientation() {

    }
}
