/*
 * Hosts an animation drawn on a RealtimeSurfaceView and driven by the AnimationController
 * singleton. Taps on the surface call start, onResume and onPause forward to resume and pause, and
 * the back key calls stop. File paths are built under the external storage root; only voicePath is
 * kept in a field.
 */
package org.norletra.newactivities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.example.cartoon.animation.AnimationController;
import com.example.cartoon.animation.DebugLog;
import com.example.cartoon.animation.RealtimeSurfaceView;
import com.wannengbxq.qwer.R;

import java.io.File;

import org.norletra.activitis.BaseActivity;

public class CartoonActivity extends BaseActivity {
    private RealtimeSurfaceView surfaceView;
    private AnimationController cartoonManager;

    private String baseDir;
    private String voicePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon);
        surfaceView = (RealtimeSurfaceView) findViewById(R.id.surface_view);
        cartoonManager = AnimationController.getInstance(this);
        // The separator is appended here so file names join directly, e.g. the root path plus "/"
        // plus "voice_d.wav".
        baseDir = Environment.getExternalStorageDirectory().getPath() + File.separator;
        voicePath = baseDir + "voice_d.wav";


        String videoPath = baseDir + "output.mp4";
        String videoWithSubtitlePath = baseDir + "subtitle.srt";
        String subtitlePath = baseDir + "subtitleoutput.mp4";
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the surface calls start again. The result is only logged.
                boolean startResult = cartoonManager.start();
                DebugLog.log("cartoonManager.startCartoon(); startResult:" + startResult);
            }
        });

        image2videoButton = (Button) findViewById(R.id.image2video);
        image2videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    private Button image2videoButton;

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the controller in step with the screen: it resumes on every onResume, including
        // the first one after onCreate.
        cartoonManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cartoonManager.pause();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only stops the controller and does not by
        // itself close the screen.
        cartoonManager.stop();
    }
}
