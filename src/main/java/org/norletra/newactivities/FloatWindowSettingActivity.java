/*
 * Settings screen for the floating window. A header switch, enabled only when
 * VipManager.hasSubVip(0) returns true, toggles the "sp_key_show_ge_xing" preference and announces
 * each change with a local broadcast. fillItems rebuilds four entries into the inherited items
 * list on each resume, so the lock state and the countdown text read from default shared
 * preferences stay current. A tap reaches onTutorialSelected, which shows a VIP-only toast for
 * locked entries or routes the entry's level through openPage, so the levels 400 to 403 set in
 * fillItems must match the cases there.
 */
package org.norletra.newactivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.wannengbxq.qwer.R;

import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.DefaultItem;
import org.norletra.bean.SettingsState;
import org.norletra.login.VipManager;
import org.norletra.util.SharedPrefs;

/**
 * 浮窗设置页
 */
public class FloatWindowSettingActivity extends BaseTutorialActivity {
    private static final String TAG8 = "FloatWindowSettingActivity";
    private TextView tvCustomize;

    Switch swShow;
    RelativeLayout rlHeader;
    LinearLayout llHeader;

    private int textColorNormal;
    private int textColorDisabled;
    /**
     * Mirrors the switch state; the switch listener keeps this field and the stored preference in
     * step.
     */
    boolean floatGeXingEnabled;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textColorNormal = getResources().getColor(R.color.setting_act_text);
        textColorDisabled = getResources().getColor(R.color.setting_act_text_disable);
        tvCustomize = (TextView) findViewById(R.id.float_customize_tv);
        llHeader = (LinearLayout) findViewById(R.id.ll_header);
        rlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        swShow = (Switch) findViewById(R.id.sw_show);

        llHeader.setVisibility(View.VISIBLE);

        floatGeXingEnabled = (boolean) SharedPrefs.getValue(this, "sp_key_show_ge_xing", false);
        swShow.setChecked(floatGeXingEnabled);
        // Every check change, whether from the user or from code, persists the value and sends the
        // update broadcast so a listening floating window can refresh.
        swShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                floatGeXingEnabled = isChecked;
                SharedPrefs.putValue(FloatWindowSettingActivity.this, "sp_key_show_ge_xing", floatGeXingEnabled);

                Intent intent = new Intent("com.ACTION_BIG_FLOAT_UPDATE_GEXING");
                LocalBroadcastManager.getInstance(FloatWindowSettingActivity.this).sendBroadcast(intent);
            }
        });

        if (!VipManager.hasSubVip(0)) {
            // Because the listener is already attached, unchecking here writes false to the
            // preference and broadcasts if true was stored, so a non-VIP user ends up with the
            // feature off.
            swShow.setEnabled(false);
            swShow.setChecked(false);
            tvCustomize.setTextColor(textColorDisabled);
        } else {
            swShow.setEnabled(true);
            tvCustomize.setTextColor(textColorNormal);
        }

        rlHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VipManager.hasSubVip(0)) {
                    // Flipping the field and then calling setChecked routes the tap through the
                    // same listener, so tapping the header acts like tapping the switch itself.
                    floatGeXingEnabled = !floatGeXingEnabled;
                    swShow.setChecked(floatGeXingEnabled);
                } else {
                    Toast.makeText(FloatWindowSettingActivity.this, R.string.vip_only_toast, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void fillItems() {
        items.clear();

        DefaultItem item = new DefaultItem();
        item.setLevel(400);
        item.setTitle("回放倒计时长");
        item.setSelected(true);
        String countdown = getContext().getString(R.string.key_countdown);
        // Reads the countdown as a string preference under R.string.key_countdown, falling back to
        // HotChatActivity.DEFAULT_COUNTDOWN_SECONDS when it is unset.
        item.setUrl("当前设置为" + PreferenceManager.getDefaultSharedPreferences(getContext()).getString(countdown, String.valueOf(HotChatActivity.DEFAULT_COUNTDOWN_SECONDS)) + "秒");
        items.add(item);

        item = new DefaultItem();
        item.setLevel(401);
        item.setTitle("悬浮窗变声类型展示");
        // The countdown entry is never locked; the three display-type entries are locked for
        // non-VIP users.
        if (!VipManager.hasSubVip(0)) {
            item.setLocked(true);
        }
        items.add(item);

        item = new DefaultItem();
        item.setLevel(402);
        item.setTitle("悬浮窗混响类型展示");
        if (!VipManager.hasSubVip(0)) {
            item.setLocked(true);
        }
        items.add(item);

        item = new DefaultItem();
        item.setLevel(403);
        item.setTitle("悬浮窗背景音类型展示");
        if (!VipManager.hasSubVip(0)) {
            item.setLocked(true);
        }
        items.add(item);
    }

    @Override
    protected void onTutorialSelected(int position) {
        SettingsState item = items.get(position);
        // The event is logged with the entry's level before the lock check, so taps on locked
        // entries are counted too.
        AnalyticsManager.trackEvent("1300", String.valueOf(item.getLevel()));
        if (item.isLocked()) {
            Toast.makeText(getContext(), R.string.vip_only_toast, Toast.LENGTH_SHORT).show();
        } else {
            openPage(item.getLevel());
        }
    }

    private void openPage(int id) {
        // A level without a case here is silently ignored.
        switch (id) {
            case 400:
                openActivity(ActivityCountDownManager.class);
                AnalyticsManager.trackEvent("1702");
                break;
            case 401:
                // Types 1 and 2 tell VoiceTypeActivity which kind of effect list to show under the
                // given toolbar title.
                openVoiceType("悬浮窗变声类型展示", 1);
                AnalyticsManager.trackEvent("1703");
                break;
            case 402:
                openVoiceType("悬浮窗混响类型展示", 2);
                AnalyticsManager.trackEvent("1704");
                break;
            case 403:
                openActivity(SoundBgActivity.class);
                AnalyticsManager.trackEvent("1705");
                break;
        }
    }

    private void openVoiceType(String title, int type) {
        Intent intent = new Intent(this, VoiceTypeActivity.class);
        intent.putExtra("toolbarTitle", title);
        intent.putExtra("voice_type", type);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on resume picks up a countdown changed in ActivityCountDownManager or a VIP
        // status change made elsewhere.
        fillItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getTitleText() {
        return "悬浮窗设置";
    }
}
