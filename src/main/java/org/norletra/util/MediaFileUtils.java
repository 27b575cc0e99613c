/*
 * Finds audio files on external storage and in the app's RecordImport folder, and formats their
 * duration and size for display. loadMusicFiles queries the media store and uses
 * listRecordingNames and getRecordImportDir to exclude anything already imported. The list methods
 * read the import folder directly. Each storage reader returns an empty list, or zero, when read
 * permission is missing.
 */
package org.norletra.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.san.fushion.util.IoUtil;
import com.yanzhenjie.permission.AndPermission;
import org.norletra.adapter.BaseItemAdapter;
import org.norletra.bean.MediaItem;
import org.norletra.bean.SettingsItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaFileUtils {

	public static List<SettingsItem> loadMusicFiles(Context context, BaseItemAdapter adapter) {
		boolean granted = AndPermission.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (!granted) return new ArrayList<>();
		List<SettingsItem> musicItems = new ArrayList<>();
		if (context == null) return musicItems;
		context = context.getApplicationContext();
		List<String> mylist = listRecordingNames(context);
		// Requests a media scan of the storage root but does not wait for it, so the query below
		// sees whatever the media store already holds.
		MediaScannerConnection.scanFile(context, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, null);
		ContentResolver contentResolver = context.getContentResolver();
		if (contentResolver == null){
			return musicItems;
		}
		// The IS_MUSIC column name is passed as the sort-order argument, and a null cursor ends
		// with an empty list.
		Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.IS_MUSIC);
		if (cursor == null) return musicItems;
		try {
			while (cursor.moveToNext()) {
				SettingsItem musicItem = new SettingsItem();
				//媒体库中的音频文件
				musicItem.name = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
				musicItem.note = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				musicItem.index = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
				long size = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
				// SettingsItem fields are reused here: note holds the file path, index holds the
				// duration in ms, and createdAt holds the byte size.
				musicItem.createdAt = size;
				// Keeps only .mp3, .wav or .m4a entries over 20000 bytes that lie outside the
				// import folder and whose name is not already in it. For example, a 15000-byte
				// song.mp3 is dropped, and a 3 MB song.mp3 is also dropped if song.mp3 was already
				// imported.
				if(musicItem.createdAt > 20000
						&& !TextUtils.isEmpty(musicItem.note)
						&& !musicItem.note.startsWith(getRecordImportDir(context))
						&& !TextUtils.isEmpty(musicItem.name)
						&& !mylist.contains(musicItem.name)
						&& (musicItem.name.endsWith(".mp3") || musicItem.name.endsWith(".wav")||musicItem.name.endsWith(".m4a"))){//WAV文件及mp3及m4a文件
					musicItems.add(musicItem);
				}
			}
		}finally {
			IoUtil.closeQuietly(cursor);
		}
		return musicItems;
	}
	/**
	 * Builds the import path from the storage root and the package name; a null context yields an
	 * empty string.
	 */
	public static String getRecordImportDir(Context context) {
		if (context == null) {
			return "";
		}
				return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/RecordImport/";
	}
	//列出导入目录中的录音文件
	public static List<MediaItem> listRecordings(Context context) {
		boolean granted = AndPermission.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (!granted) return new ArrayList<>();
		File appInnerDir = new File(getRecordImportDir(context));
		// A missing folder is created and null is returned instead of an empty list, so callers
		// must handle null on that call.
		if (!appInnerDir.exists()) {
			appInnerDir.mkdirs();
			return null;
		}			
		List<File> recordings = new ArrayList<>();
		List<MediaItem> result = new ArrayList<>();
					
		File[] children = appInnerDir.listFiles();
		if (children != null) {
			Collections.addAll(recordings, children);
		}
			for (File recording : recordings) {
				MediaItem recInfo = new MediaItem();
				// Author carries the file name, title the absolute path, and size the byte length.
				recInfo.setAuthor(recording.getName());
				recInfo.setTitle(recording.getAbsolutePath());
				recInfo.setSize(recording.length());
				result.add(recInfo);
			}						
		return result;
	}

	public static List<String> listRecordingNames(Context context) {
		boolean granted = AndPermission.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (!granted) return new ArrayList<>();
		File appInnerDir = new File(getRecordImportDir(context));
		// Unlike listRecordings, a missing folder gives an empty list after the folder is created.
		if (!appInnerDir.exists()) {
			appInnerDir.mkdirs();
			return new ArrayList<>();
		}
		List<File> recordings = new ArrayList<>();
		List<String> result = new ArrayList<>();

		File[] children = appInnerDir.listFiles();
		if (children != null) {
			Collections.addAll(recordings, children);
		}
		for (File recording : recordings) {
			result.add(recording.getName());
		}
		return result;
	}

	public static int countRecordings(Context context) {
		boolean granted = AndPermission.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (!granted) return 0;
		File appInnerDir = new File(getRecordImportDir(context));
		// Counting never creates the folder; a missing folder or a null listing counts as zero.
		if (!appInnerDir.exists()) {
			return 0;
		}
		File[] children = appInnerDir.listFiles();
		return children == null ? 0 : children.length;
	}
	
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static List<SettingsItem> listFolderContents(Context context, String folderPath) {
		boolean granted = AndPermission.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (!granted) return new ArrayList<>();
		File f = new File(folderPath);
		List<File> files = new ArrayList<>();
		List<SettingsItem> result = new ArrayList<>();
		List<SettingsItem> folders = new ArrayList<>();
		List<SettingsItem> audios = new ArrayList<>();
		
		File[] children = f.listFiles();
		if (children != null) {
			Collections.addAll(files, children);
		}
		
		for (File fp : files) {
			SettingsItem item = new SettingsItem();
			item.name = fp.getName();
			item.note = fp.getAbsolutePath();
			// Directories come before audio files in the result, and a directory whose name ends
			// in an audio extension lands in both lists.
			if (fp.isDirectory()) {
				folders.add(item);
			}
			if (!TextUtils.isEmpty(fp.getName()) 
					&& (fp.getName().endsWith(".wav") 
							|| fp.getName().endsWith(".mp3") || fp.getName().endsWith(".m4a"))) {
				// Audio entries are marked not visible; a missing or unreadable folder gives an
				// empty list.
				item.visible = false;
				audios.add(item);
			}
		}
		result.addAll(folders);
		result.addAll(audios);
		return result;
	}
	
	public static String formatDuration(int duration) {
		// Truncates to whole seconds and pads the seconds to two digits: 125000 ms gives 125 s, so
		// the result is 2:05.
		int seconds = duration / 1000;
		int second = seconds % 60;
		if (second < 10) {
			return seconds / 60 + ":0" +second;
		}
		return seconds / 60 + ":" +second;
	}
	
	public static String formatFileSize(long fileSize) {
		// Below 1024 KB the truncated KB count is shown, otherwise MB with one decimal: 500000
		// bytes gives 488KB, and 2097152 bytes gives 2.0MB.
		long fs = fileSize / 1024;
		if (fs < 1024) {
			return fs + "KB";
		}
		return String.format("%.1f", fileSize * 1.0 / 1024 / 1024) + "MB";
	}
}
