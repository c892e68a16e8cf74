/*
 * Fills three grids from WalkAchieveManager after calling init(this): the red-packet list, the
 * list still to reach and the final list. Only the red-packet and final grids answer taps. Each
 * tap listener maps the position it reports back into the list its adapter was built from, then
 * starts OpenHongBaoActivity with the money from the adapter's callback and the achievement's
 * name.
 */
package com.qu.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.qu.browser.R;
import com.qu.browser.adapter.WalkAchieveAdapter;
import com.qu.browser.adapter.WalkAchieveFinalAdapter;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.WalkAchieve;
import com.qu.browser.manager.SPManager;
import com.qu.browser.manager.WalkAchieveManager;

import java.util.List;

/**
 * Walking achievements: the red-packet list, the ones still to reach, and the step, distance and
 * day goals. A reachable achievement opens its red packet.
 */
public class WalkAchieveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_achieve);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.walk_achieve_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        WalkAchieveManager manager = WalkAchieveManager.getInstance();
        // The manager is initialised here, and every list below is read straight after this call.
        manager.init(this);

        List<WalkAchieve> hongBaoList = manager.getWalkAchieveHongBaoList();
        WalkAchieveAdapter hongBaoAdapter = new WalkAchieveAdapter(this, hongBaoList);
        // The position is looked up in the same list instance the adapter was given, so the
        // adapter's order and hongBaoList's order must stay the same.
        hongBaoAdapter.setOnWalkAchieveItemListener((position, money) -> openHongBao(hongBaoList.get(position), money));
        ((GridView) findViewById(R.id.gv_walk_hongbao)).setAdapter(hongBaoAdapter);

        ((GridView) findViewById(R.id.gv_walk_to_get)).setAdapter(new WalkAchieveAdapter(this, manager.getWalkAchieveToGetList()));

        List<WalkAchieve> finalList = manager.getWalkAchieveFinalList();
        // Only the final adapter gets the step data. It is read once from SPManager here and is
        // not refreshed while the screen stays open.
        WalkAchieveFinalAdapter finalAdapter = new WalkAchieveFinalAdapter(this, finalList, SPManager.getInstance().getStepData(this));
        finalAdapter.setOnWalkAchieveItemListener((position, money) -> openHongBao(finalList.get(position), money));
        ((GridView) findViewById(R.id.gv_walk_final)).setAdapter(finalAdapter);
    }

    /**
     * The amount comes from the adapter's callback, not from walkAchieve; only the name is taken
     * from the achievement.
     */
    private void openHongBao(WalkAchieve walkAchieve, int money) {
        Intent intent = new Intent(this, OpenHongBaoActivity.class);
        intent.putExtra(OpenHongBaoActivity.JIFEN, money);
        intent.putExtra(OpenHongBaoActivity.HONGBAO_NAME, walkAchieve.getName());
        startActivity(intent);
    }
}
