/*
 * Runs only the base onCreate and sets no layout of its own.
 */
package org.norletra.newactivities;

import android.os.Bundle;

import org.norletra.activitis.BaseActivity;

public class CameraDemoListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
