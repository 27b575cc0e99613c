package org.norletra.api;

import com.android.san.fushion.net.MessageCallback;

/**
 * The implementation renames several of these parameters. Argument position, not name, decides
 * what is sent.
 */
public interface ServiceRequestApi<T> {
	a.a.c.c_2 fetchVoicePage(int bannerType, int voiceType, MessageCallback<T> messageCallback);

	/**
	 * This is deprecated but is still implemented against demoapp/api/1012.
	 */
	@Deprecated
	a.a.c.c_2 fetchTypedPage(int bannerType, int voiceType, MessageCallback<T> messageCallback);

	@Deprecated
	a.a.c.c_2 fetchByVoiceType(int bannerType, MessageCallback<T> messageCallback);

	/**
	 * The three price-list calls share one signature. Each implementation differs only in the URL
	 * it targets.
	 */
	a.a.c.c_2 fetchPriceList(int bannerType, String androidId, float voiceType, String versionName, String categoryKey, MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchPriceListByRefer(int bannerType, String androidId, float voiceType, String versionName, String categoryKey, MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchPriceListAlt(int bannerType, String androidId, float voiceType, String versionName, String categoryKey, MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchByName(String name, MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchTypedVoiceRefer(int bannerType, int title, int voiceRefer, MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchApi1024(int bannerType, int title, int voiceRefer, MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchByTypeAndKey(int type, String key, MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchApi1015(MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchApi1020(MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchApi1021(MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchApi1022(MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchApi1028(MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchApi1029(String key, MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchApi1030(MessageCallback<T> messageCallback);

	a.a.c.c_2 fetchApi1031(MessageCallback<T> messageCallback);
}
