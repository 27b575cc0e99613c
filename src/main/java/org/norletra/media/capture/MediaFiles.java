/*
 * Builds and creates the app's storage folders, names new photo and video files, and registers
 * files with the media store. Picture and audio folders prefer a folder under DCIM/Camera and fall
 * back to the external storage root when it can't be made; video folders sit under a package-named
 * Video folder. downloadImage fetches a URL and decodes it as a bitmap, then saveBitmap writes it
 * as JPEG into the picture folder and registers it through scanMediaPath. The helpers read the
 * application context statically from AppApplication.
 */
package org.norletra.media.capture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.umeng.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.android.san.fushion.util.Logger;
import org.norletra.AppApplication;

/**
 * 录像文件管理类
 */

public class MediaFiles {
    private static final String TAG = "e";
    /**
     * createMediaFile accepts only these two values; any other type makes it return null.
     */
    public static final int TYPE_IMAGE = 1;     // 输出拍照的文件类型
    public static final int TYPE_VIDEO = 2;     // 输出视频的文件类型

    /**
     * All three video getters go through getVideoSubDirectory, so each call also creates its
     * folder if missing.
     */
    public static String getVideoRecordDirectory() {
        // 采像文件夹路径：/storage/emulated/0/包名/Video/VideoRecord/
        return getVideoSubDirectory("VideoRecord");
    }

    public static String getCartoonVideoDirectory() {
        // 合成视频文件夹路径：/storage/emulated/0/包名/Video/CartoonVideo/
        return getVideoSubDirectory("CartoonVideo");
    }

    public static String getVideoPreviewDirectory() {
        // 视频预览文件夹路径：/storage/emulated/0/包名/Video/VideoPreview/
        return getVideoSubDirectory("VideoPreview");
    }

    /**
     * 照相的根目录路径
     */
    public static String getCameraDirectory() {
        //优先使用DCIM目录
        File dcimDir = ensureCameraDirectory("");
        // With an empty subDir the DCIM/Camera folder itself is used; if it can't be made, the
        // external storage root is returned.
        if (dcimDir != null)
            return dcimDir.getAbsolutePath();

        return ensureDirectory(Environment.getExternalStorageDirectory().getPath() + File.separator);
    }

    public static String getAudioDirectory() {
        //优先使用DCIM目录
        String subDir = getAppFolderName() + File.separator + "Audio" + File.separator;
        File picDir = ensureCameraDirectory(subDir);
        // The DCIM branch returns the path with a trailing separator appended.
        if (picDir != null)
            return picDir.getAbsolutePath() + File.separator;

        return ensureDirectory(Environment.getExternalStorageDirectory().getPath() + File.separator + subDir);
    }

    /**
     * 获取照片保存目录
     */
    public static String getPictureDirectory() {
        //优先使用DCIM目录
        String subDir = getAppFolderName() + File.separator + "Pic" + File.separator;
        File picDir = ensureCameraDirectory(subDir);
        if (picDir != null)
            return picDir.getAbsolutePath();

        return ensureDirectory(Environment.getExternalStorageDirectory().getPath() + File.separator + subDir);
    }

    /**
     * Creates the folder and any missing parents. A failed mkdirs is ignored and the path is still
     * returned, as normalized by File.
     */
    public static String ensureDirectory(String ensureDirectory) {
        File dstDir = new File(ensureDirectory);
        if (!dstDir.exists()) {
            dstDir.mkdirs();
        }

        return dstDir.toString();
    }

    /**
     * 创建一个媒体文件
     *
     * @param type 文件类型 图片或视频
     * @return 文件
     */
    public static File createMediaFile(int type) {
        // 在外部存储位置获取输出媒体的路径
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");
        // 创建目录
        if (!mediaStorageDir.exists()) {
            // 如果无法创建目录
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // 创建输出媒体文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        // Names come from a yyyyMMdd_HHmmss time stamp, so two calls of one type within the same
        // second give the same path. Only the path is built here; the file itself is not created.
        if (type == TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * 打开视频文件夹
     */
    public static void openVideoFolder(Context context) {
        // Builds a video path only to get its parent folder, Pictures/MyCameraApp, which
        // createMediaFile also creates. It then asks for a GET_CONTENT activity on that folder
        // filtered to video. NEW_TASK lets a non-activity context start it.
        File file = MediaFiles.createMediaFile(MediaFiles.TYPE_VIDEO);  // 获取保存视频的File
        if (file == null) {
            return;
        }
        File videoFolder = new File(file.getParent());
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(Uri.fromFile(videoFolder), "video/*");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 刷新视频文件.
     */
    public static void scanMediaPath(Context context, String path) {
        File file = new File(path);
        scanMediaFile(file, context);
    }

    private static void scanMediaFile(File file, Context context) {
        // Sends the media scanner broadcast first, then inserts a video media row with the file
        // name, the MIME type from its extension and the absolute path. An insert failure is
        // logged and swallowed, after the broadcast has already gone out.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);

        try {
            android.content.ContentValues values = new android.content.ContentValues(3);
            String string = android.provider.MediaStore.Video.Media.TITLE;
            values.put(string, file.getName());

            string = android.provider.MediaStore.Video.Media.MIME_TYPE;
            values.put(string, getMimeType(file.getAbsolutePath()));

            string = android.provider.MediaStore.Video.Media.DATA;
            values.put(string, file.getAbsolutePath());

            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Logger.error(TAG, Log.getStackTraceString(e));
        }
    }

    private static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * 获取应用的保存目录(采像文件夹, 合成视频文件夹, 视频预览文件夹)
     *
     * @param app 子目录名
     * @return 路径
     */
    private static String getVideoSubDirectory(String app) {
        // The path is external root, package name, Video, then the given name; for "CartoonVideo"
        // it ends in Video/CartoonVideo.
        return ensureDirectory(
                Environment.getExternalStorageDirectory().getPath()
                        + File.separator + AppApplication.getAppContext().getPackageName()
                        + File.separator + "Video"
                        + File.separator + app
                        + File.separator
        );
    }

    /**
     * 确保相机的目录
     *
     * @param subDir 子目录
     * @return 目录
     */
    private static File ensureCameraDirectory(String subDir) {
        String path = Environment.getExternalStorageDirectory() + File.separator
                + "DCIM" + File.separator
                + "Camera" + File.separator
        ;

        if (!TextUtils.isEmpty(subDir)) {
            path += subDir;
        }

        File dir = new File(path);
        // mkdirs returns false when the folder already exists, so isDirectory is checked as well.
        // null is returned only when both fail, which sends callers to their fallback.
        boolean succeed = dir.mkdirs();
        if (!(succeed || dir.isDirectory())) {
            Logger.error(TAG, subDir + "===========目录没有创建===========");
            return null;
        }

        return dir;
    }

    private static String getAppFolderName() {
        return AppApplication.getAppContext().getString(R.string.app_name);
    }

    public static boolean downloadImage(String imageUrl) {
        InputStream in = null;
        BufferedInputStream buf = null;
        try {
            // The connection is cast to HttpURLConnection, so a non-HTTP URL throws; any
            // exception, and also a null bitmap, leads to false.
            URL url = new URL(imageUrl);
            URLConnection conn = url.openConnection();
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            conn.connect();

            in = httpConn.getInputStream();
            // The default buffer size: the length the server sends may be unknown (-1) or 0.
            buf = new BufferedInputStream(in);
            final Bitmap bmp = BitmapFactory.decodeStream(buf);
            if (bmp != null) {
                return MediaFiles.saveBitmap(imageUrl, bmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The buffered wrapper and the raw stream are each closed in their own guard, so a
            // failure on one still lets the other run.
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    private static boolean saveBitmap(String imageUrl, Bitmap bmp) {
        String targetDir = getPictureDirectory();
        final File dirFile = new File(targetDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // 对字符串进行拆分,最后一项是文件名
        String[] strings = imageUrl.split("/");
        // The file name is the last segment of the URL, so a URL ending in /a/cat.png saves
        // cat.png. An existing file with that name is overwritten, and the bytes are JPEG whatever
        // the extension.
        final File imageFile = new File(dirFile, strings[strings.length - 1]);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting; the media scan runs only after the flush
            // succeeds.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            scanMediaPath(AppApplication.getAppContext(), imageFile.getAbsolutePath());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
