/*
 * Puts HomeDZPFragment straight into the activity's content view. It is added only on a fresh
 * start, because after recreation the fragment manager restores the existing fragment and a second
 * add would stack a duplicate.
 */
package com.qu.browser.activity;

import android.os.Bundle;

import com.qu.browser.base.BaseActivity;
import com.qu.browser.fragment.HomeDZPFragment;

/**
 * Hosts the lucky wheel.
 */
public class DzpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeDZPFragment()).commitNow();
        }
    }
}
