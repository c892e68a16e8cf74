/*
 * Connects the login screen's layout views to fields of a LoginActivity, routes clicks on six of
 * them to its methods, and undoes all of it on unbind. The constructor looks up each view by id
 * under a given root, casts it to the field's type and stores it on the target. For clickable
 * views it also keeps the view in a private field and installs a DebouncingOnClickListener that
 * calls the matching target method. unbind may be called only once, after construction: it clears
 * the target's fields and detaches every stored listener.
 */
package com.qu.browser.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qu.browser.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null target is how a second unbind call is detected.
     */
    private LoginActivity target;
    /**
     * Each of these six fields keeps one clickable view so that unbind can still remove its
     * listener after the target's own fields have been nulled.
     */
    private View view2131820709;
    private View view2131820711;
    private View view2131820715;
    private View view2131820716;
    private View view2131820717;
    private View view2131820720;

    /**
     * Uses the window's decor view as the search root, so the activity must already have its
     * content view set or the required lookups below fail.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when no view with this id exists under source; the description
        // string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'goBack'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view2131820709 = view;
        // The debouncing listener suppresses rapid repeated clicks, so a quick double tap does not
        // call goBack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        // Views without click handlers are found and cast in one call and are not kept in this
        // object, because they have no listener to remove later.
        target.mTvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'mTvLoginTitle'", TextView.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mEtPhone'", EditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mEtPassword'", EditText.class);
        target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'mEtVerifyCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.login_get_code, "field 'mTvGetVerifyCode' and method 'startCode'");
        target.mTvGetVerifyCode = Utils.castView(view, R.id.login_get_code, "field 'mTvGetVerifyCode'", TextView.class);
        view2131820711 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.login, "field 'mTvLogin' and method 'login'");
        target.mTvLogin = Utils.castView(view, R.id.login, "field 'mTvLogin'", TextView.class);
        view2131820715 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_register, "field 'mTvRegister' and method 'register'");
        target.mTvRegister = Utils.castView(view, R.id.login_register, "field 'mTvRegister'", TextView.class);
        view2131820716 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
        // The method name is used exactly as spelled on LoginActivity, so renaming it there means
        // changing this call too.
        view = Utils.findRequiredView(source, R.id.login_with_verity_code, "field 'mTvLoginSwitch' and method 'swithLoginMathed'");
        target.mTvLoginSwitch = Utils.castView(view, R.id.login_with_verity_code, "field 'mTvLoginSwitch'", TextView.class);
        view2131820717 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.swithLoginMathed();
            }
        });
        target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.login_password_layout, "field 'mPasswordLayout'", LinearLayout.class);
        target.mVarifyCodeLayout = Utils.findRequiredViewAsType(source, R.id.login_verity_code_layout, "field 'mVarifyCodeLayout'", LinearLayout.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.use_confirm_checkbox, "field 'mCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.use_confirm_agreement, "field 'mAgreementTextView' and method 'showAgreement'");
        target.mAgreementTextView = Utils.castView(view, R.id.use_confirm_agreement, "field 'mAgreementTextView'", TextView.class);
        view2131820720 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAgreement();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling the field before anything else makes a second call throw
        // instead of repeating the work.
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvBack = null;
        target.mTvLoginTitle = null;
        target.mEtPhone = null;
        target.mEtPassword = null;
        target.mEtVerifyCode = null;
        target.mTvGetVerifyCode = null;
        target.mTvLogin = null;
        target.mTvRegister = null;
        target.mTvLoginSwitch = null;
        target.mPasswordLayout = null;
        target.mVarifyCodeLayout = null;
        target.mCheckBox = null;
        target.mAgreementTextView = null;

        // Removing the listeners means the kept views no longer reach the target through the
        // anonymous listener objects.
        view2131820709.setOnClickListener(null);
        view2131820709 = null;
        view2131820711.setOnClickListener(null);
        view2131820711 = null;
        view2131820715.setOnClickListener(null);
        view2131820715 = null;
        view2131820716.setOnClickListener(null);
        view2131820716 = null;
        view2131820717.setOnClickListener(null);
        view2131820717 = null;
        view2131820720.setOnClickListener(null);
        view2131820720 = null;
    }
}
