/*
 * A Glide bitmap transformation that center-crops an image to the requested size and then redraws
 * it with rounded corners. roundBitmap paints the cropped bitmap through a BitmapShader into a
 * rounded rectangle on an ARGB_8888 bitmap, so pixels outside the corners stay transparent. The
 * radius is fixed when the object is constructed, from a dp value.
 */
package org.norletra.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * Corner radius in pixels, held per instance.
     */
    private float radius = 0f;

    public RoundedCornersTransformation(Context context) {
        // Defaults to a 4dp radius.
        this(context, 4);
    }

    public RoundedCornersTransformation(Context context, int dp) {
        // Converts dp to pixels with the system display density; at a density of 3.0, 4dp gives a
        // 12 pixel radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Rounds the bitmap that centerCrop returns for the requested output size.
        return roundBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }


    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Takes a same-sized bitmap from Glide's pool and falls back to createBitmap only when the
        // pool returns null.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps the source pixels one to one, because the rectangle drawn matches the
        // bitmap's size exactly.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }


    public String getId() {
        // Builds an id from the class name plus the rounded radius, so a radius of 12.0 gives the
        // class name followed by 12.
        return getClass().getName() + Math.round(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
