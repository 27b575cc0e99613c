/*
 * Shows the helper screen: it inflates its layout and passes an empty title to the base class's
 * title setup.
 */
package org.norletra.activitis;

import android.os.Bundle;

import com.wannengbxq.qwer.R;

public class HelperActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        initTitle("");
    }
}
