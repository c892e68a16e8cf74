/*
 * Wires the views of a HomeMeFragment layout into the fragment's fields and sends their clicks to
 * fragment methods, using the ButterKnife binding pattern. The constructor looks up each view
 * under source by id and casts it to its field type. For six of them it also attaches a debouncing
 * click listener that calls a fragment method, and it keeps those six views in this class's own
 * fields. unbind reverses this by nulling the fragment's fields and detaching the six listeners,
 * and it may run only once after construction.
 */
package com.qu.browser.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qu.browser.R;
import com.qu.browser.view.MenuView;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeMeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which also marks the binding as cleared.
   */
  private HomeMeFragment target;

  /**
   * Views that were given click listeners, kept so unbind can detach exactly those listeners.
   */
  private View view7f090456;

  private View view7f0906b7;

  private View view7f0906ba;

  private View view7f090673;

  private View view7f090438;

  private View view7f090439;

  public HomeMeFragment_ViewBinding(final HomeMeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception if the id is missing under source; the description
    // string names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.me_settings, "field 'mIvSettings' and method 'goSettings'");
    target.mIvSettings = Utils.castView(view, R.id.me_settings, "field 'mIvSettings'", ImageView.class);
    view7f090456 = view;
    // DebouncingOnClickListener filters rapid repeat taps, so one burst of clicks does not run
    // goSettings several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'mIvUserIcon' and method 'clickOnUserIcon'");
    target.mIvUserIcon = Utils.castView(view, R.id.user_icon, "field 'mIvUserIcon'", CircleImageView.class);
    view7f0906b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnUserIcon();
      }
    });
    // Display-only views are bound with findRequiredViewAsType, which finds and casts in one call
    // and attaches no listener.
    target.mIvIsVip = Utils.findRequiredViewAsType(source, R.id.user_is_vip, "field 'mIvIsVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.user_nickname, "field 'mTvUserName' and method 'clickOnUserName'");
    target.mTvUserName = Utils.castView(view, R.id.user_nickname, "field 'mTvUserName'", TextView.class);
    view7f0906ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnUserName();
      }
    });
    target.mTvUserDes = Utils.findRequiredViewAsType(source, R.id.user_des, "field 'mTvUserDes'", TextView.class);
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin_value, "field 'mTvCoin'", TextView.class);
    target.mTvYue = Utils.findRequiredViewAsType(source, R.id.tv_yue_value, "field 'mTvYue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tixian, "field 'mTvTixian' and method 'showTiXianPage'");
    target.mTvTixian = Utils.castView(view, R.id.tv_tixian, "field 'mTvTixian'", TextView.class);
    view7f090673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTiXianPage();
      }
    });
    // The favorite and history rows have ids prefixed ll_ but are cast to RelativeLayout, so the
    // layout must declare them as that type or the cast fails when binding.
    view = Utils.findRequiredView(source, R.id.ll_video_favorite, "field 'mRlFavorite' and method 'showVideoFavorite'");
    target.mRlFavorite = Utils.castView(view, R.id.ll_video_favorite, "field 'mRlFavorite'", RelativeLayout.class);
    view7f090438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showVideoFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video_history, "field 'mRlHistory' and method 'showVideoHistory'");
    target.mRlHistory = Utils.castView(view, R.id.ll_video_history, "field 'mRlHistory'", RelativeLayout.class);
    view7f090439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showVideoHistory();
      }
    });
    target.mLlDotLayout = Utils.findRequiredViewAsType(source, R.id.ll_dot_layout, "field 'mLlDotLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_vip, "field 'mViewPager'", ViewPager.class);
    target.mMenuView = Utils.findRequiredViewAsType(source, R.id.mv_menuview, "field 'mMenuView'", MenuView.class);
  }

  @Override
  public void unbind() {
    HomeMeFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the bound views.
    target.mIvSettings = null;
    target.mIvUserIcon = null;
    target.mIvIsVip = null;
    target.mTvUserName = null;
    target.mTvUserDes = null;
    target.mTvCoin = null;
    target.mTvYue = null;
    target.mTvTixian = null;
    target.mRlFavorite = null;
    target.mRlHistory = null;
    target.mLlDotLayout = null;
    target.mViewPager = null;
    target.mMenuView = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // anonymous listener, which captures target.
    view7f090456.setOnClickListener(null);
    view7f090456 = null;
    view7f0906b7.setOnClickListener(null);
    view7f0906b7 = null;
    view7f0906ba.setOnClickListener(null);
    view7f0906ba = null;
    view7f090673.setOnClickListener(null);
    view7f090673 = null;
    view7f090438.setOnClickListener(null);
    view7f090438 = null;
    view7f090439.setOnClickListener(null);
    view7f090439 = null;
  }
}
