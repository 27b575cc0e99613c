/*
 * Wraps the voice-pack network client: each public method sends one request through the
 * ServiceRequestApi built in the constructor, with an anonymous MessageCallback that turns the
 * JSON reply into model objects or plain strings for the caller's callback. Most handlers read an
 * integer ret field, treat zero as success and decode the result object with Gson; failures and
 * nonzero codes become user-facing messages. Pack lists are ordered recommended first, then by
 * descending type, and parseVoicePacks also drops packs whose type is not a key of voiceTypeNames.
 * loadAliConfig also writes server switches into FloatMonkManager and AccountManager before
 * reporting. A null caller callback is skipped in every handler.
 */
package org.norletra.voicepack;

import android.content.Context;
import android.text.TextUtils;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.norletra.AppApplication;
import org.norletra.account.AccountManager;
import org.norletra.api.ServiceRequestApi;
import org.norletra.api.impl.ServiceRequestApiImpl;
import org.norletra.bean.net.BannerAd;
import org.norletra.bean.net.ServerConfigBean;
import org.norletra.bean.net.UpdateInfoResponse;
import org.norletra.bean.net.VideoProblemBean;
import org.norletra.bean.net.VoiceShareInfo2;
import org.norletra.floatwindow.FloatMonkManager;
import org.norletra.voicepack.callback.CategoryCallback;
import org.norletra.voicepack.callback.OutcomeCallback;
import org.norletra.voicepack.callback.PackListCallback;
import org.norletra.voicepack.callback.PackPairCallback;
import org.norletra.voicepack.callback.PackageListCallback;
import org.norletra.voicepack.callback.PairListCallback;
import org.norletra.voicepack.callback.ServerConfigCallback;
import org.norletra.voicepack.callback.ShareCallback;
import org.norletra.voicepack.callback.StatusCallback;
import org.norletra.voicepack.callback.StringCallback;
import org.norletra.voicepack.callback.TagCallback;
import org.norletra.voicepack.callback.ActionCallback;
import org.norletra.voicepack.callback.VoiceListCallback;
import org.norletra.voicepack.callback.VoiceShareCallback;
import org.norletra.voicepack.model.Category;
import org.norletra.voicepack.model.VoiceCell;
import org.norletra.voicepack.model.VoicePack;

/**
 * Besides network and voiceTypeNames, which are set in the constructor and only read afterwards,
 * instances keep no state between requests; each result reaches the caller only through the
 * callback passed to that call.
 */
public class VoicePackApi {
    /**
     * These three codes are the keys of voiceTypeNames, and that key set is what parseVoicePacks
     * filters on.
     */
    public static final int VOICE_TYPE_0 = 0;
    public static final int VOICE_TYPE_1 = 1;
    public static final int VOICE_TYPE_2 = 2;
    private static final String TAG = "j";
    /**
     * The page size for loadCategories, loadKeywordsAndPacks and loadVoiceCells; loadVoicePacks
     * takes its size from the caller, and loadVoicePacksByPage passes this value to it.
     */
    private static final int PAGE_SIZE = 1000;
    /**
     * Created once in the constructor; every request method below sends through it.
     */
    private ServiceRequestApi network;
    /**
     * Only the key set is consulted in this class, by parseVoicePacks; the mapped strings are not
     * read here.
     */
    private HashMap<Integer, String> voiceTypeNames = new HashMap<>();

    /**
     * The context is handed to the ServiceRequestApiImpl that all request methods share.
     */
    public VoicePackApi(Context context) {
        network = new ServiceRequestApiImpl(context);
        // Filling the map here means it is complete before any reply can reach parseVoicePacks; an
        // empty map would make that method drop every pack.
        initVoiceTypeNames();
    }

    private void initVoiceTypeNames() {
        voiceTypeNames.put(VOICE_TYPE_0, "f");
        voiceTypeNames.put(VOICE_TYPE_1, "v");
        voiceTypeNames.put(VOICE_TYPE_2, "a");
    }

    /**
     * Loads categories and search keywords of one voice type in a single request and delivers both
     * lists together through onListsLoaded, or a fixed error text through onError.
     */
    public void loadCategories(int voicetype, final PackPairCallback callback) {
        MessageCallback listener = new MessageCallback() {
            @Override
            public void onStart() {
                // 此场景无需处理
            }

            @Override
            public void onSuccess(Object object) {
                Logger.debug(TAG, "get1 " + object);
                JsonObject json = (JsonObject) object;
                // The reply must carry an integer ret; zero selects the parsing branch and any
                // other value yields the generic error.
                int ret = json.get("ret").getAsInt();
                if (ret == 0) {
                    JsonObject result = json.get("result").getAsJsonObject();
                    // dataList is required: unlike keywordList below, a missing or non-array value
                    // here is not caught.
                    JsonArray cateArray = result.get("dataList").getAsJsonArray();
                    List<Category> categories = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < cateArray.size(); i++) {
                        categories.add(gson.fromJson(cateArray.get(i), Category.class));
                    }

                    JsonArray keywordArray;
                    List<String> keywords = new ArrayList<>();
                    // keywordList is optional. If it is absent, get returns null and the exception
                    // is caught, leaving keywords empty; if a later element fails to decode, the
                    // entries decoded before it are kept.
                    try {
                        keywordArray = result.get("keywordList").getAsJsonArray();
                        for (int j = 0; j < keywordArray.size(); j++) {
                            keywords.add(gson.fromJson(keywordArray.get(j), String.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (callback != null) {
                        // keywords may be empty here but is never null, since it is created before
                        // the try block.
                        callback.onListsLoaded(categories, keywords);
                    }
                } else {
                    if (callback != null) {
                        callback.onError("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.debug(TAG, "get1 " + errorMsg);
                if (callback != null) {
                    callback.onError("出错了哦, 请稍后再试");
                }
            }
        };
        // Asks for up to PAGE_SIZE entries of the given type; no page number is sent.
        network.fetchRange(voicetype, PAGE_SIZE, listener);
    }

    /**
     * Fetches one page of packs of a voice type with a caller-chosen page size and returns them in
     * the order the server sent them, with no filtering or sorting.
     */
    public void loadVoicePacks(int voicetype, int page, int pageSize, final TagCallback callback) {
        MessageCallback listener = new MessageCallback() {
            @Override
            public void onStart() {
                // 此场景无需处理
            }

            @Override
            public void onSuccess(Object object) {
                JsonObject json = (JsonObject) object;
                int ret = json.get("ret").getAsInt();
                if (ret == 0) {
                    JsonObject result = json.get("result").getAsJsonObject();
                    JsonArray array = result.get("dataList").getAsJsonArray();
                    List<VoicePack> list = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < array.size(); i++) {
                        list.add(gson.fromJson(array.get(i), VoicePack.class));
                    }

                    if (callback != null) {
                        callback.onTagsLoaded(list);
                    }
                } else {
                    if (callback != null) {
                        // The return code is only logged, and only when a callback exists; the
                        // caller receives just the fixed message.
                        Logger.warn(TAG, "return code is " + ret);
                        callback.onError("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    // Unlike the other loaders, the client's own failure text is forwarded
                    // unchanged.
                    callback.onError(errorMsg);
                }
            }
        };

        // Page and size are both passed through, e.g. page 2 with size 1000 via
        // loadVoicePacksByPage.
        network.fetchRangeSorted(voicetype, page, pageSize, listener);
    }

    /**
     * Fixes the page size at PAGE_SIZE and otherwise behaves exactly like loadVoicePacks.
     */
    public void loadVoicePacksByPage(int voiceType, int page, final TagCallback callback) {
        loadVoicePacks(voiceType, page, PAGE_SIZE, callback);
    }

    /**
     * Loads keywords and packs of a voice type from one reply, keeps only packs of type 0 or 1,
     * sorts them and delivers packs first and keywords second through onDualListLoaded.
     */
    public void loadKeywordsAndPacks(int voicetype, final PairListCallback callback) {
        MessageCallback listener = new MessageCallback() {
            @Override
            public void onStart() {
                // 此场景无需处理
            }

            @Override
            public void onSuccess(Object object) {
                Logger.debug(TAG, "get1 " + object);
                JsonObject json = (JsonObject) object;
                if (json.get("ret").getAsInt() == 0) {
                    JsonObject result = json.get("result").getAsJsonObject();
                    List<String> keywords = new ArrayList<>();
                    try {
                        JsonArray keywordArray = result.get("keywordList").getAsJsonArray();
                        Gson gson = new Gson();
                        for (int i = 0; i < keywordArray.size(); i++) {
                            keywords.add(gson.fromJson(keywordArray.get(i), String.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Packs are read from the list field here, not dataList as in loadVoicePacks;
                    // this field is required, unlike keywordList above.
                    JsonArray array = result.get("list").getAsJsonArray();
                    List<VoicePack> list = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < array.size(); i++) {
                        VoicePack pack = gson.fromJson(array.get(i), VoicePack.class);
                        int packType = pack.getType();
                        // Only types 0 and 1 are kept, so a type-2 pack is dropped here, whereas
                        // parseVoicePacks would keep it.
                        if (packType == 0 || 1 == packType) {
                            list.add(pack);
                        }
                    }

                    // 对音包进行排序
                    Collections.sort(list, new Comparator<VoicePack>() {

                        @Override
                        public int compare(VoicePack pack1, VoicePack pack2) {
                            // Recommended packs always come first. Example: a recommended type-0
                            // pack against a plain type-1 pack returns -1, so the recommended one
                            // leads despite its lower type.
                            if (pack1.isRecommend() && !pack2.isRecommend()) {
                                // 把推荐的设置为前面
                                return -1;
                            }

                            if (!pack1.isRecommend() && pack2.isRecommend()) {
                                return 1;
                            }

                            // With equal recommend flags, the higher type comes first: pack1 of
                            // type 0 against pack2 of type 1 gives 1 - 0 = 1, placing pack1 after
                            // pack2. Equal types give 0, and Collections.sort is stable, so such
                            // packs keep the server's order.
                            return pack2.getType() - pack1.getType();
                        }
                    });

                    if (callback != null) {
                        // keywords is empty when keywordList was missing or unreadable, but the
                        // packs are still delivered.
                        callback.onDualListLoaded(list, keywords);
                    }
                } else {
                    if (callback != null) {
                        callback.onError("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.debug(TAG, "get1 " + errorMsg);
                if (callback != null) {
                    callback.onError("出错了哦, 请稍后再试");
                }
            }
        };
        // Sends the legacy range request with PAGE_SIZE and no page number.
        network.fetchRangeLegacy(voicetype, PAGE_SIZE, listener);
    }

    /**
     * Fetches one page of voice cells for typeId, PAGE_SIZE per page, and hands them to
     * onCategoriesLoaded in server order, without filtering or sorting.
     */
    public void loadVoiceCells(int typeId, int page, final CategoryCallback callback) {
        network.fetchRangeFiltered(typeId, page, PAGE_SIZE, new MessageCallback() {
            @Override
            public void onStart() {
                // 不需要处理
            }

            @Override
            public void onSuccess(Object object) {
                JsonObject json = (JsonObject) object;
                int ret = json.get("ret").getAsInt();
                if (ret == 0) {
                    JsonObject result = json.get("result").getAsJsonObject();
                    // The list field is required; no exception handling wraps this decoding.
                    JsonArray array = result.get("list").getAsJsonArray();
                    List<VoiceCell> cells = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < array.size(); i++) {
                        VoiceCell cell = gson.fromJson(array.get(i), VoiceCell.class);
                        cells.add(cell);
                    }

                    if (callback != null) {
                        callback.onCategoriesLoaded(cells);
                    }
                } else {
                    if (callback != null) {
                        callback.onError("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.onError("出错了, 请稍后再试");
                }
            }
        });
    }

    /**
     * Decodes each element into a VoicePack, keeps those whose type is a key of voiceTypeNames and
     * sorts them recommended first, then by descending type. Example: packs of types 2, 5 and 0,
     * none recommended, give [2, 0], the type-5 pack being dropped.
     */
    private List<VoicePack> parseVoicePacks(JsonArray array) {
        List<VoicePack> list = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < array.size(); i++) {
            VoicePack pack = gson.fromJson(array.get(i), VoicePack.class);
            // A type outside 0..2, such as 3, misses the key set and is skipped silently.
            if (voiceTypeNames.containsKey(pack.getType())) {
                list.add(pack);
            }
        }

        // 对音包进行排序
        Collections.sort(list, new Comparator<VoicePack>() {

            @Override
            public int compare(VoicePack pack1, VoicePack pack2) {
                if (pack1.isRecommend() && !pack2.isRecommend()) {
                    // 把推荐的设置为前面
                    return -1;
                }

                if (!pack1.isRecommend() && pack2.isRecommend()) {
                    return 1;
                }

                // Kept types lie in 0..2, so this difference stays within -2..2 and cannot
                // overflow; a positive result puts pack1 after pack2.
                return pack2.getType() - pack1.getType();
            }
        });

        return list;
    }

    /**
     * Looks up by voiceName and returns two lists from one reply: the packs in voiceTypeList,
     * filtered and sorted by parseVoicePacks, and the cells in voiceList as the server sent them.
     */
    public void loadVoiceTypesAndCells(String voiceName, final ShareCallback callback) {
        network.fetchByName(voiceName, new MessageCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {
                JsonObject json = (JsonObject) object;
                int ret = json.get("ret").getAsInt();
                if (ret == 0) {
                    JsonObject result = json.get("result").getAsJsonObject();
                    JsonArray typeArray = result.get("voiceTypeList").getAsJsonArray();
                    List<VoicePack> types = parseVoicePacks(typeArray);

                    // voiceList is required and is decoded into VoiceCell objects without any
                    // filter.
                    JsonArray array = result.get("voiceList").getAsJsonArray();
                    List<VoiceCell> voiceList = new ArrayList<>();
                    Gson gson = new Gson();
                    for (int i = 0; i < array.size(); i++) {
                        VoiceCell cell = gson.fromJson(array.get(i), VoiceCell.class);
                        voiceList.add(cell);
                    }

                    if (callback != null) {
                        callback.onSharesLoaded(types, voiceList);
                    }
                } else {
                    if (callback != null) {
                        callback.onError("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.onError("出错了, 请稍后再试");
                }
            }
        });
    }

    /**
     * Decodes the whole reply into BannerAd and passes the dataList of its result to
     * onPacksLoaded; ret is not inspected here, so success means the reply decoded and the result
     * chain could be read.
     */
    public void loadBanner(final PackListCallback callback) {

        network.fetchDefault(new MessageCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {
                // Any exception from the cast, the decoding or the getResult chain is caught below
                // and reported with the same text as a null bean.
                try {
                    JsonObject json = (JsonObject) object;
                    Gson gson = new Gson();
                    BannerAd bannerAd = gson.fromJson(json, BannerAd.class);
                    if (bannerAd != null) {
                        if (callback != null) {
                            callback.onPacksLoaded(bannerAd.getResult().getDataList());
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("出错了噢, 请稍后再试");
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.onError("出错了, 请稍后再试");
                }
            }
        });
    }

    /**
     * Decodes the reply into VoiceShareInfo2 and passes only its result to onShareLoaded, and only
     * when getRet() is 0.
     */
    public void loadVoiceShareInfo(final VoiceShareCallback callback) {
        network.fetchSecondary(new MessageCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {
                Logger.info("share", "======getVoiceShareInfo====" + object.toString());
                try {
                    JsonObject json = (JsonObject) object;
                    Gson gson = new Gson();
                    VoiceShareInfo2 voiceShareInfo = gson.fromJson(json, VoiceShareInfo2.class);
                    // A null bean and a nonzero ret both lead to the same generic error as a
                    // caught exception.
                    if (voiceShareInfo != null && voiceShareInfo.getRet() == 0) {
                        if (callback != null) {
                            callback.onShareLoaded(voiceShareInfo.getResult());
                        }

                    } else {
                        if (callback != null) {
                            callback.onError("出错了噢, 请稍后再试");
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.info("share", "======getVoiceShareInfo==onError==errorMsg==" + errorMsg);
                if (callback != null) {
                    callback.onError("出错了, 请稍后再试");
                }
            }
        });
    }

    /**
     * Sends the tertiary request; ret 0 triggers onDone, while both a nonzero ret, carrying the
     * server's msg, and a transport failure, carrying a fixed text, go to onMessage.
     */
    public void requestAccountAction(final ActionCallback callback) {
        MessageCallback listener = new MessageCallback() {
            @Override
            public void onStart() {
                // 此场景无需处理
            }

            @Override
            public void onSuccess(Object object) {
                Logger.debug(TAG, "get1 " + object);
                JsonObject json = (JsonObject) object;
                int ret = json.get("ret").getAsInt();
                if (ret == 0) {
                    if (callback != null) {
                        callback.onDone();
                    }
                } else {
                    // A nonzero ret requires a string msg field in the reply.
                    String errorMessage = json.get("msg").getAsString();
                    if (callback != null) {
                        callback.onMessage(errorMessage);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.debug(TAG, "get1 " + errorMsg);
                if (callback != null) {
                    callback.onMessage("出错了哦, 请稍后再试");
                }
            }
        };

        network.tertiary(listener);
    }

    /**
     * Same shape as requestAccountAction for the quaternary request: ret 0 triggers onReady, and
     * the server's msg or a fixed failure text goes to onStatus.
     */
    public void requestSimpleAction(final StatusCallback callback) {
        MessageCallback listener = new MessageCallback() {
            @Override
            public void onStart() {
                // 此场景无需处理
            }

            @Override
            public void onSuccess(Object object) {
                Logger.debug(TAG, "get1 " + object);
                JsonObject json = (JsonObject) object;
                if (json.get("ret").getAsInt() == 0) {
                    if (callback != null) {
                        callback.onReady();
                    }
                } else {
                    String errorMessage = json.get("msg").getAsString();
                    if (callback != null) {
                        callback.onStatus(errorMessage);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.debug(TAG, "get1 " + errorMsg);
                if (callback != null) {
                    callback.onStatus("出错了哦, 请稍后再试");
                }
            }
        };

        network.quaternary(listener);
    }

    /**
     * Decodes the reply as VideoProblemBean and passes the dataList of its result to
     * onPackagesLoaded; as in loadBanner, ret is not checked and any decoding exception becomes
     * the generic error.
     */
    public void filterVoicePacks(final PackageListCallback callback) {
        network.extended(new MessageCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {
                try {
                    JsonObject json = (JsonObject) object;
                    Gson gson = new Gson();
                    VideoProblemBean videoProblemBean = gson.fromJson(json, VideoProblemBean.class);
                    if (videoProblemBean != null) {
                        if (callback != null) {
                            callback.onPackagesLoaded(videoProblemBean.getResult().getDataList());
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("出错了噢, 请稍后再试");
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.onError("出错了, 请稍后再试");
                }
            }
        });
    }

    /**
     * Sends feedbackText and, once a reply arrives, reports through onOutcome with a flag and one
     * message: ret 0 gives true with a thank-you text, ret -1 gives false with the server's msg,
     * and any other code or an unreadable reply gives false with a fixed text.
     */
    public void submitFeedback(String feedbackText, final OutcomeCallback callback) {
        network.fetchByQuery(feedbackText, new MessageCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object object) {
                // success turns true only when ret is exactly 0; each path appends exactly once,
                // since an exception in the -1 branch is thrown before its append and the catch
                // then appends instead.
                boolean success = false;
                StringBuilder sb = new StringBuilder();
                try {
                    JsonObject json = (JsonObject) object;
                    int code = json.get("ret").getAsInt();
                    if (code == 0) {
                        // 追加反馈成功
                        sb.append("反馈成功，谢谢参与");
                        success = true;
                    } else if (code == -1) {
                        // If msg is missing, the exception falls to the catch, so the caller gets
                        // false with the fixed text for an unreadable reply.
                        String message = json.get("msg").getAsString();
                        sb.append(message);
                    } else {
                        sb.append("提交失败，请稍后重试");
                    }
                } catch (Exception e) {
                    sb.append("提交失败，返回异常");
                }

                if (callback != null) {
                    callback.onOutcome(success, sb.toString());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    // Transport failures go to onMessage rather than onOutcome, so a caller must
                    // handle both methods.
                    callback.onMessage("出错了, 请稍后再试");
                }

            }
        });
    }

    /**
     * Decodes UpdateInfoResponse and passes the dataList of its result to onVoicesLoaded, with the
     * same null and exception handling as loadBanner.
     */
    public void loadUpdateIntroduce(final VoiceListCallback callback) {
        network.latest(new MessageCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object object) {
                Logger.info(TAG, "getUpdateIntroduce====success========" + object);
                try {
                    JsonObject json = (JsonObject) object;
                    Gson gson = new Gson();
                    UpdateInfoResponse updateInfoResponse = gson.fromJson(json, UpdateInfoResponse.class);
                    if (updateInfoResponse != null) {
                        if (callback != null) {
                            callback.onVoicesLoaded(updateInfoResponse.getResult().getDataList());
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("出错了噢, 请稍后再试");
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError("出错了噢, 请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.onError("出错了, 请稍后再试");
                }
            }
        });
    }

    /**
     * Reads the getKefuqq value under result and other from the config request that loadAliConfig
     * also uses, and reports it through onSuccess only when it is non-empty.
     */
    public void loadQqNumber(final StringCallback callback) {
        network.fetchRecommended(new MessageCallback<JsonObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JsonObject json) {
                Logger.info(TAG, "getQQNumber====success========" + json);
                try {
                    Gson gson = new Gson();
                    ServerConfigBean serverConfigBean = gson.fromJson(json, ServerConfigBean.class);
                    if (serverConfigBean != null) {
                        // Each level of the chain is null-checked, so a reply lacking result or
                        // other ends at the failure report below rather than in the catch.
                        ServerConfigBean.ResultBean result = serverConfigBean.getResult();
                        if (result != null) {
                            ServerConfigBean.ResultBean.OtherBean other = result.getOther();
                            if (other != null) {
                                String qqNumber = other.getKefuqq();
                                // A null or zero-length value falls through to the failure report
                                // below.
                                if (!TextUtils.isEmpty(qqNumber)) {
                                    if (callback != null) {
                                        callback.onSuccess(qqNumber);
                                    }
                                    // This return is the only way to skip the failure report after
                                    // the try block; every other path, a caught exception
                                    // included, reaches it.
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 任何一步没有取到号码都按失败处理
                if (callback != null) {
                    callback.onFailure("出错了噢, 请稍后再试");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.onFailure("出错了噢, 请稍后再试");
                }
            }
        });
    }

    /**
     * Uses the same fetchRecommended request as loadQqNumber but applies side effects first: it
     * sets the float window's translate switch from openAd, stores invite settings through an
     * AccountManager, and then passes aliyunLogHub to onConfigLoaded. The switches stay applied
     * even when aliyunLogHub is absent and the caller gets onError.
     */
    public void loadAliConfig(final ServerConfigCallback callback) {
        network.fetchRecommended(new MessageCallback<JsonObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JsonObject json) {
                Logger.info(TAG, "getAliConfig====success========" + json);
                try {
                    Gson gson = new Gson();
                    ServerConfigBean serverConfigBean = gson.fromJson(json, ServerConfigBean.class);
                    if (serverConfigBean != null) {
                        ServerConfigBean.ResultBean result = serverConfigBean.getResult();
                        if (result != null) {
                            //悬浮窗开关
                            ServerConfigBean.ResultBean.OtherBean other = result.getOther();
                            if (other != null) {
                                String openad = other.getOpenAd();
                                // Only the exact string "1" enables the switch; null, empty or any
                                // other value disables it. When other itself is null, the switch
                                // is left unchanged.
                                if (!TextUtils.isEmpty(openad) && openad.equals("1")) {
                                    FloatMonkManager.getInstance().setTranslateEnabled(AppApplication.getAppContext(), true);
                                } else {
                                    FloatMonkManager.getInstance().setTranslateEnabled(AppApplication.getAppContext(), false);
                                }
                            }
                            //邀请控制开关
                            ServerConfigBean.ResultBean.InviteInfoBean inviteInfo = result.getInviteInfo();
                            if (inviteInfo != null) {
                                // A new AccountManager is created for this single update, and the
                                // four invite values are passed through as read.
                                AccountManager accountManager = new AccountManager();
                                accountManager.updateInviteInfo(inviteInfo.isOpen(), inviteInfo.getText(), inviteInfo.getSubText(), inviteInfo.getWithdrawLimit());
                            }
                            ServerConfigBean.ResultBean.AliyunLogHub aliyunLogHub = result.getAliyunLogHub();
                            if (aliyunLogHub != null) {
                                if (callback != null) {
                                    callback.onConfigLoaded(aliyunLogHub);
                                }
                                // Skips the shared failure report below.
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 没有取到日志配置都按失败处理
                if (callback != null) {
                    callback.onError("出错了噢, 请稍后再试");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.info(TAG, "getAliConfig====errorMsg========" + errorMsg);
                if (callback != null) {
                    callback.onError("出错了噢, 请稍后再试");
                }
            }
        });
    }

    /**
     * A linear scan that returns the first category whose id matches, or null when none matches or
     * rows is empty; with duplicate ids the earliest in list order wins. rows must not be null,
     * since the for-each loop would throw.
     */
    public static Category findCategoryById(List<Category> rows, int id) {
        for (Category category : rows) {
            if (category.getId() == id) {
                return category;
            }
        }

        return null;
    }
}
