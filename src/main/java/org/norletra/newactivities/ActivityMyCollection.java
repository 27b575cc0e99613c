/*
 * Shows the collection layout under its title bar and declares two public type strings, "sys" and
 * "user".
 */
package org.norletra.newactivities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.wannengbxq.qwer.R;

import org.norletra.activitis.BaseActivity;

public class ActivityMyCollection extends BaseActivity {
    public static final String TYPE_SYS = "sys";
    public static final String TYPE_USER = "user";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initTitleBar("我的收藏夹");

    }
}
