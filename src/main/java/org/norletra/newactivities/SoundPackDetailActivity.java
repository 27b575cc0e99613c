/*
 * Opens a sound pack's detail screen. start packs the pack's name and path into the Intent, and
 * onCreate reads them back. onCreate then titles the screen with the name and passes both values
 * to the MyVoiceFragment declared in the layout. A missing Intent or an empty path makes the
 * activity finish at once.
 */
package org.norletra.newactivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.wannengbxq.qwer.R;

import org.norletra.fragments.MyVoiceFragment;

public class SoundPackDetailActivity extends KickOutFinishActivity {

    private static final String TAG = "SoundPackDetailActivity";
    /**
     * Key for the pack path, the only extra that must be non-empty.
     */
    private static final String EXTRA_SRC_PATH = "sound_pack_path";
    /**
     * The name may be absent; it is used only for the title and the fragment's owner name.
     */
    private static final String EXTRA_SRC_NAME = "sound_pack_name";

    private String soundPackName;
    private String soundPackPath;

    public static void start(Context context, String soundPackName, String soundPackPath) {
        Intent starter = new Intent(context, SoundPackDetailActivity.class);
        starter.putExtra(EXTRA_SRC_NAME, soundPackName);
        starter.putExtra(EXTRA_SRC_PATH, soundPackPath);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because the fragment is looked up by id from it below.
        setContentView(R.layout.activity_sound_pack_detail);

        // Returning after finish keeps the title and fragment setup from running without a path.
        if (!readIntentExtras()) {
            finish();
            return;
        }
        initTitleBar(soundPackName);

        // The fragment comes from the inflated layout, not from a transaction, so it exists as
        // soon as setContentView returns.
        MyVoiceFragment fragment = (MyVoiceFragment) getSupportFragmentManager()
                .findFragmentById(R.id.my_voice_fragment);
        fragment.setOwnerName(soundPackName);
        fragment.setSourcePath(soundPackPath);
    }


    private boolean readIntentExtras() {
        Intent inIntent = getIntent();
        if (inIntent == null) {
            return false;
        }

        soundPackPath = inIntent.getStringExtra(EXTRA_SRC_PATH);
        soundPackName = inIntent.getStringExtra(EXTRA_SRC_NAME);

        // Only the path is checked; a null name still passes.
        if (TextUtils.isEmpty(soundPackPath)) {
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class.
        super.onDestroy();
    }
}
