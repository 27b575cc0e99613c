/*
 * Persists the user's identity record as a serialized file and returns its openid only while the
 * record is less than three days old. Saving stamps the current time and writes the object. It
 * then stores a hash of the openid separately through TokenStorage, and that second step decides
 * what save reports. Every method reaches storage through the Context held by AppConfig, so that
 * Context must already be set.
 */
package com.android.san.fushion.cache;

import android.content.Context;
import android.text.TextUtils;

import com.android.san.fushion.AppConfig;
import com.android.san.fushion.entity.UserCache;
import com.android.san.fushion.util.HashUtils;
import com.android.san.fushion.util.SerialFileStore;
import com.android.san.fushion.util.TokenStorage;

public class UserCacheManager {

    private static final String userCacheKey = "RklMRV9OQU1FX";

    private static final String tokenKey = "803a0444738f441661dfd542563ad1f8";


    /**
     * 用户身份缓存有效期（3天）
     */
    private static final long CACHE_EXPIRE_MS = 3 * 24 * 60 * 60 * 1000;


    private static final String tag = "a";

    private static UserCacheManager instance;

    public static UserCacheManager getInstance() {
        if (instance == null) {
            synchronized (UserCacheManager.class) {
                if (instance == null) {
                    instance = new UserCacheManager();
                }
            }
        }
        return instance;
    }

    private UserCacheManager() {
    }

    public boolean saveUserCache(UserCache cache) {
        // The time is stamped on the caller's object before writing, so the stored copy carries
        // the save time that getOpenid measures against.
        cache.setWriteCacheTime(System.currentTimeMillis());

        SerialFileStore.saveObject(AppConfig.getInstance().getContext(), cache, userCacheKey);

        // 单独保存openid
        return saveToken(cache.getOpenid());

    }

    public void clearUserCache() {
        SerialFileStore.deleteFile(AppConfig.getInstance().getContext(), userCacheKey);
        clearToken();
    }

    public String getOpenid() {
        UserCache userCache = (UserCache) SerialFileStore.loadObject(AppConfig.getInstance().getContext(),
                userCacheKey);
        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, and an age of exactly that already counts as
        // expired. A missing or expired record writes a marker into the "exception" preferences
        // and clears all cached data before null is returned.
        if (userCache == null
                || System.currentTimeMillis() - userCache.getWriteCacheTime() >= CACHE_EXPIRE_MS) {
            AppConfig.getInstance().getContext().getSharedPreferences("exception", Context.MODE_PRIVATE).edit().putString("key_cache", "guoqi").apply();
            clearUserCache();
            return null;
        }
        return userCache.getOpenid();
    }

    public String getToken() {
        UserCache userCache = (UserCache) SerialFileStore.loadObject(AppConfig.getInstance().getContext(),
                userCacheKey);
        // Unlike getOpenid, this does no expiry check. It returns "" only when no record is
        // stored, and otherwise the stored token field, which may be null.
        return userCache == null ? "" : userCache.getTokenOurServer();
    }


    private static boolean saveToken(String openid) {
        // A null or empty openid makes save report false, even though the object file was already
        // written.
        if (TextUtils.isEmpty(openid)) return false;

        String md5 = HashUtils.hash(openid);
        if (!TextUtils.isEmpty(md5)) {
            return TokenStorage.save(AppConfig.getInstance().getContext(), tokenKey, md5);
        }

        return false;
    }

    private void clearToken() {
        SerialFileStore.deleteFile(AppConfig.getInstance().getContext(), tokenKey);
    }


}
