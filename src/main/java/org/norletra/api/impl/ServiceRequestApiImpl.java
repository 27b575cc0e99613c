package org.norletra.api.impl;

import android.content.Context;
import android.util.Log;

import com.android.san.fushion.net.MessageCallback;
import com.f.b.o;

import org.norletra.api.ServiceRequestApi;
import org.norletra.net.TopicVideoService;

/**
 * Each method wraps one TopicVideoService call. It forwards the o result to onSuccess, or the
 * stack trace text to onFailure. Instance argument 1 serves the numbered api paths. Argument 2
 * serves the three price-list calls and the deprecated fetchByVoiceType.
 */
public class ServiceRequestApiImpl implements ServiceRequestApi<o> {

	/**
	 * Kept for the object's lifetime and passed to TopicVideoService.getInstance on every call.
	 */
	Context context;

	public ServiceRequestApiImpl(Context context) {
		this.context = context;
	}

	@Override
	public a.a.c.c_2 fetchVoicePage(int mainPage, int voicesPerPage, final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,1).fetchCategoryPage("demoapp/api/1023", mainPage,voicesPerPage).c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					// The Throwable is flattened to text, so the callback cannot inspect its type.
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchTypedPage(int voiceType, int voicesPerPage, final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,1).fetchVoicePage("demoapp/api/1012", voiceType, voicesPerPage).c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchTypedVoiceRefer(int bannerType, int appName, int fileRefer, final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchTypedVoiceRefer("demoapp/api/1013",bannerType,appName,fileRefer)
				.c(a.a.m.a_2.b())
				.a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});

	}

	@Override
	public a.a.c.c_2 fetchApi1024(int bannerType, int appName, int fileRefer, final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchApi1024("demoapp/api/1024",bannerType,appName,fileRefer)
				.c(a.a.m.a_2.b())
				.a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchByName(String bannerName, final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchByBanner("demoapp/api/1014",bannerName)
				.c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchApi1015(final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchApi1015("demoapp/api/1015")
				.c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchByTypeAndKey(int type, String key, final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchByTypeAndKey(net.sourceforge.gallarel.ApiUrls.getInstance().getTypeAndKeyUrl(),type,key)
				.c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						// Only this method tolerates a null callback, and the result is then
						// dropped. Every other method here requires a non-null callback.
						if (callback != null) {
							callback.onSuccess(jsonObject);
						}
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						if (callback != null) {
							callback.onFailure(Log.getStackTraceString(throwable));
						}
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchPriceList(int voiceType, String voiceRefer, float transactionName, String priceListRefer, String voiceShareLevel, final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,2)
				.fetchPriceList(net.sourceforge.gallarel.ApiUrls.getInstance().getPriceListUrl(),voiceType,voiceRefer,transactionName,priceListRefer,voiceShareLevel).c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				}, new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchPriceListByRefer(int fileType, String fileRefer, float packageName, String pageToken, String categoryKey, final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,2)
				.fetchPriceListByRefer(net.sourceforge.gallarel.ApiUrls.getInstance().getPriceListByReferUrl(),fileType,fileRefer,packageName,pageToken,categoryKey).c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				}, new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchPriceListAlt(int bannerType, String androidId, float voiceType, String versionName, String categoryKey, final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,2)
				.fetchPriceListAlt(net.sourceforge.gallarel.ApiUrls.getInstance().getPriceListAltUrl(),bannerType,androidId,voiceType,versionName,categoryKey).c(a.a.m.a_2.b())
				.a(a.a.a.b.a_2.a()).b(
						new a.a.f.g<o>() {
							@Override
							public void a(@a.a.b.f o jsonObject) throws Exception {
								callback.onSuccess(jsonObject);
							}
						},
						new a.a.f.g<Throwable>() {
							@Override
							public void a(@a.a.b.f Throwable throwable) throws Exception {
								callback.onFailure(Log.getStackTraceString(throwable));
							}
						});
	}

	@Deprecated
	@Override
	public a.a.c.c_2 fetchByVoiceType(int voiceType, final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,2)
				.fetchByVoiceType("demoapp/api/1016", voiceType).c(a.a.m.a_2.b())
				.a(a.a.a.b.a_2.a()).b(
						new a.a.f.g<o>() {
							@Override
							public void a(@a.a.b.f o jsonObject) throws Exception {
								callback.onSuccess(jsonObject);
							}
						},
						new a.a.f.g<Throwable>() {
							@Override
							public void a(@a.a.b.f Throwable throwable) throws Exception {
								callback.onFailure(Log.getStackTraceString(throwable));
							}
						});
	}

	@Override
	public a.a.c.c_2 fetchApi1020(final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchApi1020("demoapp/api/1020")
				.c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchApi1021(final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchApi1021("demoapp/api/1021")
				.c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchApi1022(final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchApi1022("demoapp/api/1022")
				.c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchApi1028(final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchApi1028("demoapp/api/1028")
				.c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchApi1029(String key, final MessageCallback callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchApi1029("demoapp/api/1029", key)
				.c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchApi1030(final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchApi1030("demoapp/api/1030")
				.c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public a.a.c.c_2 fetchApi1031(final MessageCallback<o> callback) {
		return TopicVideoService.getInstance(context,1)
				.fetchApi1031("demoapp/api/1031")
				.c(a.a.m.a_2.b()).a(a.a.a.b.a_2.a())
				.b(new a.a.f.g<o>() {
					@Override
					public void a(@a.a.b.f o jsonObject) throws Exception {
						callback.onSuccess(jsonObject);
					}
				},new a.a.f.g<Throwable>() {
					@Override
					public void a(@a.a.b.f Throwable throwable) throws Exception {
						callback.onFailure(Log.getStackTraceString(throwable));
					}
				});
	}

}
