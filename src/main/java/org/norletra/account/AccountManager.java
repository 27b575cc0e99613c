/*
 * Wraps the wallet endpoints and a local invite config store behind one object the UI can call.
 * The invite getters and updateInviteInfo read and write the ConfigStore directly, with no network
 * call. Each request method starts a WalletApiImpl call and handles the reply in its
 * MessageCallback: the reply is cast to a JsonObject, parsed with Gson into the matching bean, and
 * the caller's callback gets either the payload or a fixed Chinese error text. A ret of 0 means
 * success throughout. A cast failure, parse failure or missing result is reported the same way as
 * a non-zero ret. Because WalletApiImpl observes on the Android main thread, these callbacks run
 * on the UI thread.
 */
package org.norletra.account;

import android.content.Context;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.sourceforge.gallarel.price.ConfigStore;

import org.norletra.AppApplication;
import org.norletra.account.callback.EarningsHistoryCallback;
import org.norletra.account.callback.ExtractMoneyCallback;
import org.norletra.account.callback.InviteInfoCallback;
import org.norletra.account.callback.QqBindCallback;
import org.norletra.api.impl.WalletApiImpl;
import org.norletra.bean.net.EarningsHistoryResponse;
import org.norletra.bean.net.ExtractMoneyResponse;
import org.norletra.bean.net.InviteDetail;
import org.norletra.bean.net.QqBindWxOpenidResponse;

public class AccountManager {

    /**
     * Log tag used by every log call in this class.
     */
    private static final String TAG = "a";

    // ret code returned when the account is already bound elsewhere
    private final int errorRet = -3;

    /**
     * Context obtained once at construction and given to both the wallet API and the config store.
     */
    private Context context;

    private ConfigStore inviteConfig;

    private WalletApiImpl walletApi;

    /**
     * Builds both collaborators here, so the getters and request methods work straight after
     * construction with no separate init call.
     */
    public AccountManager() {
        context = AppApplication.getAppContext();
        walletApi = new WalletApiImpl(context);
        inviteConfig = new ConfigStore(context);
    }

    /**
     * Delegates straight to the store.
     */
    public boolean isInviteClosed() {
        // The store keeps the campaign's open flag; this is its negation.
        return inviteConfig.isIoDisabled();
    }

    public String getInviteEndText() {
        return inviteConfig.getInfo();
    }

    public String getInviteSubText() {
        return inviteConfig.getDesc();
    }

    /**
     * Returns a float, while updateInviteInfo receives the limit as a String.
     */
    public float getWithdrawLimit() {
        return inviteConfig.getWeight();
    }

    /**
     * Logs only the open flag and main text, then passes all four values to the store in a single
     * save.
     */
    public void updateInviteInfo(boolean open, String text, String subText, String withdrawLimit) {
        Logger.debug(TAG, "updateInviteInfo " + open + ", " + text);
        inviteConfig.saveConfig(open, text, subText, withdrawLimit);
    }

    /**
     * Reports only the nested user info object to the caller. A null callback is allowed; the
     * result is then dropped.
     */
    public void requestInviteInfo(InviteInfoCallback callback) {
        walletApi.fetch(new MessageCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                // The log runs before the try, so a response is logged even when it later fails to
                // parse.
                Logger.log(TAG, "success_" + response.toString());
                try {
                    // The cast assumes the wallet call delivers a JsonObject. Any other type lands
                    // in the catch.
                    JsonObject json = (JsonObject) response;
                    InviteDetail data = new Gson().fromJson(json, InviteDetail.class);
                    // Success needs ret 0 and a non-null user info. If getResult() is null, the
                    // getUserInfo() call throws inside the try and lands in the catch, so the
                    // caller sees the same message either way.
                    if (data != null && data.getRet() == 0 && data.getResult().getUserInfo() != null) {
                        if (callback != null) {
                            callback.onSuccess(data.getResult().getUserInfo());
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("出错了噢, 请稍后再试");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // The transport message, a stack trace string from WalletApiImpl, is discarded;
                // the caller only gets a fixed text.
                if (callback != null) {
                    callback.onError("出错了, 请稍后再试");
                }
            }
        });
    }

    /**
     * Sends the openid to the binding endpoint; a ret of 0 is reported through onBound.
     */
    public void bindQq(String openid, QqBindCallback callback) {
        walletApi.fetchByName(openid, new MessageCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                Logger.log(TAG, "success_" + response.toString());
                try {
                    JsonObject json = (JsonObject) response;
                    QqBindWxOpenidResponse result = new Gson().fromJson(json, QqBindWxOpenidResponse.class);
                    if (result != null && result.getRet() == 0) {
                        if (callback != null) {
                            callback.onBound();
                        }
                    } else if (result != null && result.getRet() == errorRet) {
                        if (callback != null) {
                            callback.onError("该账号已被其他账号绑定过，请更换微信进行绑定");
                        }
                    } else {
                        // The three generic bind errors differ only in their trailing full stops
                        // (one, two or three), which is the only trace of the branch that produced
                        // them.
                        if (callback != null) {
                            callback.onError("出错了噢, 请稍后再试。");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("出错了噢, 请稍后再试。。");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Unlike the other request methods, this one logs the transport failure before
                // replacing it with a fixed message.
                Logger.log(TAG, "onError:" + msg);
                if (callback != null) {
                    callback.onError("出错了, 请稍后再试。。。");
                }
            }
        });
    }

    /**
     * Pages through earnings. index and length pass unchanged to WalletApiImpl.fetchRange with no
     * range check here, and the whole parsed result is handed over.
     */
    public void requestEarningsHistory(int index, int length, EarningsHistoryCallback callback) {
        walletApi.fetchRange(index, length, new MessageCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                Logger.log(TAG, "success_" + response.toString());
                try {
                    JsonObject json = (JsonObject) response;
                    EarningsHistoryResponse historyResponse = new Gson().fromJson(json, EarningsHistoryResponse.class);
                    // A missing result counts as an error even when ret is 0, so onSuccess is
                    // never given null.
                    if (historyResponse != null && historyResponse.getRet() == 0
                            && historyResponse.getResult() != null) {
                        if (callback != null) {
                            callback.onSuccess(historyResponse.getResult());
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("出错了噢, 请稍后再试");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onError("出错了, 请稍后再试");
                }
            }
        });
    }

    /**
     * Requests a withdrawal with no arguments. Only ret is checked, and nothing from the response
     * body reaches the caller.
     */
    public void requestExtractMoney(ExtractMoneyCallback callback) {
        walletApi.fetchSecondary(new MessageCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                Logger.log(TAG, "success_" + response.toString());
                try {
                    JsonObject json = (JsonObject) response;
                    ExtractMoneyResponse data = new Gson().fromJson(json, ExtractMoneyResponse.class);
                    if (data != null && data.getRet() == 0) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("出错了噢, 请稍后再试");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onError("出错了, 请稍后再试");
                }
            }
        });
    }

}
