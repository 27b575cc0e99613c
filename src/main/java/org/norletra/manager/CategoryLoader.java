/*
 * Supplies the fixed list of five text categories and loads the lines of one category from a
 * bundled JSON asset. A caller fills a Category list with fillCategories, takes an id from it and
 * passes that id to loadLines. loadLines maps the id to an asset file name, reads the file as
 * UTF-8 text and parses it with Gson into a LineData. readAssetText and fromJson are static and
 * can be used on their own, while loadLines needs the Context given to the constructor.
 */
package org.norletra.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.norletra.bean.net.LineBean;
import org.norletra.bean.net.LineData;
import org.norletra.voicepack.model.Category;

public class CategoryLoader {

    /**
     * These category ids are both the id stored on each Category and the switch key in
     * fileNameFor, so the two must be changed together.
     */
    private static final int TYPE_ZHUFU = 0;
    private static final int TYPE_DUANZI = 1;
    private static final int TYPE_LIUXING = 2;
    private static final int TYPE_BAQI = 3;
    private static final int TYPE_JITANG = 4;

    private Context context;

    public CategoryLoader(Context context) {
        this.context = context;
    }

    /**
     * The list is cleared first, so calling this twice still leaves five entries, not ten. Entries
     * are added with ids in the order 0, 1, 3, 2, 4, so a position in the list is not the same as
     * an id.
     */
    public static void fillCategories(ArrayList<Category> categories) {
        categories.clear();
        Category category = new Category();
        category.setId(TYPE_ZHUFU);
        category.setName("祝福语");
        categories.add(category);

        Category category2 = new Category();
        category2.setId(TYPE_DUANZI);
        category2.setName("段子");
        categories.add(category2);

        Category category5 = new Category();
        category5.setId(TYPE_BAQI);
        category5.setName("霸气语录");
        categories.add(category5);

        Category category3 = new Category();
        category3.setId(TYPE_LIUXING);
        category3.setName("流行语");
        categories.add(category3);

        Category category4 = new Category();
        category4.setId(TYPE_JITANG);
        category4.setName("鸡汤");
        categories.add(category4);
    }

    /**
     * Returns null, never an empty list, in each failure case: an unknown type (7 maps to an empty
     * file name), an empty or unreadable asset, or parsed data with no lines.
     */
    public List<LineBean> loadLines(int type) {
        String fileName = fileNameFor(type);
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        String json = readAssetText(context, fileName);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        LineData data = fromJson(json, LineData.class);
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            return data.getData();
        }

        return null;
    }

    public static String readAssetText(Context context, String path) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        BufferedReader br = null;
        try {
            try {
                br = new BufferedReader(new InputStreamReader(am.open(path),"utf-8"));
                String line = null;
                // readLine drops line endings, so all lines come back joined into one string; JSON
                // still parses, but other text would lose its line breaks.
                while((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            if(br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    private String fileNameFor(int type) {
        String name = "";
        switch (type) {
            case TYPE_ZHUFU:
                name = "zhu_fu_yu.json";
                break;
            case TYPE_DUANZI:
                name = "duan_zi.json";
                break;
            case TYPE_LIUXING:
                name = "liu_xing_yu.json";
                break;
            case TYPE_BAQI:
                name = "ba_qi_yu_lu.json";
                break;
            case TYPE_JITANG:
                name = "ji_tang.json";
                break;
            default:
                break;
        }
        return name;
    }

}
