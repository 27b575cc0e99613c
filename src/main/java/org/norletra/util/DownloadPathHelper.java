/*
 * Maps a download URL to a nested file path under FileDownloader's default save root.
 */
package org.norletra.util;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

public class DownloadPathHelper {
    public static final String SEED = "fk3la2";

    /**
     * 根据下载地址构建下载文件名字避免文件重名
     */
    public static String buildDownloadPath(String url) {
        String md5 = FileDownloadUtils.md5(url);
        // The URL's MD5 hex digest gives four 4-character folders plus a file named by the rest,
        // so the same URL always yields the same path.
        return FileDownloadUtils.getDefaultSaveRootPath() + File.separator + md5.substring(0, 4) + File.separator + md5.substring(4, 8) +
                File.separator + md5.substring(8, 12) + File.separator + md5.substring(12, 16) + File.separator + md5.substring(16);
    }
}
