/*
 * Reports total and free space of the external storage root and of the data directory through
 * StatFs, either as raw bytes or as text from Formatter.formatFileSize, and uses the raw free
 * bytes of external storage to check a 20 MiB threshold.
 */
package org.norletra.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

public class StorageUtils {

	// 获取外部存储空间大小
	public static String getTotalExternalSize(Context context) {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Block size and count are widened to long before multiplying, so the byte total does not
		// overflow int on large volumes.
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return Formatter.formatFileSize(context, totalBlocks * blockSize);
	}

	// 获取外部存储可用字节数，出错时返回 -1
	public static long getExternalAvailableBytes(Context context) {
		// -1 stays the result if StatFs or any call inside the try throws.
		long availableSize = -1;
		try {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			availableSize = blockSize * availableBlocks;
		} catch (Exception e) {}
		return availableSize;
	}

	// 获取外部存储空间可用大小
	public static String getExternalAvailableSize(Context context) {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return Formatter.formatFileSize(context, availableBlocks * blockSize);
	}

	// 获取系统磁盘空间大小
	public static String getDataTotalSize(Context context) {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return Formatter.formatFileSize(context, totalBlocks * blockSize);
	}

	// 获取系统磁盘可用空间大小
	public static String getDataAvailableSize(Context context) {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return Formatter.formatFileSize(context, availableBlocks * blockSize);
	}

	public static boolean hasEnoughSpace(Context context) {
		try {
			long availableSize = getExternalAvailableBytes(context);
			// 20 MB
			return (availableSize != -1 && availableSize <= 20971520L) ? false : true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
