/*
 * Displays a crash report passed as the "info" intent extra and lets the user copy it to the
 * clipboard. onCreate and onNewIntent both call showCrashInfo, so a report delivered to an
 * existing instance replaces the shown text. The activity finishes itself once it is stopped.
 */
package org.norletra.activitis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.ClipboardUtil;
import com.wannengbxq.qwer.R;

public class CrashInfoActivity extends Activity {
    private TextView infoText;
    private Button copyButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crashinfo);
        copyButton = findViewById(R.id.copycrashinfo);
        infoText = findViewById(R.id.crashinfo);
        showCrashInfo();
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.setClipboardText(CrashInfoActivity.this,
                        (String) infoText.getText());
                Toast.makeText(CrashInfoActivity.this,"已复制",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that showCrashInfo, which reads getIntent(), sees the new extra
        // rather than the first one.
        setIntent(intent);
        showCrashInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing as soon as the screen is hidden keeps an old report from staying in the back
        // stack.
        finish();
    }

    private void showCrashInfo() {
        String info = getIntent().getStringExtra("info");
        infoText.setText(info);
    }
}
