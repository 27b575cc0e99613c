package org.norletra.manager;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.bean.net.LineBean;
import org.norletra.bean.net.LineData;
import org.norletra.voicepack.model.Category;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The line library's tabs: each category shows the lines of the asset file named after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CategoryLoaderTest {

    @Test
    public void eachCategoryLoadsTheFileOfItsName() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> files = new HashMap<>();
        files.put("祝福语", "zhu_fu_yu.json");
        files.put("段子", "duan_zi.json");
        files.put("流行语", "liu_xing_yu.json");
        files.put("霸气语录", "ba_qi_yu_lu.json");
        files.put("鸡汤", "ji_tang.json");

        ArrayList<Category> categories = new ArrayList<>();
        CategoryLoader.fillCategories(categories);
        assertEquals(5, categories.size());
        CategoryLoader loader = new CategoryLoader(app);
        for (Category category : categories) {
            LineData expected = CategoryLoader.fromJson(
                    CategoryLoader.readAssetText(app, files.get(category.getName())), LineData.class);
            assertEquals(category.getName(), titles(expected.getData()), titles(loader.loadLines(category.getId())));
        }
        assertNull(loader.loadLines(5));
    }

    private static List<String> titles(List<LineBean> lines) {
        List<String> titles = new ArrayList<>();
        for (LineBean line : lines) {
            titles.add(line.getTitle());
        }
        return titles;
    }
}
