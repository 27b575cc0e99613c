/*
 * Decides whether to show an in-app rating prompt and shows it, using one preferences file as
 * shared state. fetchEvaluation requests a list of prompt entries at most once per calendar day
 * and stores the fields of each entry whose type matches evalType. shouldShowEvaluation later
 * reads those stored fields and shows the dialog only if it has not shown one today and has never
 * shown one for that entry id. After showing, it records the day and the per-id count, clears the
 * stored entry, and reports the id back through the repository.
 */
package org.norletra.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.PrefsUtil;
import com.android.san.fushion.util.RatingHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.norletra.activitis.BaseActivity;
import org.norletra.api.PagedRequestApi;
import org.norletra.api.impl.PagedRequestApiImpl;
import org.norletra.bean.net.EvalCommentInfo;
import org.norletra.newactivities.FeedbackActivity;

public class EvaluationPrompt {

    /**
     * Every key below lives in this one preferences file.
     */
    private static final String PREF_NAME = "evvv";

    private static final String KEY_CHECK_TIME = "SP_KEY_CHEK_TIME";
    private static final String KEY_SHOW_TIME = "SP_KEY_SHOW_TIME";
    private static final String KEY_SHOW_COUNT = "SP_KEY_SHOW_COUNT";
    private static final String KEY_EVAL_ID = "SP_KEY_EVAL_ID";
    private static final String KEY_EVAL_TYPE = "SP_KEY_EVAL_TYPE";
    private static final String KEY_EVAL_MSG = "SP_KEY_EVAL_MSG";
    private static final String KEY_EVAL_OK_TXT = "SP_KEY_EVAL_OK_TXT";
    private static final String KEY_EVAL_NEUTRAL_TXT = "SP_KEY_EVAL_NEUTRAL_TXT";

    private static final String TAG = "f";
    private BaseActivity activity;
    private Context context;

    private PagedRequestApi<JsonObject> repository;
    /**
     * Only list entries with this type are saved, and a saved entry is shown only if its type
     * still equals this value.
     */
    private int evalType = 1;
    private AlertDialog dialog;

    /**
     * The caller must pass a BaseActivity, or the cast throws. Preferences and the repository use
     * the application context, so only the dialog and feedback launch depend on the activity.
     */
    public EvaluationPrompt(Context context) {
        this.activity = (BaseActivity) context;
        this.context = context.getApplicationContext();
        repository = new PagedRequestApiImpl(this.context);
    }

    /**
     * Returns true only when the dialog was shown and its bookkeeping ran. Every other path
     * returns false, including the no-activity case, which still records the show.
     */
    public boolean shouldShowEvaluation() {
        try {
            if (DateUtils.isToday(getShowTime())) return false;
            // An id of 0 means no entry is stored, either because none was fetched or because a
            // shown one was cleared.
            int evalId = (Integer) PrefsUtil.getValue(context, PREF_NAME, KEY_EVAL_ID, 0);
            if (evalId <= 0) return false;
            int evalTariff = (Integer) PrefsUtil.getValue(context, PREF_NAME, KEY_EVAL_TYPE, 0);
            if (evalType != evalTariff) return false;
            // The count outlives clearEvalPrefs, which does not remove the count key. So an id
            // that was shown once is refused even if a later fetch stores it again.
            int currentCount = getShowCount(evalId);
            if (currentCount > 0) return false;
            showEvaluationDialog();
            // Time and count are written before the stored fields are cleared, so a second call on
            // the same day stops at the date check.
            saveShowTime();
            incrementShowCount(evalId);
            clearEvalPrefs(evalId);
            submitEvaluation(evalId);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The daily check time is saved only in onSuccess. A failed request therefore leaves the date
     * unset and allows another try the same day.
     */
    public void fetchEvaluation() {
        if (DateUtils.isToday(getCheckTime())) return;

        repository.fetch(new MessageCallback<JsonObject>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JsonObject result) {
                try {
                    // The time is saved before ret is checked, so a response with a nonzero ret
                    // still blocks refetching until the next day.
                    saveCheckTime();
                    int r = result.get("ret").getAsInt();
                    if (r != 0) return;
                    JsonArray dataList = result.getAsJsonObject("result").getAsJsonArray("dataList");
                    if (dataList == null) return;
                    Gson gson = new Gson();
                    // Each matching entry overwrites the same keys, so if several entries match,
                    // the last one in the list is what stays stored.
                    for (int i = 0; i < dataList.size(); i++) {
                        JsonObject jsonObject = (JsonObject) dataList.get(i);
                        int tariff = jsonObject.get("type").getAsInt();
                        if (tariff == evalType) {
                            EvalCommentInfo evalCommentInfo = gson.fromJson(jsonObject, EvalCommentInfo.class);
                            saveEvalInfo(evalCommentInfo);
                        }
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }

    /**
     * Dismisses any dialog still open and drops the activity. After this, showEvaluationDialog and
     * the feedback button do nothing.
     */
    public void release() {
        if (dialog != null) {
            dialog.dismiss();
        }
        activity = null;
    }

    private void clearEvalPrefs(int evalId) {
        PrefsUtil.remove(context, PREF_NAME, KEY_EVAL_ID);
        PrefsUtil.remove(context, PREF_NAME, KEY_EVAL_TYPE);
        PrefsUtil.remove(context, PREF_NAME, KEY_EVAL_MSG);
        PrefsUtil.remove(context, PREF_NAME, KEY_EVAL_OK_TXT);
        PrefsUtil.remove(context, PREF_NAME, KEY_EVAL_NEUTRAL_TXT);
    }

    private void saveEvalInfo(EvalCommentInfo info) {
        PrefsUtil.putValue(context, PREF_NAME, KEY_EVAL_ID, info.getId());
        PrefsUtil.putValue(context, PREF_NAME, KEY_EVAL_TYPE, info.getType());
        PrefsUtil.putValue(context, PREF_NAME, KEY_EVAL_MSG, info.getMainText());
        PrefsUtil.putValue(context, PREF_NAME, KEY_EVAL_OK_TXT, info.getOptionText1());
        PrefsUtil.putValue(context, PREF_NAME, KEY_EVAL_NEUTRAL_TXT, info.getOptionText2());
    }

    private void saveShowTime() {
        PrefsUtil.putValue(context, PREF_NAME, KEY_SHOW_TIME, System.currentTimeMillis());
    }

    private long getShowTime() {
        return (long) PrefsUtil.getValue(context, PREF_NAME, KEY_SHOW_TIME, 0L);
    }

    private void saveCheckTime() {
        PrefsUtil.putValue(context, PREF_NAME, KEY_CHECK_TIME, System.currentTimeMillis());
    }

    private long getCheckTime() {
        return (long) PrefsUtil.getValue(context, PREF_NAME, KEY_CHECK_TIME, 0L);
    }

    /**
     * The key has the id appended. For example, id 7 gives "SP_KEY_SHOW_COUNT7" and goes from 0 to
     * 1.
     */
    private void incrementShowCount(int evalId) {
        int currentCount = getShowCount(evalId);
        currentCount++;
        PrefsUtil.putValue(context, PREF_NAME, KEY_SHOW_COUNT + evalId, currentCount);
    }

    private int getShowCount(int evalId) {
        return (int) PrefsUtil.getValue(context, PREF_NAME, KEY_SHOW_COUNT + evalId, 0);
    }

    /**
     * Sends the shown id through fetchPage. Every callback is empty, so the result is not used.
     */
    public void submitEvaluation(int evalId) {

        repository.fetchPage(true, evalId, new MessageCallback<JsonObject>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JsonObject result) {

            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }


    /**
     * Uses the stored texts, or these built-in defaults when a key is missing. The dialog is kept
     * in a field so release can dismiss it.
     */
    private void showEvaluationDialog() {
        String evalMainText = (String) PrefsUtil.getValue(context, PREF_NAME, KEY_EVAL_MSG, "我们十分在意您的反馈，我们会最大程度去满足您的需求，请给我们一点点鼓励");
        String evalOkText = (String) PrefsUtil.getValue(context, PREF_NAME, KEY_EVAL_OK_TXT, "赏个好评");
        String evalNeutralText = (String) PrefsUtil.getValue(context, PREF_NAME, KEY_EVAL_NEUTRAL_TXT, "我要吐槽");
        if (activity == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(evalMainText);
        builder.setPositiveButton(evalOkText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // Uses the application context, so rating works even after release has cleared the
                // activity.
                RatingHelper.requestRating(context);
            }
        });
        builder.setNeutralButton(evalNeutralText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // The feedback screen needs the activity, so this button does nothing once release
                // has run.
                if (activity == null) return;
                activity.launchActivity(FeedbackActivity.class);
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }
}
