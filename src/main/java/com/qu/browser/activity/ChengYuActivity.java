/*
 * Fills the shared level list if it is empty, then adds the puzzle fragment as the whole content
 * view.
 */
package com.qu.browser.activity;

import android.os.Bundle;

import com.qu.browser.base.BaseActivity;
import com.qu.browser.fragment.HomeChengYuFragment;
import com.qu.browser.manager.ChengYuManager;

/**
 * Hosts the idiom puzzle. The levels are built once per process: init appends.
 */
public class ChengYuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The emptiness check stops a second launch from appending the levels again; the
        // application context avoids holding on to this activity.
        if (ChengYuManager.getInstance().getChengYuDataList().isEmpty()) {
            ChengYuManager.getInstance().init(getApplicationContext());
        }
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment synchronously, within onCreate.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeChengYuFragment()).commitNow();
        }
    }
}
