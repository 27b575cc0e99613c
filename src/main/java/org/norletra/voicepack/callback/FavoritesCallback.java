/*
 * Delivers a DownFavorites result bean on success, or an error string.
 */
package org.norletra.voicepack.callback;

import org.norletra.bean.net.DownFavorites;

public interface FavoritesCallback {
    void onFavoritesLoaded(DownFavorites.ResultBean favorites);
    void onError(String error);
}
