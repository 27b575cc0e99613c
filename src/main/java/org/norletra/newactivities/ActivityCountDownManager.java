/*
 * Lets the user set replay countdown options: four switches whose on/off states are saved as
 * booleans through SharedPrefs, and a list of 1 to 6 seconds whose choice is saved as a string in
 * the default SharedPreferences under R.string.key_countdown. onCreate sets the layout and title,
 * then initSwitches restores each switch before attaching the shared listener, and initTimeList
 * builds the option labels, the adapter and its tap handler. A list position and the stored
 * seconds differ by one: position 0 means 1 second.
 */
package org.norletra.newactivities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.TimeAdapter;
import org.norletra.util.SharedPrefs;

public class ActivityCountDownManager extends BaseActivity {
    private Switch switchMyCollection;
    private Switch switchMyRecord;
    private Switch switchLocal;
    private Switch switchRecording;
    private RecyclerView recyclerView;

    /**
     * One listener serves all four switches and picks the key by view id. These keys must match
     * the ones read in initSwitches, or a saved value is never restored.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A view id outside the four cases saves nothing.
            switch (buttonView.getId()) {
                case R.id.switch_my_collection:
                    SharedPrefs.putValue(getContext(), "sp_key_switch_my_collection", isChecked);
                    break;
                case R.id.switch_my_record:
                    SharedPrefs.putValue(getContext(), "sp_key_switch_my_record", isChecked);
                    break;
                case R.id.switch_local:
                    SharedPrefs.putValue(getContext(), "sp_key_switch_local", isChecked);
                    break;
                case R.id.switch_recording:
                    SharedPrefs.putValue(getContext(), "sp_key_switch_recording", isChecked);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_count_down_manager);
        this.initTitleBar("回放倒计时设置");
        this.initViews();
    }

    private void initViews() {
        this.initSwitches();
        this.initTimeList();
    }

    private void initSwitches() {
        switchMyCollection = findViewById(R.id.switch_my_collection);
        switchMyRecord = findViewById(R.id.switch_my_record);
        switchLocal = findViewById(R.id.switch_local);
        switchRecording = findViewById(R.id.switch_recording);

        // These defaults apply only when no value has been saved yet: my collection starts off,
        // the other three start on.
        boolean myCollection = (boolean) SharedPrefs.getValue(this, "sp_key_switch_my_collection", false);
        boolean myRecord = (boolean) SharedPrefs.getValue(this, "sp_key_switch_my_record", true);
        boolean local = (boolean) SharedPrefs.getValue(this, "sp_key_switch_local", true);
        boolean recording = (boolean) SharedPrefs.getValue(this, "sp_key_switch_recording", true);
        switchMyCollection.setChecked(myCollection);
        switchMyRecord.setChecked(myRecord);
        switchLocal.setChecked(local);
        switchRecording.setChecked(recording);
        // Listeners are attached after setChecked, so restoring the saved states does not fire
        // onCheckedChanged and write the same values straight back.
        attachSwitchListeners();
    }

    private void attachSwitchListeners() {
        switchMyCollection.setOnCheckedChangeListener(checkedChangeListener);
        switchMyRecord.setOnCheckedChangeListener(checkedChangeListener);
        switchLocal.setOnCheckedChangeListener(checkedChangeListener);
        switchRecording.setOnCheckedChangeListener(checkedChangeListener);

    }

    /**
     * Labels for the time list, filled by fillOptions; index i holds the label for i + 1 seconds.
     */
    private List<String> options = new ArrayList<>();

    private void fillOptions() {
        // Cleared first so a repeated call still leaves exactly six entries, not twelve.
        options.clear();
        for (int i = 0; i < 6; i++) {
            options.add((i + 1) + "秒");
        }
    }

    private void initTimeList() {
        recyclerView = findViewById(R.id.recyclerview_time);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        fillOptions();
        TimeAdapter adapter = new TimeAdapter(getActivity(), options);
        adapter.setListener(new TimeAdapter.ItemListener() {
            @Override
            public void onItemClick(TimeAdapter.TimeHolder holder, int position) {
                // Marks the tapped row and redraws every row so the previous mark is removed.
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String key = getContext().getString(R.string.key_countdown);
                // Stores position + 1 as text, e.g. tapping position 2 saves "3";
                // getSavedCountdownSeconds reads it back with getString, so the stored type must
                // stay String. apply writes in the background.
                sharedPreferences.edit().putString(key, String.valueOf(position + 1)).apply();
            }
        });
        recyclerView.setAdapter(adapter);
        // Converts stored seconds back to a list position, e.g. a saved "4" selects index 3.
        adapter.setSelectedIndex(getSavedCountdownSeconds()-1);
        adapter.notifyDataSetChanged();
    }

    //读取倒计时秒数
    private int getSavedCountdownSeconds() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String key = getContext().getString(R.string.key_countdown);
        // With no saved value HotChatActivity.DEFAULT_COUNTDOWN_SECONDS is used; a stored string
        // that is not a whole number makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(sharedPreferences.getString(key, String.valueOf(HotChatActivity.DEFAULT_COUNTDOWN_SECONDS)));
    }
}
