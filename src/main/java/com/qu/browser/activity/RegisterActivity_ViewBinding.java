/*
 * Connects RegisterActivity's view fields and click methods to its layout. The constructor looks
 * up each id in a source view, casts it to the field's type and stores it in the target. For five
 * of the ids it also attaches a ButterKnife debouncing click listener that calls the matching
 * activity method. It keeps those five views so that unbind can detach their listeners and clear
 * the activity's fields; after that, a second unbind throws.
 */
package com.qu.browser.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qu.browser.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and that null is how a repeated unbind is detected.
     */
    private RegisterActivity target;

    /**
     * Views that received click listeners, kept only so unbind can remove those listeners.
     */
    private View view2131296621;
    private View view2131297486;
    private View view2131297490;
    private View view2131297487;
    private View view2131297488;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the lookup root, so any view in the activity's window
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from source, and the description string
        // names the field and the method in that error; castView likewise checks the view's type.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'goBack'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view2131296621 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_phone, "field 'mEtPhone' and method 'inputPhone'");
        target.mEtPhone = Utils.castView(view, R.id.register_phone, "field 'mEtPhone'", EditText.class);
        view2131297490 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inputPhone();
            }
        });
        // The password field has no click method, so it is only looked up and cast, with no
        // listener and no saved view.
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'mEtPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.register_code, "field 'mEtCode' and method 'inputCode'");
        target.mEtCode = Utils.castView(view, R.id.register_code, "field 'mEtCode'", EditText.class);
        view2131297486 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inputCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_get_code, "field 'mTvGetCode' and method 'startCode'");
        target.mTvGetCode = Utils.castView(view, R.id.register_get_code, "field 'mTvGetCode'", TextView.class);
        view2131297487 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_login, "field 'mTvLogin' and method 'register'");
        target.mTvLogin = Utils.castView(view, R.id.register_login, "field 'mTvLogin'", TextView.class);
        view2131297488 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind on the same binding fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity must not use these fields after unbind, because they are cleared before the
        // listeners are removed.
        target.mIvBack = null;
        target.mEtPhone = null;
        target.mEtPassword = null;
        target.mEtCode = null;
        target.mTvGetCode = null;
        target.mTvLogin = null;

        view2131296621.setOnClickListener(null);
        view2131296621 = null;
        view2131297490.setOnClickListener(null);
        view2131297490 = null;
        view2131297486.setOnClickListener(null);
        view2131297486 = null;
        view2131297487.setOnClickListener(null);
        view2131297487 = null;
        view2131297488.setOnClickListener(null);
        view2131297488 = null;
    }
}
