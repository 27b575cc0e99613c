/*
 * Maps integer character IDs to cached AnimSequence records of drawable resource IDs, and turns
 * those drawables into image files on storage. getSpriteRes, getFrameSize and hasCharacter all go
 * through getCharacter. For each supported ID, getCharacter keeps a static slot that the matching
 * create method fills on first use; later calls reuse that slot, and unsupported IDs yield null.
 * composeAndSave decodes a background and a sprite, scales each to a fixed size, draws the sprite
 * over the background and writes a PNG, doing nothing if the target file already exists.
 * saveResourceToFile and copyAssetToFile copy a raw resource or an asset byte for byte into
 * StoragePaths directories, with the same exists-first shortcut.
 */
package com.example.cartoon.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Everything here is static except getAssetPath, so a caller needs an instance only for that one
 * method.
 */
public class CartoonImages {

    /**
     * Bytes moved per read in both copy loops; it limits memory per copy, not the size of file
     * that can be copied.
     */
    private static final int BUFFER_SIZE = 1024;
    /**
     * The value InputStream.read returns once no bytes remain; both copy loops stop on it.
     */
    private static final int END_OF_STREAM = -1;

    // Character cache
    private static AnimSequence spareCache;
    /**
     * characterId must be one that hasCharacter accepts, because getCharacter returns null
     * otherwise and reading spriteId from null throws NullPointerException.
     */
    public static int getSpriteRes(int characterId) {
        return getCharacter(characterId).spriteId;
    }

    /**
     * Builds a new AnimItem from the character's spriteId and bgId on every call, so it carries
     * resource IDs rather than measured pixel dimensions; it has the same non-null precondition as
     * getSpriteRes.
     */
    public static AnimItem getFrameSize(int characterId) {
        AnimSequence info = getCharacter(characterId);
        return new AnimItem(info.spriteId, info.bgId);
    }

    /**
     * Delegates straight to composeAndSave, so the caching by sprite name described there applies
     * here too.
     */
    private static String buildCombinedPath(Context context, @DrawableRes int bgId, @DrawableRes int charId) {
        return composeAndSave(context, bgId, charId);
    }

    /**
     * Composes every sprite onto the one background in order, so result[i] is the file for
     * spriteIds[i]; an empty array gives an empty result without any drawing.
     */
    private static String[] combineAll(Context context, @DrawableRes int bgId, @DrawableRes int[] spriteIds) {
        String[] result = new String[spriteIds.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = composeAndSave(context, bgId, spriteIds[i]);
        }
        return result;
    }

    public static String saveResourceToFile(Context context, int resId) {
        // The file is named with the resource entry name plus .png inside the StoragePaths
        // resource directory, so a resource named foo ends up at .../foo.png whatever its actual
        // byte format.
        String path = StoragePaths.getResourceDir() + '/' + context.getResources().getResourceEntryName(resId) + ".png";
        File file = new File(path);
        // An existing file is returned untouched, which makes repeat calls cheap but means an old
        // copy is never refreshed from the resource.
        if (file.exists()) return path;
        File dir = new File(StoragePaths.getResourceDir());
        // mkdirs also creates any missing parent directories; its result is not checked, so a
        // failure shows up later as an exception from the copy.
        if (!dir.exists()) dir.mkdirs();

        InputStream in = context.getResources().openRawResource(resId);
        try {
            // createNewFile runs before the stream opens; FileOutputStream would create the file
            // anyway, so the copy works the same either way.
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            // Only len bytes from each read are written, because the last chunk is usually shorter
            // than the 1024-byte buffer.
            while (END_OF_STREAM != (len = in.read(buffer))) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    private static String copyAssetToFile(Context context, String fileName) {
        // The asset name is used as a relative path under the asset directory, and only that
        // directory itself is created below.
        String targetPath = StoragePaths.getAssetDir() + '/' + fileName;
        File targetFile = new File(targetPath);
        // A file that already exists is taken as a complete earlier copy; this is why the catch
        // block deletes partial output.
        if (targetFile.exists()) return targetPath;
        File dir = new File(StoragePaths.getAssetDir());
        if (!dir.exists()) dir.mkdirs();

        // Both streams start as null so the finally block can close only the ones that were
        // actually opened.
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            out = new FileOutputStream(new File(targetPath));
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            // Same chunked loop as saveResourceToFile; end of stream is -1, and a zero-length
            // asset writes an empty file.
            while ((len = in.read(buffer)) != END_OF_STREAM) {
                out.write(buffer, 0, len);
            }
            // Flushes before the finally block closes the stream, so buffered bytes reach the file
            // on the success path.
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy would be reused by the exists() check above, so it is removed.
            targetFile.delete();
        } finally {
            // Each close has its own try, so a failure closing the input still lets the output be
            // closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returned even after a failed copy, in which case the catch block has deleted the file
        // and the path points to nothing.
        return targetPath;
    }

    public static String composeAndSave(Context context, int backgroundId, int spriteId) {
        // The composite goes to the root of external storage and is named after the sprite's entry
        // name only; once that file exists, any later call with the same sprite returns it,
        // whatever backgroundId is passed.
        String path = Environment.getExternalStorageDirectory().getPath() + '/' +
                context.getResources().getResourceEntryName(spriteId) + ".png";
        File file = new File(path);
        if (file.exists()) return path;

        // One default Paint serves both drawBitmap calls; no colour filter or alpha is set on it.
        Paint paint = new Paint();


        // The background is stretched to about 800 by 1260 pixels whatever its source size, so the
        // canvas built from it always has those dimensions.
        Bitmap bgBitmap = scaleTo800x1260(BitmapFactory.decodeResource(context.getResources(), backgroundId));
        int bgWidth = bgBitmap.getWidth();
        DebugLog.log("width_bg = " + bgWidth);
        int bgHeight = bgBitmap.getHeight();
        DebugLog.log("height_bg = " + bgHeight);

        // ARGB_8888 keeps an alpha channel, so transparent pixels in the sprite let the background
        // drawn first show through.
        Bitmap combined = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);

        // Order matters: the background fills the canvas from the origin first, and the sprite is
        // then painted over it.
        canvas.drawBitmap(bgBitmap, 0, 0, paint);
        Bitmap spriteBitmap = scaleTo800x930(BitmapFactory.decodeResource(context.getResources(), spriteId));
        int spriteWidth = spriteBitmap.getWidth();
        int spriteHeight = spriteBitmap.getHeight();
        // The horizontal offset centres the sprite; with both widths at 800 it is (800 - 800) / 2
        // = 0. The fixed top of 276 plus the sprite's 930-pixel height ends at 1206, which leaves
        // 54 rows of background visible below within the 1260-pixel canvas.
        canvas.drawBitmap(spriteBitmap, (bgWidth - spriteWidth) / 2, 276, paint);
        canvas.save();
        canvas.restore();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 20 does not degrade the image; Android
            // ignores quality for this format.
            combined.compress(Bitmap.CompressFormat.PNG, 20, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Closing happens outside the try because fos may be null when the open failed.
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }



    /**
     * Stretches to exactly 800 by 1260 without keeping the aspect ratio. For a 400 by 600 source,
     * scaleW = 800 / 400 = 2.0 and scaleH = 1260 / 600 = 2.1, so the height grows more than the
     * width. Width and height are floats so that 800 / width is a float division rather than
     * integer division.
     */
    private static Bitmap scaleTo800x1260(Bitmap bitmap) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        float scaleW = 800 / width;
        float scaleH = 1260 / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        // The whole source rectangle is mapped through the matrix, with filtering turned on for
        // smoother scaling; the call returns a new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * Works like scaleTo800x1260 but with a 930-pixel target height; a 200 by 310 source gets
     * scaleW = 4.0 and scaleH = 3.0.
     */
    private static Bitmap scaleTo800x930(Bitmap bitmap) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        float scaleW = 800 / width;
        float scaleH = 930 / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    public String getAssetPath(Context context, String assetName) {
        // TextUtils.isEmpty treats both null and "" as empty, so either returns "" without
        // touching storage; any other name is copied out of the assets on first use, and its file
        // path is returned.
        return TextUtils.isEmpty(assetName) ? "" : copyAssetToFile(context, assetName);
    }

    /**
     * True for exactly the 22 IDs that getCharacter handles: 6 through 18, 20, and 22 through 29.
     * As a side effect, the check builds and caches that character.
     */
    public static boolean hasCharacter(int characterId) {
        return getCharacter(characterId) != null;
    }

    /**
     * Each case checks its own static slot and fills it from the matching create method only on
     * the first request, so every later call for that ID returns the same instance. IDs 19 and 21,
     * and any ID outside 6 to 29, fall through to null; the order of the case labels has no effect
     * on which branch runs.
     */
    public static AnimSequence getCharacter(int characterId) {
        switch (characterId) {
            case 6:
                if (babyCache == null) babyCache = createBaby();
                return babyCache;
            case 7:
                if (gaoguaiCache == null) gaoguaiCache = createGaoguai();
                return gaoguaiCache;
            case 8:
                if (ershuCache == null) ershuCache = createErshu();
                return ershuCache;
            case 9:
                if (jiqirenCache == null) jiqirenCache = createJiqiren();
                return jiqirenCache;
            case 10:
                if (jixiezhanshiCache == null) jixiezhanshiCache = createJixiezhanshi();
                return jixiezhanshiCache;
            case 20:
                if (xiaowawaCache == null) xiaowawaCache = createXiaowawa();
                return xiaowawaCache;
            case 17:
                if (zhuCache == null) zhuCache = createZhu();
                return zhuCache;
            case 18:
                if (waiguorenCache == null) waiguorenCache = createWaiguoren();
                return waiguorenCache;
            case 16:
                if (waixingrenCache == null) waixingrenCache = createWaixingren();
                return waixingrenCache;
            case 11:
                if (woniuCache == null) woniuCache = createWoniu();
                return woniuCache;
            case 12:
                if (tuziCache == null) tuziCache = createTuzi();
                return tuziCache;
            case 13:
                if (xiaomaoCache == null) xiaomaoCache = createXiaomao();
                return xiaomaoCache;
            case 14:
                if (xiaoxiongCache == null) xiaoxiongCache = createXiaoxiong();
                return xiaoxiongCache;
            case 15:
                if (jinsongCache == null) jinsongCache = createJinsong();
                return jinsongCache;
            case 26:
                if (gufengCache == null) gufengCache = createGufeng();
                return gufengCache;
            case 25:
                if (kuailefengnanCache == null) kuailefengnanCache = createKuailefengnan();
                return kuailefengnanCache;
            case 22:
                if (manweiCache == null) manweiCache = createManwei();
                return manweiCache;
            case 24:
                if (pingtougeCache == null) pingtougeCache = createPingtouge();
                return pingtougeCache;
            case 23:
                if (sanrenchanggeCache == null) sanrenchanggeCache = createSanrenchangge();
                return sanrenchanggeCache;
            case 27:
                if (chijiCache == null) chijiCache = createChiji();
                return chijiCache;
            case 28:
                if (duorouCache == null) duorouCache = createDuorou();
                return duorouCache;
            case 29:
                if (douniuquanCache == null) douniuquanCache = createDouniuquan();
                return douniuquanCache;

        }
        // Null marks an unsupported ID. hasCharacter tests for it, while getSpriteRes and
        // getFrameSize use the result without checking.
        return null;
    }

    // Cache slots
    private static AnimSequence babyCache;

    /**
     * Builds a new sequence on each call; caching happens only in getCharacter. As in every create
     * method here, the avatar array is empty, and the walk list repeats the idle frames before
     * adding one more.
     */
    public static AnimSequence createBaby() {
        int s = R.drawable.baby_s;
        int bg = R.drawable.baby_bg;
        int[] avatar = {};
        int preview = R.drawable.baby_0;
        int[] idle = {
                R.drawable.baby_1,
                R.drawable.baby_2,
                R.drawable.baby_3
        };
        int[] walk = {
                R.drawable.baby_1,
                R.drawable.baby_2,
                R.drawable.baby_3,
                R.drawable.baby_4
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence gaoguaiCache;

    /**
     * Reached through ID 7; it has the same three idle entries plus a fourth walk entry as
     * createBaby.
     */
    public static AnimSequence createGaoguai() {
        int s = R.drawable.gaoguai_s;
        int bg = R.drawable.gaoguai_bg;
        int[] avatar = {};
        int preview = R.drawable.gaiguai_0;
        int[] idle = {
                R.drawable.gaiguai_1,
                R.drawable.gaiguai_2,
                R.drawable.gaiguai_3
        };
        int[] walk = {
                R.drawable.gaiguai_1,
                R.drawable.gaiguai_2,
                R.drawable.gaiguai_3,
                R.drawable.gaiguai_4
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence ershuCache;

    /**
     * Reached through ID 8. The walk list plays ershu_3 and ershu_4 a second time before ershu_5,
     * for six entries in all, so one frame ID can appear more than once in a list.
     */
    public static AnimSequence createErshu() {
        int s = R.drawable.ershu_s;
        int bg = R.drawable.ershu_bg;
        int[] avatar = {};
        int preview = R.drawable.ershu_1;
        int[] idle = {
                R.drawable.ershu_2,
                R.drawable.ershu_3,
                R.drawable.ershu_4
        };
        int[] walk = {
                R.drawable.ershu_2,
                R.drawable.ershu_3,
                R.drawable.ershu_4,
                R.drawable.ershu_3,
                R.drawable.ershu_4,
                R.drawable.ershu_5
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence jiqirenCache;

    /**
     * Reached through ID 9; walk is idle plus jiqiren_5.
     */
    public static AnimSequence createJiqiren() {
        int s = R.drawable.jiqiren_s;
        int bg = R.drawable.jiqiren_bg;
        int[] avatar = {};
        int preview = R.drawable.jiqiren_1;
        int[] idle = {
                R.drawable.jiqiren_2,
                R.drawable.jiqiren_3,
                R.drawable.jiqiren_4
        };
        int[] walk = {
                R.drawable.jiqiren_2,
                R.drawable.jiqiren_3,
                R.drawable.jiqiren_4,
                R.drawable.jiqiren_5
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence jixiezhanshiCache;

    /**
     * Reached through ID 10; walk runs jixiezhanshi_2 through jixiezhanshi_8 in order, seven
     * entries.
     */
    public static AnimSequence createJixiezhanshi() {
        int s = R.drawable.jixiezhanshi_s;
        int bg = R.drawable.jixiezhanshi_bg;
        int[] avatar = {};
        int preview = R.drawable.jixiezhanshi_1;
        int[] idle = {
                R.drawable.jixiezhanshi_2,
                R.drawable.jixiezhanshi_3,
                R.drawable.jixiezhanshi_4
        };
        int[] walk = {
                R.drawable.jixiezhanshi_2,
                R.drawable.jixiezhanshi_3,
                R.drawable.jixiezhanshi_4,
                R.drawable.jixiezhanshi_5,
                R.drawable.jixiezhanshi_6,
                R.drawable.jixiezhanshi_7,
                R.drawable.jixiezhanshi_8
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence woniuCache;

    /**
     * Reached through ID 11. The walk list holds wuniu_2 and then wuniu_3 for two consecutive
     * entries each before wuniu_4.
     */
    public static AnimSequence createWoniu() {
        int s = R.drawable.woniu_s;
        int bg = R.drawable.wuniu_bg;
        int[] avatar = {};
        int preview = R.drawable.wuniu_1;
        int[] idle = {
                R.drawable.wuniu_2,
                R.drawable.wuniu_3
        };
        int[] walk = {
                R.drawable.wuniu_2,
                R.drawable.wuniu_2,
                R.drawable.wuniu_3,
                R.drawable.wuniu_3,
                R.drawable.wuniu_4
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    /**
     * Filled by getCharacter the first time ID 12 is requested; it stays null until then.
     */
    private static AnimSequence tuziCache;

    /**
     * The walk list alternates tuzi_2 and tuzi_3 twice and ends on tuzi_4, for five entries.
     */
    public static AnimSequence createTuzi() {
        int s = R.drawable.tuzi_s;
        int bg = R.drawable.tuzi_bg;
        int[] avatar = {};
        int preview = R.drawable.tuzi_1;
        int[] idle = {
                R.drawable.tuzi_2,
                R.drawable.tuzi_3
        };
        int[] walk = {
                R.drawable.tuzi_2,
                R.drawable.tuzi_3,
                R.drawable.tuzi_2,
                R.drawable.tuzi_3,
                R.drawable.tuzi_4
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence xiaomaoCache;

    /**
     * Reached through ID 13; walk repeats mao_3 once between mao_4 and mao_5.
     */
    public static AnimSequence createXiaomao() {
        int s = R.drawable.xiaomao_s;
        int bg = R.drawable.mao_bg;
        int[] avatar = {};
        int preview = R.drawable.mao_1;
        int[] idle = {
                R.drawable.mao_2,
                R.drawable.mao_3,
                R.drawable.mao_4
        };
        int[] walk = {
                R.drawable.mao_2,
                R.drawable.mao_3,
                R.drawable.mao_4,
                R.drawable.mao_3,
                R.drawable.mao_5
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence xiaoxiongCache;

    /**
     * Reached through ID 14; walk alternates xiong_2 and xiong_3 twice, then xiong_4.
     */
    public static AnimSequence createXiaoxiong() {
        int s = R.drawable.xiaoxiong_s;
        int bg = R.drawable.xiong_bg;
        int[] avatar = {};
        int preview = R.drawable.xiong_1;
        int[] idle = {
                R.drawable.xiong_2,
                R.drawable.xiong_3
        };
        int[] walk = {
                R.drawable.xiong_2,
                R.drawable.xiong_3,
                R.drawable.xiong_2,
                R.drawable.xiong_3,
                R.drawable.xiong_4
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence jinsongCache;

    /**
     * Reached through ID 15; walk is the three idle frames plus jinsong_5.
     */
    public static AnimSequence createJinsong() {
        int s = R.drawable.jinsong_s;
        int bg = R.drawable.jinsong_bg;
        int[] avatar = {};
        int preview = R.drawable.jinsong_1;
        int[] idle = {
                R.drawable.jinsong_2,
                R.drawable.jinsong_3,
                R.drawable.jinsong_4
        };
        int[] walk = {
                R.drawable.jinsong_2,
                R.drawable.jinsong_3,
                R.drawable.jinsong_4,
                R.drawable.jinsong_5
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence waixingrenCache;

    /**
     * Reached through ID 16; walk alternates the two idle frames twice, then waixingren_4.
     */
    public static AnimSequence createWaixingren() {
        int s = R.drawable.waixingren_s;
        int bg = R.drawable.waixingren_bg;
        int[] avatar = {};
        int preview = R.drawable.waixingren_1;
        int[] idle = {
                R.drawable.waixingren_2,
                R.drawable.waixingren_3
        };
        int[] walk = {
                R.drawable.waixingren_2,
                R.drawable.waixingren_3,
                R.drawable.waixingren_2,
                R.drawable.waixingren_3,
                R.drawable.waixingren_4
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence zhuCache;

    /**
     * Reached through ID 17; walk plays zhu_3 a second time before ending on zhu_5.
     */
    public static AnimSequence createZhu() {
        int s = R.drawable.zhu_s;
        int bg = R.drawable.zhu_bg;
        int[] avatar = {};
        int preview = R.drawable.zhu_1;
        int[] idle = {
                R.drawable.zhu_2,
                R.drawable.zhu_3,
                R.drawable.zhu_4
        };
        int[] walk = {
                R.drawable.zhu_2,
                R.drawable.zhu_3,
                R.drawable.zhu_4,
                R.drawable.zhu_3,
                R.drawable.zhu_5
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence waiguorenCache;

    /**
     * Reached through ID 18; walk continues the idle frames through waiguoren_6.
     */
    public static AnimSequence createWaiguoren() {
        int s = R.drawable.waiguoren_s;
        int bg = R.drawable.waiguoren_bg;
        int[] avatar = {};
        int preview = R.drawable.waiguoren_1;
        int[] idle = {
                R.drawable.waiguoren_2,
                R.drawable.waiguoren_3,
                R.drawable.waiguoren_4
        };
        int[] walk = {
                R.drawable.waiguoren_2,
                R.drawable.waiguoren_3,
                R.drawable.waiguoren_4,
                R.drawable.waiguoren_5,
                R.drawable.waiguoren_6
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence chijiCache;

    /**
     * Reached through ID 27; walk runs chiji_2 through chiji_7, six entries.
     */
    public static AnimSequence createChiji() {
        int s = R.drawable.chiji_s;
        int bg = R.drawable.chiji_bg;
        int[] avatar = {};
        int preview = R.drawable.chiji_1;
        int[] idle = {
                R.drawable.chiji_2,
                R.drawable.chiji_3,
                R.drawable.chiji_4
        };
        int[] walk = {
                R.drawable.chiji_2,
                R.drawable.chiji_3,
                R.drawable.chiji_4,
                R.drawable.chiji_5,
                R.drawable.chiji_6,
                R.drawable.chiji_7
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence douniuquanCache;

    /**
     * Reached through ID 29; walk runs douniuquan_2 through douniuquan_6.
     */
    public static AnimSequence createDouniuquan() {
        int s = R.drawable.douniuquan_s;
        int bg = R.drawable.douniuquan_bg;
        int[] avatar = {};
        int preview = R.drawable.douniuquan_1;
        int[] idle = {
                R.drawable.douniuquan_2,
                R.drawable.douniuquan_3,
                R.drawable.douniuquan_4
        };
        int[] walk = {
                R.drawable.douniuquan_2,
                R.drawable.douniuquan_3,
                R.drawable.douniuquan_4,
                R.drawable.douniuquan_5,
                R.drawable.douniuquan_6
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence duorouCache;

    /**
     * Reached through ID 28; walk runs duorou_2 through duorou_7.
     */
    public static AnimSequence createDuorou() {
        int s = R.drawable.duorou_s;
        int bg = R.drawable.duorou_bg;
        int[] avatar = {};
        int preview = R.drawable.duorou_1;
        int[] idle = {
                R.drawable.duorou_2,
                R.drawable.duorou_3,
                R.drawable.duorou_4
        };
        int[] walk = {
                R.drawable.duorou_2,
                R.drawable.duorou_3,
                R.drawable.duorou_4,
                R.drawable.duorou_5,
                R.drawable.duorou_6,
                R.drawable.duorou_7
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence gufengCache;

    /**
     * Reached through ID 26; walk runs gufeng_2 through gufeng_7.
     */
    public static AnimSequence createGufeng() {
        int s = R.drawable.gufeng_s;
        int bg = R.drawable.gufeng_bg;
        int[] avatar = {};
        int preview = R.drawable.gufeng_1;
        int[] idle = {
                R.drawable.gufeng_2,
                R.drawable.gufeng_3,
                R.drawable.gufeng_4
        };
        int[] walk = {
                R.drawable.gufeng_2,
                R.drawable.gufeng_3,
                R.drawable.gufeng_4,
                R.drawable.gufeng_5,
                R.drawable.gufeng_6,
                R.drawable.gufeng_7
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence kuailefengnanCache;

    /**
     * Reached through ID 25; walk is the idle frames plus kuailefengnan_5.
     */
    public static AnimSequence createKuailefengnan() {
        int s = R.drawable.kuailefengnan_s;
        int bg = R.drawable.kuailefengnan_bg;
        int[] avatar = {};
        int preview = R.drawable.kuailefengnan_1;
        int[] idle = {
                R.drawable.kuailefengnan_2,
                R.drawable.kuailefengnan_3,
                R.drawable.kuailefengnan_4
        };
        int[] walk = {
                R.drawable.kuailefengnan_2,
                R.drawable.kuailefengnan_3,
                R.drawable.kuailefengnan_4,
                R.drawable.kuailefengnan_5
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence manweiCache;

    /**
     * Reached through ID 22; walk runs manwei_2 through manwei_9, eight entries.
     */
    public static AnimSequence createManwei() {
        int s = R.drawable.manwei_s;
        int bg = R.drawable.manwei_bg;
        int[] avatar = {};
        int preview = R.drawable.manwei_1;
        int[] idle = {
                R.drawable.manwei_2,
                R.drawable.manwei_3,
                R.drawable.manwei_4
        };
        int[] walk = {
                R.drawable.manwei_2,
                R.drawable.manwei_3,
                R.drawable.manwei_4,
                R.drawable.manwei_5,
                R.drawable.manwei_6,
                R.drawable.manwei_7,
                R.drawable.manwei_8,
                R.drawable.manwei_9
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence pingtougeCache;

    /**
     * Reached through ID 24; walk replays pingtouge_3 and pingtouge_4 before pingtouge_5, six
     * entries.
     */
    public static AnimSequence createPingtouge() {
        int s = R.drawable.pingtouge_s;
        int bg = R.drawable.pingtouge_bg;
        int[] avatar = {};
        int preview = R.drawable.pingtouge_1;
        int[] idle = {
                R.drawable.pingtouge_2,
                R.drawable.pingtouge_3,
                R.drawable.pingtouge_4
        };
        int[] walk = {
                R.drawable.pingtouge_2,
                R.drawable.pingtouge_3,
                R.drawable.pingtouge_4,
                R.drawable.pingtouge_3,
                R.drawable.pingtouge_4,
                R.drawable.pingtouge_5
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence sanrenchanggeCache;

    /**
     * Reached through ID 23; walk runs sanrenchangge_2 through sanrenchangge_9, eight entries.
     */
    public static AnimSequence createSanrenchangge() {
        int s = R.drawable.sanrenchangge_s;
        int bg = R.drawable.sanrenchangge_bg;
        int[] avatar = {};
        int preview = R.drawable.sanrenchangge_1;
        int[] idle = {
                R.drawable.sanrenchangge_2,
                R.drawable.sanrenchangge_3,
                R.drawable.sanrenchangge_4
        };
        int[] walk = {
                R.drawable.sanrenchangge_2,
                R.drawable.sanrenchangge_3,
                R.drawable.sanrenchangge_4,
                R.drawable.sanrenchangge_5,
                R.drawable.sanrenchangge_6,
                R.drawable.sanrenchangge_7,
                R.drawable.sanrenchangge_8,
                R.drawable.sanrenchangge_9
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence xiaowawaCache;

    /**
     * Reached through ID 20. Idle uses xiaowawa_2, xiaowawa_3 and xiaowawa_5, while xiaowawa_4
     * appears only in the walk list, which runs from xiaowawa_2 through xiaowawa_7.
     */
    public static AnimSequence createXiaowawa() {
        int s = R.drawable.xiaowawa_s;
        int bg = R.drawable.xiaowawa_bg;
        int[] avatar = {};
        int preview = R.drawable.xiaowawa_1;
        int[] idle = {
                R.drawable.xiaowawa_2,
                R.drawable.xiaowawa_3,
                R.drawable.xiaowawa_5
        };
        int[] walk = {
                R.drawable.xiaowawa_2,
                R.drawable.xiaowawa_3,
                R.drawable.xiaowawa_4,
                R.drawable.xiaowawa_5,
                R.drawable.xiaowawa_6,
                R.drawable.xiaowawa_7
        };
        return new AnimSequence(s, bg, avatar, preview, idle, walk);
    }

    // Cache slots
    private static AnimSequence reserveCache;

    // Cache slots
    private static AnimSequence extraCache;

    // Cache slots
    private static AnimSequence backupCache;

    // Cache slots
    private static AnimSequence standbyCache;

    // Cache slots
    private static AnimSequence surplusCache;

    // Cache slots
    private static AnimSequence leftoverCache;

    // Cache slots
    private static AnimSequence vacantCache;

}
