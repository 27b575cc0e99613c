package org.norletra.view.dialog;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.wannengbxq.qwer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The new-folder dialog refuses a blank name and hands on a trimmed one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateFolderDialogTest {

    @Test
    public void blankNameIsRefusedAndNameIsTrimmed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        final List<String> names = new ArrayList<>();
        CreateFolderDialog dialog = new CreateFolderDialog(activity);
        dialog.setTexts("新建收藏夹", "名称", "名字不能为空");
        dialog.setListener(new CreateFolderDialog.Callback() {
            @Override
            public void onConfirm(String name) {
                names.add(name);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        EditText input = shown.findViewById(R.id.et_input_name);

        input.setText("   ");
        shown.findViewById(R.id.oktv).performClick();
        assertTrue(names.isEmpty());
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isShowing());

        input.setText(" 我的收藏 ");
        shown.findViewById(R.id.oktv).performClick();
        assertEquals("[我的收藏]", names.toString());
    }
}
