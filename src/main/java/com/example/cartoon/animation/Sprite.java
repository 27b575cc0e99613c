/*
 * Loads images by resource id through Glide and draws a background plus one current frame onto a
 * canvas. A caller sets the surface size, calls prepare to load the background at that size, and
 * then for each frame calls loadFrame and the two draw methods. The surface size is also the
 * target size passed to Glide. Loading waits on Glide's result, so these calls belong on a worker
 * thread. A failed frame load leaves the previous frame in place.
 */
package com.example.cartoon.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 动画片段
 */
class Sprite {
    private Context context;
    private List<Integer> frameIds;

    private Paint paint;

    private int frameCount;
    private Bitmap backgroundBitmap;
    private Bitmap frameBitmap;

    private int spriteId;
    private int index;
    private int frameIndex;

    private float surfaceWidth;
    private float surfaceHeight;
    private float scaleX;
    private float scaleY;
    /**
     * Highest index advance may reach before it reports that the sequence is over.
     */
    private int repeatLimit;

    private int scaledWidth;
    private int scaledHeight;
    private boolean prepared;

    public Sprite(Context context, int spriteId, List<Integer> frameIds, int repeatLimit) {
        this.context = context;
        index = 0;
        paint = new Paint();
        this.spriteId = spriteId;
        this.frameIds = frameIds;
        this.repeatLimit = repeatLimit;
    }

    public Sprite(Context context, int spriteId) {
        this.context = context;
        index = 0;
        paint = new Paint();
        this.spriteId = spriteId;
    }

    public void drawSprite(Canvas canvas) {
        // The frame is drawn at x 0, 22% of the surface height down. A 1000 px tall surface puts
        // it at y 220. Nothing is drawn while no frame has loaded.
        if (frameBitmap != null) {
            // Nothing is drawn until a frame has loaded.
            canvas.drawBitmap(frameBitmap, 0, surfaceHeight * 0.22F, paint);
        }
    }


    public void drawBackground(Canvas canvas) {
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        }
    }


    /**
     * Loads frameIds at index, or the last id once index passes the end of the list, stretches it
     * to the surface, then counts up. It returns false once index exceeds repeatLimit: with a
     * limit of 2, three calls return true, true, false. If the limit is larger than the list, the
     * last frame repeats. Only the four-argument constructor sets frameIds.
     */
    public boolean advance() {
        // 加载新的图片
        Bitmap loaded = loadBitmap(index >= frameIds.size() ? frameIds.get(frameIds.size() - 1) : frameIds.get(index), (int) surfaceWidth, (int) surfaceHeight);
        if (loaded != null) {
            frameBitmap = scaleToSurface(loaded);
        }
        index++;
        if (index > repeatLimit) return false;
        return true;
    }

    public void setSurfaceSize(float surfaceWidth, float surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
    }

    /**
     * Unlike advance, the frame is used as Glide returned it, without stretching to the surface.
     */
    public void loadFrame(int imageId) {
        Bitmap loaded = loadBitmap(imageId, (int) surfaceWidth, (int) surfaceHeight);
        if (loaded != null) {
            frameBitmap = loaded;
        }
    }

    /**
     * Loads the background only once; later calls do nothing, even if the surface size has
     * changed.
     */
    public void prepare() {
        if (!prepared) {
            backgroundBitmap = loadBitmap(spriteId, (int) surfaceWidth, (int) surfaceHeight);
            prepared = true;
        }
    }

    /**
     * Stretches the bitmap to exactly the surface size, ignoring aspect ratio: a 500x1000 frame on
     * a 1000x1000 surface scales by 2 and 1. The factors are kept for scaleWithRatio.
     */
    private Bitmap scaleToSurface(Bitmap oldbitmap) {
        int frameWidth = oldbitmap.getWidth();
        int frameHeight = oldbitmap.getHeight();
        Matrix matrix = new Matrix();
        //计算出x，y方向的缩放比例
        scaleX = surfaceWidth / frameWidth;
        scaleY = surfaceHeight / frameHeight;;
        //矩阵缩放bitmap
        matrix.postScale(scaleX, scaleY);
        //创建并返回缩放后的bitmap
        return Bitmap.createBitmap(oldbitmap, 0, 0, frameWidth, frameHeight, matrix, true);
    }

    /**
     * Reuses the factors from the last scaleToSurface call; before any such call both are 0.
     */
    private Bitmap scaleWithRatio(Bitmap oldbitmap) {
        int frameWidth = oldbitmap.getWidth();
        int frameHeight = oldbitmap.getHeight();
        Matrix matrix = new Matrix();
        //矩阵缩放bitmap
        matrix.postScale(scaleX, scaleY);
        //创建并返回缩放后的bitmap
        return Bitmap.createBitmap(oldbitmap, 0, 0, frameWidth, frameHeight, matrix, true);
    }

    public Bitmap getBackground() {
        return backgroundBitmap;
    }

    //根据imageID获得bitmap位图
    private Bitmap loadBitmap(int imageId, int width, int height) {// 从资源中获取图片
        Bitmap bitmap = null;
        DebugLog.log("surface width: " + width + "--  height :" + height);
        FutureTarget<Bitmap> futureTarget = Glide.with( context )
                .asBitmap()
                .load( Integer.valueOf( imageId ) )
                .submit( width, height );
        try {
            bitmap = futureTarget.get();
            DebugLog.log("bitmap_loadBitmap:" + bitmap.getWidth() + "x" + bitmap.getHeight());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
