/*
 * Implements every ServiceRequestApi request on top of TopicVideoService. Each method gets a
 * service instance and calls one service method with a path (a demoapp/api literal or a URL from
 * ApiUrls) and its arguments. The request runs on an io thread and the result is delivered on the
 * Android main thread. Success passes the JsonObject to onSuccess; failure passes
 * Log.getStackTraceString text to onFailure, which is empty when an UnknownHostException is in the
 * cause chain. The three price-list requests and fetchById ask for instance 2, the rest for
 * instance 1. Disposing the returned Disposable stops either callback.
 */
package org.norletra.api.impl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.google.gson.JsonObject;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;

import org.norletra.api.ServiceRequestApi;
import org.norletra.net.TopicVideoService;

public class ServiceRequestApiImpl implements ServiceRequestApi<JsonObject> {

	/**
	 * The only state held; each method passes it to TopicVideoService.getInstance.
	 */
	Context context;

	public ServiceRequestApiImpl(Context context) {
		this.context = context;
	}

	/**
	 * Passes mainPage and then voicesPerPage to fetchVoicePage for demoapp/api/1023. If onSuccess
	 * throws, RxJava catches the exception and reports it through onFailure instead.
	 */
	@Override
	public Disposable fetchRange(int mainPage, int voicesPerPage, final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,1).fetchVoicePage("demoapp/api/1023", mainPage,voicesPerPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	/**
	 * Makes the same service call, with the same argument order, as fetchRange and differs only in
	 * the path demoapp/api/1012.
	 */
	@Override
	public Disposable fetchRangeLegacy(int voiceType, int voicesPerPage, final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,1).fetchVoicePage("demoapp/api/1012", voiceType, voicesPerPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	/**
	 * The three integers go to fetchCategoryPage in declared order; here the interface's title and
	 * voiceRefer slots are named appName and fileRefer. For example, (3, 1, 20) sends 3, 1 and 20
	 * as the service's second, third and fourth arguments after the path.
	 */
	@Override
	public Disposable fetchRangeSorted(int bannerType, int appName, int fileRefer, final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchCategoryPage("demoapp/api/1013",bannerType,appName,fileRefer)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});

	}

	/**
	 * Takes the same three integers as fetchRangeSorted but sends them through
	 * fetchTypedCategoryPage to demoapp/api/1024.
	 */
	@Override
	public Disposable fetchRangeFiltered(int bannerType, int appName, int fileRefer, final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchTypedCategoryPage("demoapp/api/1024",bannerType,appName,fileRefer)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	/**
	 * Passes the name to searchByKeyword unchanged; nothing here trims it or rejects an empty or
	 * null string.
	 */
	@Override
	public Disposable fetchByName(String bannerName, final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,1)
				.searchByKeyword("demoapp/api/1014",bannerName)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	/**
	 * Has no parameters and only asks fetchBanner for demoapp/api/1015.
	 */
	@Override
	public Disposable fetchDefault(final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchBanner("demoapp/api/1015")
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	/**
	 * The URL comes from the ApiUrls singleton instead of a literal path. This is the only method
	 * that checks callback for null: with a null callback the request still runs, and its result
	 * or error is dropped.
	 */
	@Override
	public Disposable fetchByTypeAndKey(int type, String key, final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchByVoiceRefer(net.sourceforge.gallarel.ApiUrls.getInstance().getTypeAndKeyUrl(),type,key)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						if (callback != null) {
							callback.onSuccess(jsonObject);
						}
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						if (callback != null) {
							callback.onFailure(Log.getStackTraceString(throwable));
						}
					}
				});
	}

	/**
	 * Asks for TopicVideoService instance 2 and takes the URL from ApiUrls.getPriceListUrl. The
	 * five values go to fetchPriceList in order, with the float third.
	 */
	@Override
	public Disposable fetchWithRate(int voiceType, String voiceRefer, float transactionName, String priceListRefer, String voiceShareLevel, final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,2)
				.fetchPriceList(net.sourceforge.gallarel.ApiUrls.getInstance().getPriceListUrl(),voiceType,voiceRefer,transactionName,priceListRefer,voiceShareLevel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	/**
	 * Mirrors fetchWithRate but uses getPriceListByReferUrl and fetchPriceListByRefer; the five
	 * values again keep their positions.
	 */
	@Override
	public Disposable fetchWithRateAlt(int fileType, String fileRefer, float packageName, String pageToken, String categoryKey, final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,2)
				.fetchPriceListByRefer(net.sourceforge.gallarel.ApiUrls.getInstance().getPriceListByReferUrl(),fileType,fileRefer,packageName,pageToken,categoryKey).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	/**
	 * A third price-list variant, using getPriceListAltUrl and fetchPriceListAlt. Its parameter
	 * names match the interface, and it also uses instance 2.
	 */
	@Override
	public Disposable fetchWithRateExtra(int bannerType, String androidId, float voiceType, String versionName, String categoryKey, final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,2)
				.fetchPriceListAlt(net.sourceforge.gallarel.ApiUrls.getInstance().getPriceListAltUrl(),bannerType,androidId,voiceType,versionName,categoryKey).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(
						new Consumer<JsonObject>() {
							@Override
							public void accept(@NonNull JsonObject jsonObject) throws Exception {
								callback.onSuccess(jsonObject);
							}
						},
						new Consumer<Throwable>() {
							@Override
							public void accept(@NonNull Throwable throwable) throws Exception {
								callback.onFailure(Log.getStackTraceString(throwable));
							}
						});
	}

	/**
	 * Deprecated here and on the interface, so call sites get deprecation warnings. It sends
	 * voiceType through fetchByVoiceType to demoapp/api/1016 on instance 2.
	 */
	@Deprecated
	@Override
	public Disposable fetchById(int voiceType, final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,2)
				.fetchByVoiceType("demoapp/api/1016", voiceType).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(
						new Consumer<JsonObject>() {
							@Override
							public void accept(@NonNull JsonObject jsonObject) throws Exception {
								callback.onSuccess(jsonObject);
							}
						},
						new Consumer<Throwable>() {
							@Override
							public void accept(@NonNull Throwable throwable) throws Exception {
								callback.onFailure(Log.getStackTraceString(throwable));
							}
						});
	}

	/**
	 * A request with no arguments that calls fetchSubject on demoapp/api/1020. The argument-free
	 * methods below follow the same pattern and change only the service method and the path.
	 */
	@Override
	public Disposable fetchSecondary(final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchSubject("demoapp/api/1020")
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	/**
	 * Calls fetchByUrl with demoapp/api/1021 and passes the result through without inspecting it.
	 */
	@Override
	public Disposable tertiary(final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchByUrl("demoapp/api/1021")
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	/**
	 * Calls fetchDetail with demoapp/api/1022; errors, including ones thrown by onSuccess, reach
	 * onFailure as stack-trace text.
	 */
	@Override
	public Disposable quaternary(final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchDetail("demoapp/api/1022")
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	/**
	 * Calls fetchExtra with demoapp/api/1028.
	 */
	@Override
	public Disposable extended(final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchExtra("demoapp/api/1028")
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	/**
	 * Declares a raw MessageCallback, which still overrides the generic interface method through
	 * erasure. The key goes unchanged to fetchByHtmlSource for demoapp/api/1029.
	 */
	@Override
	public Disposable fetchByQuery(String key, final MessageCallback callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchByHtmlSource("demoapp/api/1029", key)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	/**
	 * Calls fetchMore with demoapp/api/1030.
	 */
	@Override
	public Disposable latest(final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchMore("demoapp/api/1030")
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	/**
	 * Calls fetchRecommend with demoapp/api/1031. If onFailure itself throws, RxJava passes that
	 * error to its global plugin error handler.
	 */
	@Override
	public Disposable fetchRecommended(final MessageCallback<JsonObject> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchRecommend("demoapp/api/1031")
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JsonObject>() {
					@Override
					public void accept(@NonNull JsonObject jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

}
