/*
 * Shares app text through the system chooser and sends audio files to one fixed activity inside
 * the package named by QQ_PACKAGE. Files are first copied into a share temp directory on external
 * storage, then offered through a FileProvider uri in an ACTION_SEND intent aimed at that single
 * activity. A popup menu routes its choices either to that share or to WxShareHelper, reporting
 * results through ShareCallback, whose ShareFilter subtype may veto a choice first. Failures are
 * reported with toasts and a false return.
 */
package org.norletra.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.android.san.fushion.util.AppUtils;
import com.android.san.fushion.util.ClipboardUtil;
import com.android.san.fushion.util.Logger;
import com.torletor.share.popup.SimpleSharePopup;
import com.umeng.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.norletra.AppApplication;

public class ShareUtils {
	static final String SHARE_TEMP_DIR_NAME = "shareTemp";
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private static final String QQ_JUMP_ACTIVITY = "com.tencent.mobileqq.activity.JumpActivity";

	public static void shareAppInfo(Context context)
	{
		final String appName = (String) context.getApplicationInfo().loadLabel(context.getPackageManager());
		final String shareSubject = String.format("我最近在玩一个叫%s的软件，男女互变轻轻松，各种语音包游戏中随意玩，快来下载吧：%s", appName, "http://download.voiceapp.example/dl.html");
		ShareUtils.copyTextForFriends(context, shareSubject);
	}
	public static void copyTextForFriends(Context context, String content) {
		// When no chooser can be started, the text goes to the clipboard instead and a long toast
		// tells the user to paste it.
		if (!shareTextWithChooser(context, "分享给朋友", content)) {
			ClipboardUtil.setClipboardText(context, content);
			Toast.makeText(context, "信息已复制, 可在您手机任意软件的输入框粘贴发送给您的朋友", Toast.LENGTH_LONG).show();
		}
	}

	public static boolean shareAudioFile(Context context, String mp3File, String name) {
		return exportAndShareFile(context, mp3File, name, true);
	}

	public static boolean exportAndShareFile(Context context, String srcFile, String name, boolean isCopied) {
		FileUtils.ensureDirectory(getShareTempDir());
		final String appName = context.getResources().getString(R.string.app_name);
		final String dstName = appName + "-" + name;
		// getShareTempDir ends with a separator, so the name can be appended directly; the
		// extension from WxShareHelper is added only when isCopied is true.
		final String dstFile = getShareTempDir() + dstName + (isCopied ? WxShareHelper.getFileExtension() : "");
		boolean success = FileUtils.copyFile(srcFile, dstFile);
		if (success) {
			return shareToQq(context, new File(dstFile));
		}

		return success;
	}

	private static boolean shareToQq(Context context, File file) {
		if (AppUtils.isQqInstalled(context)) {
			return launchShareTarget(context, file, QQ_PACKAGE, QQ_JUMP_ACTIVITY);
		} else {
			Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show();
		}

		return false;
	}

	public static boolean shareTextWithChooser(Context context, String title, String msg) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, msg);
			Intent chooserIntent = Intent.createChooser(intent, title);
			// The context may not be an activity, and starting an activity from a non-activity
			// context needs FLAG_ACTIVITY_NEW_TASK.
			chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooserIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Lists every activity that accepts an audio ACTION_SEND and keeps an explicit intent only for
	 * the one whose application package equals packageName and whose class equals jumpName.
	 * Returns null when no activity resolves at all, and an empty list when none match.
	 */
	private static List<Intent> findTargetIntents(Context context, File file, String packageName, String jumpName) {
		final String authority = "com.wannengbxq.qwer.provider";
		List<Intent> shareIntents = new ArrayList<Intent>();
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resInfo = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
		if (resInfo.isEmpty()) {
			return null;
		}

		for (ResolveInfo resolveInfo : resInfo) {
			Intent targetedShare = new Intent(Intent.ACTION_SEND);
			targetedShare.setType("audio/*");
			ActivityInfo info = resolveInfo.activityInfo;
			Logger.log("logcat", "packageName=" + info.packageName + "Name=" + info.name);
			// The uri is built from a fixed authority, which must match a FileProvider declared by
			// the app that covers this file's location.
			targetedShare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, authority, file));
			targetedShare.setPackage(info.packageName);
			targetedShare.setClassName(info.packageName, resolveInfo.activityInfo.name);
			if ((resolveInfo.activityInfo.applicationInfo.packageName.equals(packageName)) && info.name.equals(jumpName)) {
				shareIntents.add(targetedShare);
			}
		}

		return shareIntents;
	}
	private static boolean launchShareTarget(Context context, File file, String packageName, String jumpName) {
		List<Intent> shareIntents = findTargetIntents(context, file, packageName, jumpName);
		if ((shareIntents == null) || (shareIntents.size() <= 0)) {
			Toast.makeText(context, "找不到该分享应用组件", Toast.LENGTH_SHORT).show();
			return false;
		}

		Logger.log("logcat", "size========" + shareIntents.size());
		try {
			// Only the first match is launched; any further matches are ignored.
			Intent intent = shareIntents.get(0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "找不到该分享应用组件", Toast.LENGTH_SHORT).show();
		}

		return false;
	}

	public static String getShareTempDir() {
		final Context context = AppApplication.getAppContext();
		String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		// The result is the external storage root, then the package name, then
		// SHARE_TEMP_DIR_NAME, always with a trailing separator; the directory is created if it
		// does not exist.
		String dir = root + context.getPackageName() + File.separator + SHARE_TEMP_DIR_NAME + File.separator;
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}

		Logger.log("share", "fileDir==" + dir);
		return dir;
	}

	public interface ShareCallback {
		void onFirstResult(boolean result);
		void onSecondResult(boolean result);
	}

	public abstract static class ShareFilter implements ShareCallback {
		/*
		 * @return true to handle, false to ignore.
		 * */
		public abstract boolean shouldHandle(String filePath, int type);
	}

	/**
	 * Positions 1 and 3 are the only handled choices: 1 shares the file to the QQ target and
	 * reports through onFirstResult, 3 hands it to WxShareHelper and reports through
	 * onSecondResult. A ShareFilter returning false from shouldHandle stops the choice before
	 * either runs, and a null callback only skips the reporting.
	 */
	public static void showShareMenu(final Context context, View anchor, final String filePath, final ShareCallback callback) {
		new SimpleSharePopup(context, new SimpleSharePopup.OnShareItemListener() {
			@Override
			public void onShareSelected(int pos) {
				if (callback instanceof ShareFilter) {
					if (!((ShareFilter) callback).shouldHandle(filePath, pos)) {
						return;
					}
				}

				if (1 == pos) {
					boolean ret = ShareUtils.shareFileToQq(context, filePath);
					if (null != callback) { callback.onFirstResult(ret); }
				} else if (3 == pos) {
					boolean ret = ShareUtils.markShared(context, filePath);
					if (null != callback) { callback.onSecondResult(ret); }
				}
			}
		}).show(anchor);
	}

	public static boolean shareFileToQq(Context context, String filePath) {
		File fileToShare = new File(filePath);
		return shareToQq(context, fileToShare);
	}

	public static boolean markShared(Context context, String filePath) {
		return WxShareHelper.getInstance(context).shareFile(1, filePath);
	}
}
