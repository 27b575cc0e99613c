/*
 * Stand-in for youth Banner's ImageLoader (no registry serves the library): the banner asks it for
 * each page's view and hands it the page's image to show there.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
