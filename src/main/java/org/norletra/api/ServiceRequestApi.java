package org.norletra.api;

import io.reactivex.disposables.Disposable;
import com.android.san.fushion.net.MessageCallback;

/**
 * The implementation renames several of these parameters. Argument position, not name, decides
 * what is sent. Paths: fetchRange demoapp/api/1023 (categories), fetchRangeLegacy 1012,
 * fetchRangeSorted 1013 (packs of a category), fetchRangeFiltered 1024 (cells of a pack),
 * fetchByName 1014 (search), fetchDefault 1015 (banner), fetchSecondary 1020, tertiary 1021,
 * quaternary 1022, extended 1028, fetchByQuery 1029, latest 1030, fetchRecommended 1031 (server
 * config), fetchById 1016.
 */
public interface ServiceRequestApi<T> {
	Disposable fetchRange(int bannerType, int voiceType, MessageCallback<T> messageCallback);

	/**
	 * This is deprecated but is still implemented against demoapp/api/1012.
	 */
	@Deprecated
	Disposable fetchRangeLegacy(int bannerType, int voiceType, MessageCallback<T> messageCallback);

	@Deprecated
	Disposable fetchById(int bannerType, MessageCallback<T> messageCallback);

	/**
	 * The three price-list calls share one signature. Each implementation differs only in the URL
	 * it targets.
	 */
	Disposable fetchWithRate(int bannerType, String androidId, float voiceType, String versionName, String categoryKey, MessageCallback<T> messageCallback);

	Disposable fetchWithRateAlt(int bannerType, String androidId, float voiceType, String versionName, String categoryKey, MessageCallback<T> messageCallback);

	Disposable fetchWithRateExtra(int bannerType, String androidId, float voiceType, String versionName, String categoryKey, MessageCallback<T> messageCallback);

	Disposable fetchByName(String name, MessageCallback<T> messageCallback);

	Disposable fetchRangeSorted(int bannerType, int title, int voiceRefer, MessageCallback<T> messageCallback);

	Disposable fetchRangeFiltered(int bannerType, int title, int voiceRefer, MessageCallback<T> messageCallback);

	Disposable fetchByTypeAndKey(int type, String key, MessageCallback<T> messageCallback);

	Disposable fetchDefault(MessageCallback<T> messageCallback);

	Disposable fetchSecondary(MessageCallback<T> messageCallback);

	Disposable tertiary(MessageCallback<T> messageCallback);

	Disposable quaternary(MessageCallback<T> messageCallback);

	Disposable extended(MessageCallback<T> messageCallback);

	Disposable fetchByQuery(String key, MessageCallback<T> messageCallback);

	Disposable latest(MessageCallback<T> messageCallback);

	Disposable fetchRecommended(MessageCallback<T> messageCallback);
}
