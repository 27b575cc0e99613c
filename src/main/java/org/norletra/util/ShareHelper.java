/*
 * Builds share links and texts and hands them to the social share utilities or the system chooser,
 * logging a stats event on some paths. Link-based shares put the device's custom channel value
 * into an openid query parameter, via buildVoicePackUrl or getShareUrl. Several methods format the
 * share_text resource with the user name as the first argument and the URL as the second.
 */
package org.norletra.util;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wannengbxq.qwer.R;

import org.norletra.AppApplication;
import org.norletra.stats.share.ShareMediaStats;
import org.norletra.stats.share.ShareResultStats;
import com.android.san.fushion.util.DeviceInfo;
import com.torletor.login.UserInfo;
import com.platform.share.SocialShareUtils;
import com.network.common.config.ApiConfig;

public class ShareHelper {

    /**
     * 分享语音包
     */
    public static void shareVoicePack(Activity ctx, String typeName, int typeId, SHARE_MEDIA platform, UMShareListener listener) {
        UMShareAPI shareAPI = UMShareAPI.get(ctx);

        // 检查平台客户端是否安装
        if (!shareAPI.isInstall(ctx, platform)) {
            // Returns before any share or stats call when the target app is not installed.
            Toast.makeText(ctx, "您还没未安装该客户端，无法进行操作", Toast.LENGTH_LONG).show();
            return;
        }

        String shareUrl = buildVoicePackUrl(typeId);
        String title = "分享给你【" + typeName + "】语音包，超好玩哦～";
        String content = "超有趣的语音包，可以撩小哥哥、小姐姐，更能调戏队友，快来试试吧！";

        SocialShareUtils.shareWeb(R.drawable.app_icon, shareUrl, title, content, ctx, platform, listener);

        // Logged right after shareWeb is called, not from the listener, so it records the attempt
        // whatever result the listener later gets.
        ShareResultStats.logResult(platform);
    }

    /**
     * Adds openid and voiceTypeId through Uri.Builder, which percent-encodes both values and keeps
     * any query already on the base URL. For type id 7, the URL ends with voiceTypeId=7.
     */
    public static String buildVoicePackUrl(int typeId) {
        String baseUrl = ApiConfig.shareVoiceUrl();

        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        DeviceInfo info = DeviceInfo.getInstance(AppApplication.getAppContext());
        builder.appendQueryParameter("openid", info.getCustomChannel());
        builder.appendQueryParameter("voiceTypeId", String.valueOf(typeId));
        return builder.build().toString();
    }

    /**
     * 分享优惠券
     */
    public static void shareCoupon(Activity ctx, String ownerName, SHARE_MEDIA platform, UMShareListener listener) {
        UMShareAPI shareAPI = UMShareAPI.get(ctx);

        if (!shareAPI.isInstall(ctx, platform)) {
            Toast.makeText(ctx, "您还没未安装该客户端，无法进行操作", Toast.LENGTH_LONG).show();
            return;
        }

        String shareUrl = getShareUrl();
        String title = "你的好朋友" + ownerName + "给你发送了一张随机折扣券";
        String content = "好玩的变声效果、丰富的语音包，立即领取即可享受随机折扣！";

        SocialShareUtils.shareWeb(R.drawable.app_icon, shareUrl, title, content, ctx, platform, listener);

        // Unlike shareVoicePack, this path logs through ShareMediaStats.logShare.
        ShareMediaStats.logShare(platform);
    }

    /**
     * 分享App给朋友
     */
    public static void shareApp(Activity ctx) {
        // Goes through the system chooser via ShareUtils rather than one platform, so no install
        // check is made on this path.
        String userName = UserInfo.getInstance().getName();
        String shareUrl = getShareUrl();
        String format = ctx.getResources().getString(R.string.share_text);
        String shareText = String.format(format, userName, shareUrl);
        ShareUtils.shareTextWithChooser(ctx, ctx.getResources().getString(R.string.title_share_friend), shareText);
        ShareMediaStats.logShareApp();
    }

    /**
     * The id is added by plain concatenation, so unlike buildVoicePackUrl it is not
     * percent-encoded and always follows a newly added '?'.
     */
    private static String getShareUrl() {
        String baseUrl = ApiConfig.sharePersonPageUrl();
        String openId = DeviceInfo.getInstance(AppApplication.getAppContext()).getCustomChannel();
        return baseUrl + "?openid=" + openId;
    }

    /**
     * 分享下载链接
     */
    public static void shareDownloadLink(Activity ctx, String userName, SHARE_MEDIA platform, UMShareListener listener) {
        // A fixed download URL serves as both the link and the URL inside the text, and the app
        // name string is the title. This path makes no install check and no stats call.
        String format = ctx.getResources().getString(R.string.share_text);
        String downloadUrl = "http://download.changer.example/dl.html";
        String shareText = String.format(format, userName, downloadUrl);

        SocialShareUtils.shareWeb(R.drawable.app_icon, downloadUrl, ctx.getString(com.umeng.R.string.app_name), shareText, ctx, platform, listener);
    }

    /**
     * 分享文本
     */
    public static void shareText(Activity ctx, String userName, SHARE_MEDIA platform, UMShareListener listener) {
        String format = ctx.getResources().getString(R.string.share_text);
        String shareUrl = getShareUrl();
        String text = String.format(format, userName, shareUrl);
        // Shares plain text only, with the link carried inside the formatted text.
        SocialShareUtils.shareText(ctx, platform, text, listener);
    }

    /**
     * 使用独立分享类
     */
    public static void shareViaPlatform(Activity ctx, String userName) {
        String format = ctx.getResources().getString(R.string.share_text);
        String shareUrl = getShareUrl();
        String text = String.format(format, userName, shareUrl);

        // A new PlatformShareHelper is made on each call. shareViaLink differs only in calling
        // shareToPlatformAlt.
        PlatformShareHelper manager = new PlatformShareHelper(ctx);
        manager.shareToPlatform("sss", text, PlatformShareHelper.MODE_DEFAULT, null);
    }

    /**
     * 使用独立分享类
     */
    public static void shareViaLink(Activity ctx, String userName) {
        String format = ctx.getResources().getString(R.string.share_text);
        String shareUrl = getShareUrl();
        String text = String.format(format, userName, shareUrl);

        PlatformShareHelper manager = new PlatformShareHelper(ctx);
        manager.shareToPlatformAlt("sss", text, PlatformShareHelper.MODE_DEFAULT, null);
    }

    /**
     * 使用独立分享类，带标题
     */
    public static void shareViaDefault(Activity ctx, String userName) {
        PlatformShareHelper manager = new PlatformShareHelper(ctx);
        manager.shareWithTitle(ctx, "分享",userName);
    }

}
