/*
 * Reads and writes app settings in a single private SharedPreferences file named by PREFS_NAME,
 * using the key constants declared here. putValue and getValue choose the typed accessor from the
 * runtime type of the value or default they are given, and every write path ends in
 * EditorCompat.apply, which prefers the asynchronous apply and falls back to the synchronous
 * commit.
 */
package org.norletra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SharedPrefs {

	// 性别
	public static final String KEY_GENDER = "sp_key_gender";

	// 录音风格
	public static final String KEY_RECORD_STYLE = "sp_key_record_style";

	// 保存质量
	public static final String KEY_SAVE_QMODE = "sp_key_save_qmode";

	// 偷听质量
	public static final String KEY_LISTEN_QMODE = "sp_key_listen_qmode";

	// 降噪方式
	public static final String KEY_NS_ENGINE = "sp_key_ns_engine";

	// 录音输入源
	public static final String KEY_AUDIO_SOURCE = "sp_key_audio_source";

	// 性别引导界面是否打开过
	public static final String KEY_GENDERACT_HAD_OPENED = "sp_key_genderact_had_opened";

	// 闪屏列表界面是否打开过
	public static final String KEY_SPLASH_LIST_ACT_HAD_OPENED = "sp_key_splash_list_act_had_opened";

	// 是否已经显示过新手向导
	public static final String KEY_SHOW_GUIDE = "sp_key_show_guide";

	// vs 界面是否已经显示过新手向导
	public static final String KEY_VS_SHOW_GUIDE = "sp_key_vs_show_guide";

	// 我的声音列表-已显示过新手向导
	public static final String KEY_MY_VOICE_HAD_SHOW_GUIDE = "sp_key_my_voice_had_show_guide";

	// 是否显示速度测试
	public static final String KEY_SHOW_SPEED_TEST = "sp_key_show_speed_test";

	//是否已经显示过非会员分享次数限制提示
	public static final String KEY_HAD_SHOW_NOT_VIP_LIMIT_SHARE_COUNTS = "sp_key_had_show_not_vip_limit_share_counts";

	// 我的收藏开关
	public static final String KEY_SWITCH_MY_COLLECTION = "sp_key_switch_my_collection";

	// 我的录音开关
	public static final String KEY_SWITCH_MY_RECORD = "sp_key_switch_my_record";

	// 本地开关
	public static final String KEY_SWITCH_LOCAL = "sp_key_switch_local";

	// 录音中开关
	public static final String KEY_SWITCH_RECORDING = "sp_key_switch_recording";

	// 保存录音的次数
	public static final String KEY_SAVE_COUNT = "sp_key_save_count";

	// 分享语音的次数
	public static final String KEY_SHARE_VOICE_COUNT = "sp_key_share_voice_count";

	// 第一次开启闪屏界面
	public static final String KEY_FIRST_OPEN_SPLISH_ACT = "sp_key_first_open_splish_act";

	// 声音搜索历史
	public static final String KEY_VOICE_SEARCH_HISTORY = "sp_key_voice_search_history";

	// 是否显示过去好评弹框
	public static final String KEY_SHOW_GO_PRAISE_DIALOG = "sp_key_show_go_praise_dialog";

	/**
	 * Its value is uppercase, so it names a different preference from KEY_SHOW_GO_PRAISE_DIALOG
	 * even though the words match.
	 */
	public static final String KEY_SAVE_SHOW_GO_PRAISE_DIALOG = "SP_KEY_SAVE_SHOW_GO_PRAISE_DIALOG";

	// 是否已经显示过耳机模式弹框
	public static final String KEY_HAD_SHOW_HEAD_SET_DIALOG = "sp_key_had_show_head_set_dialog";

	//是否已确认过"声音商城的声明"
	public static final String KEY_HAD_AGREE_DECLARATION_IN_VOICE_STORE = "sp_key_had_agree_declaration_in_voice_store";

	// 是否已经显示过进入 tyt 的提示
	public static final String KEY_HAD_SHOW_ENTER_TYT_TIPS = "sp_key_had_show_enter_tyt_tips_v826";

	// 是否已经显示过登录提示
	public static final String KEY_HAD_SHOW_LOGIN_TIPS = "sp_key_had_show_login_tips";

	// 是否已经显示过新功能满意度弹框
	public static final String KEY_HAD_SHOW_NEW_FEATURE_SATISFIED_DIALOG = "sp_key_had_show_new_feature_satisfied_dialog";

	//保存视频的次数
	public static final String KEY_SAVE_VIDEO_COUNT = "sp_key_save_video_count";

	public static final String KEY_SHOW_GE_XING = "sp_key_show_ge_xing";

	//登录提示是否已经展示过
	public static final String KEY_HAD_SHOW_LOGIN_TIPS_V826 = "sp_key_had_show_login_tips_v826";

	/**
	 * Every method in this class opens this same file, so all keys above share one namespace.
	 */
	public static final String PREFS_NAME = "share_data";

	//是否显示过录音优化提示
	public static final String KEY_HAD_SHOW_RECORD_OPTI_TIPS = "sp_key_had_show_record_opti_tips";

	//显示会员过期弹框的日期
	public static final String KEY_THE_DAY_SHOW_VIP_EXPIRE_DIALOG = "sp_key_the_day_show_vip_expire_dialog";

	//不喜欢的声音背景
	public static final String KEY_SOUND_BG_NOT_LIKE = "sp_key_sound_bg_not_like";

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Each call opens its own editor and applies just this one entry. Types other than String,
	 * Integer, Boolean, Float and Long are stored as their toString text, so they read back only
	 * as strings; a null object reaches toString and throws NullPointerException.
	 */
	public static void putValue(Context context, String key, Object object) {
		Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, object.toString());
		}

		EditorCompat.apply(editor);
	}

	/**
	 * 得到保存数据的方法
	 * @param context
	 * @param key
	 * @param defaultObject
	 * @return
	 */
	public static Object getValue(Context context,
								  String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		// The default's type picks the getter, so it must match the type the key was written with,
		// or SharedPreferences throws ClassCastException. For example, a key written by putValue
		// with 5 reads back with default 0 but not with default "0".
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// A null default, or one of any other type, reads nothing and returns null.
		return null;
	}

	/**
	 * 清除某一个key对应的value数据
	 * @param context
	 * @param key
	 */
	public static void removeKey(Context context, String key) {
		final Editor editor = getPrefs(context).edit();
		editor.remove(key);
		EditorCompat.apply(editor);
	}

	/**
	 * 清除所有数据
	 * @param context
	 */
	public static void clearAll(Context context) {
		final Editor editor = getPrefs(context).edit();
		// clear removes every key in the file, including ones not declared as constants here.
		editor.clear();
		EditorCompat.apply(editor);
	}

	public static boolean containsKey(Context context, String key) {
		return getPrefs(context).contains(key);
	}

	public static Map<String, ?> getAll(Context context) {
		return getPrefs(context).getAll();
	}

	/**
	 * Resolves Editor.apply by reflection once, when this class is first used, and keeps the
	 * Method in APPLY_METHOD; it is null when the method does not exist.
	 */
	private static class EditorCompat {

		private static final Method APPLY_METHOD = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				final Class cls = Editor.class;
				return cls.getMethod("apply");
			} catch (NoSuchMethodException unused) {
				// fall through
			}
			return null;
		}

		/**
		 * apply updates memory at once and writes to disk in the background; when the method is
		 * missing or the reflective call fails, commit writes synchronously instead, so a write is
		 * still attempted either way.
		 */
		public static void apply(Editor editor) {
			try {
				if (APPLY_METHOD != null) {
					APPLY_METHOD.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException unused) {
				// fall through
			} catch (IllegalAccessException unused) {
				// fall through
			} catch (InvocationTargetException unused) {
				// fall through
			}
			editor.commit();
		}
	}

}
