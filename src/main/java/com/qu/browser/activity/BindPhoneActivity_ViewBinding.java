/*
 * Wires BindPhoneActivity to its layout. The constructor looks up the two input fields and the two
 * buttons by id and stores them in the activity's fields. It also attaches debounced click
 * listeners that call startCode, bindPhone and goBack. The clickable views are kept here so unbind
 * can detach their listeners and null every field. unbind works once and throws on a second call.
 */
package com.qu.browser.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qu.browser.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View viewBindGetCode;

  private View viewBindPhone;

  private View viewIvBack;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // With no explicit root given, views are searched for in the whole window, starting at the
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_bind_phone, "field 'mEtPhone'", EditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.bind_code, "field 'mEtVerifyCode'", EditText.class);
    View view;
    // The description names the field and method bound to this id and is used in the error raised
    // when the view is missing.
    view = Utils.findRequiredView(source, R.id.bind_get_code, "field 'mTvGetVerifyCode' and method 'startCode'");
    target.mTvGetVerifyCode = Utils.castView(view, R.id.bind_get_code, "field 'mTvGetVerifyCode'", TextView.class);
    viewBindGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone, "field 'mTvBind' and method 'bindPhone'");
    target.mTvBind = Utils.castView(view, R.id.bind_phone, "field 'mTvBind'", TextView.class);
    viewBindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindPhone();
      }
    });
    // The back icon only gets a click listener; it has no matching field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'goBack'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // target is set to null just below, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtVerifyCode = null;
    target.mTvGetVerifyCode = null;
    target.mTvBind = null;

    viewBindGetCode.setOnClickListener(null);
    viewBindGetCode = null;
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
