/*
 * Puts HomeHongBaoFragment straight into the activity's content view. It is added only on a fresh
 * start, because after recreation the fragment manager restores the existing fragment and a second
 * add would stack a duplicate.
 */
package com.qu.browser.activity;

import android.os.Bundle;

import com.qu.browser.base.BaseActivity;
import com.qu.browser.fragment.HomeHongBaoFragment;

/**
 * Hosts the red-packet groups.
 */
public class HongBaoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeHongBaoFragment()).commitNow();
        }
    }
}
