/*
 * Keeps one lazily created EvaluationService, a BaseRepository configured with EvaluationApi, and
 * forwards page fetches and evaluation posts to the inherited data object.
 */
package org.norletra.net;

import com.google.gson.JsonObject;
import io.reactivex.Observable;
import android.content.Context;

import com.android.san.fushion.net.BaseRepository;

import org.norletra.net.api.EvaluationApi;

public class EvaluationService extends BaseRepository<EvaluationApi> {

    private static volatile EvaluationService instance;

    private EvaluationService(Context context, int serviceType) {
        super(context, EvaluationApi.class, serviceType);
    }

    /**
     * Only the first call's context and serviceType are used; later calls return that instance.
     */
    public static EvaluationService getInstance(Context context, int serviceType) {
        if (instance == null) {
            synchronized (EvaluationService.class) {
                if (instance == null) {
                    instance = new EvaluationService(context, serviceType);
                }
            }
        }
        return instance;
    }

    public Observable<JsonObject> fetchPage(String curlPath) {
        return data.getPage(curlPath);
    }

    /**
     * evalResult goes out as form field r and targetId as evalOptionId, per EvaluationApi.
     */
    public Observable<JsonObject> postEvaluation(String curlPath, boolean evalResult, int targetId) {
        return data.postEvaluation(curlPath, evalResult, targetId);
    }

}
