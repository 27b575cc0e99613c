package org.norletra.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.android.san.fushion.util.AppUtils;
import com.wannengbxq.qwer.R;

import java.io.File;

/**
 * Sends an audio file to a WeChat chat through WeChat's share screen (scene 1 is a chat, the only
 * place a file can go). Returns false, after telling the user, where WeChat is missing.
 */
public class WxShareHelper {

    private static final String SHARE_ACTIVITY = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String FILE_EXTENSION = ".mp3";
    private static WxShareHelper instance;

    private final Context context;

    private WxShareHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WxShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WxShareHelper(context);
        }
        return instance;
    }

    /**
     * The extension a copied recording takes before it is shared.
     */
    public static String getFileExtension() {
        return FILE_EXTENSION;
    }

    public boolean isWeChatInstalled() {
        return AppUtils.isAppInstalled(context, QqUtils.WECHAT_PACKAGE);
    }

    /**
     * The file callers copy a recording to before sharing it.
     */
    public String getRecordingPath() {
        return ShareUtils.getShareTempDir() + "wx_share" + FILE_EXTENSION;
    }

    public boolean shareFile(int scene, String filePath) {
        if (!isWeChatInstalled()) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(QqUtils.WECHAT_PACKAGE, SHARE_ACTIVITY);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                context.getString(R.string.file_provider_authorities), new File(filePath)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "找不到该分享应用组件", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
