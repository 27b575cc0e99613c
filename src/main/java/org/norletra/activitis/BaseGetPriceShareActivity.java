/*
 * Adds a second purchase flow for a share-type price on top of BaseGetPriceActivity, reached
 * through showShareLimitPopup. Choosing to pay calls loadSharePriceAndPay. When priceText is still
 * empty, it first fetches the share prices through requestSharePriceInfo, then opens
 * PayShareDialog with priceInfoArray. parsePriceInfo is the one place that fills priceInfoArray,
 * priceText and priceDesc, both on success and on the failure fallback.
 */
package org.norletra.activitis;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sourceforge.gallarel.model.net.PriceInfoNTO;
import net.sourceforge.gallarel.pay.PayManager;
import net.sourceforge.gallarel.wxapi.api.impl.ListApiImpl;

import org.norletra.view.ShareLimitPopup;
import org.norletra.pay.PayShareDialog;

public class BaseGetPriceShareActivity extends BaseGetPriceActivity {
    /**
     * Full price array from the last parse, handed unchanged to PayShareDialog.
     */
    protected JsonArray priceInfoArray;
    /**
     * An empty string means no share price has been parsed yet; loadSharePriceAndPay uses that to
     * decide whether to fetch.
     */
    protected String priceText = "";
    protected String priceDesc = "";

    /**
     * Blocks a second request while one is pending; cleared in both callbacks.
     */
    private boolean sharePriceLoading = false;

    /**
     * 加载价格并显示支付弹窗
     */
    protected void loadSharePriceAndPay(View anchorView, String scene) {
        if (TextUtils.isEmpty(priceText)) {
            if (sharePriceLoading) {
                return;
            }
            sharePriceLoading = true;
            Toast.makeText(getActivityContext(), "正在获取价格", Toast.LENGTH_LONG).show();
            // The dialog opens from the request's completion, which runs after success and failure
            // alike.
            loadSharePriceThen(new Runnable() {
                @Override
                public void run() {
                    showSharePayDialog(anchorView, scene);
                }
            });
        } else {
            showSharePayDialog(anchorView, scene);
        }
    }

    /**
     * 显示支付弹窗
     */
    private void showSharePayDialog(View anchorView, String scene) {
        if (isFinishingOrDestroyed()) return;

        //显示支付弹窗
        new PayShareDialog(this,
                priceInfoArray,
                new PayManager(this, scene),
                new PayManager.PayCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(String error) {

                    }
                },
                new PayShareDialog.DismissListener() {
                    @Override
                    public void onDismissed() {


                    }
                }).show(anchorView);
    }

    /**
     * 请求分享类型价格信息
     */
    protected void requestSharePriceInfo(Runnable nextAction, String scene) {
        // Unlike the base class there is no loaded check here, so each call sends a request.
        ListApiImpl defListApi = new ListApiImpl(this);
        defListApi.queryByType(scene, new MessageCallback<JsonObject>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JsonObject result) {
                sharePriceLoading = false;
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // Reads result.priceInfos from the reply. An empty array skips parsing and leaves
                // priceText empty, so the next click fetches again, while nextAction still opens
                // the dialog with whatever priceInfoArray already holds.
                JsonObject dataObj = result.get("result").getAsJsonObject();
                JsonArray priceInfos = dataObj.get("priceInfos").getAsJsonArray();
                if (priceInfos.size() > 0) {
                    parsePriceInfo(priceInfos);
                }
                if (nextAction != null) {
                    nextAction.run();
                }
            }

            @Override
            public void onFailure(String s) {
                sharePriceLoading = false;
                if (isFinishingOrDestroyed()) {
                    return;
                }

                // After the network check a single fallback entry with price 2 is stored. As in
                // onSuccess, nextAction then runs.
                NetworkUtils.checkNetwork(BaseGetPriceShareActivity.this);
                JsonArray priceInfos = new JsonArray();
                JsonObject item = new JsonObject();
                item.addProperty("price", 2);
                item.addProperty("type", "SHARE_TYPE");
                item.addProperty("alias", "永久有效");
                priceInfos.add(item);
                parsePriceInfo(priceInfos);
                if (nextAction != null) {
                    nextAction.run();
                }
            }
        });
    }


    /**
     * Always queries the fixed scene "1016"; the scene passed to loadSharePriceAndPay is used only
     * for PayManager.
     */
    protected void loadSharePriceThen(Runnable nextAction) {
        requestSharePriceInfo(nextAction, "1016");
    }


    /**
     * Keeps the whole array for the dialog but reads only its first entry for the text, and going
     * through Float turns a price of 2 into "2.0". Any exception, such as from an empty array or a
     * missing price, sets the text to "2" and clears the description.
     */
    protected void parsePriceInfo(JsonArray priceInfos) {
        priceInfoArray = priceInfos;

        try {
            JsonObject priceInfo = priceInfos.get(0).getAsJsonObject();
            Gson gson = new Gson();
            PriceInfoNTO priceInfoNTO = gson.fromJson(priceInfo, PriceInfoNTO.class);
            priceText = String.valueOf(Float.valueOf(priceInfoNTO.getPrice()));
            priceDesc = priceInfoNTO.getPriceDesc();
        } catch (Exception e) {
            priceText = "2";
            priceDesc = "";
        }
    }


    /**
     * Shows the share limit popup at anchorView. The pay action starts the share purchase for the
     * given scene, and the later action does nothing.
     */
    protected void showShareLimitPopup(final View anchorView, final String scene) {
        ShareLimitPopup shareLimitPopup = new ShareLimitPopup(getActivityContext(), new ShareLimitPopup.ShareActionListener() {
            @Override
            public void onPayForShare() {
                loadSharePriceAndPay(anchorView, scene);
            }

            @Override
            public void onLater() {

            }
        });
        shareLimitPopup.onShareClick(anchorView);
    }
}
