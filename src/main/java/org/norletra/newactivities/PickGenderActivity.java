/*
 * Shows a two-choice gender picker once, on first use, and otherwise sends the user straight to
 * the main screen. launch checks a preference flag and sets it as soon as it opens the picker. The
 * picker therefore appears at most once, even if the user leaves without choosing. Each choice
 * stores a constant in GenderManager, opens the main screen and finishes the picker.
 */
package org.norletra.newactivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.wannengbxq.qwer.R;

import org.norletra.activitis.BaseActivity;
import org.norletra.manager.GenderManager;
import org.norletra.util.SharedPrefs;

public class PickGenderActivity extends BaseActivity {
    public static final String EXTRA_GENDER = "gender";
    private int selectedGender;

    public static void launch(Context context) {
        Intent intent;
        Object hadOpened = SharedPrefs.getValue(context, "sp_key_genderact_had_opened", false);
        // getValue returns an Object. Only a stored Boolean false opens the picker; a null or
        // other value counts as already opened and leads to the main screen.
        if (Boolean.FALSE.equals(hadOpened)) {
            intent = new Intent(context, PickGenderActivity.class);
            SharedPrefs.putValue(context, "sp_key_genderact_had_opened", true);
        } else {
            intent = new Intent(context, NMainActivity.class);
            // CLEAR_TOP removes any activities above an existing main-screen instance in the task
            // instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_gender);

        findViewById(R.id.ll_i_am_girl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The girl option stores GenderManager.UNSET_GENDER and the boy option stores
                // DEFAULT_GENDER. Other code reading GenderManager sees these two constants.
                GenderManager.getInstance().setGender(GenderManager.UNSET_GENDER);
                selectedGender = GenderManager.UNSET_GENDER;
                navigateToMain(selectedGender);
            }
        });

        findViewById(R.id.ll_i_am_boy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenderManager.getInstance().setGender(GenderManager.DEFAULT_GENDER);
                selectedGender = GenderManager.DEFAULT_GENDER;
                navigateToMain(selectedGender);
            }
        });
    }

    private void navigateToMain(int selectedGender) {
        Intent intent = new Intent(getContext(), NMainActivity.class);
        startActivity(intent);
        // Finishing means Back from the main screen does not return to the picker.
        finish();
    }

}
