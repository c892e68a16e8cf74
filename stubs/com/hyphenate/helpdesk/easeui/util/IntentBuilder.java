// Stand-in for the Hyphenate (Easemob) customer-service SDK, which is not served: a small working replacement
// with a visitor login, conversations that keep the messages sent, and listeners told of new messages. No agent.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.model.VisitorInfo;

public class IntentBuilder {
    public static final String EXTRA_IM_NUMBER = "im_number", EXTRA_VISITOR = "visitor_info";
    private final Intent intent = new Intent();
    private final Context context;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setTargetClass(Class<?> target) {
        intent.setClass(context, target);
        return this;
    }

    public IntentBuilder setServiceIMNumber(String imNumber) {
        intent.putExtra(EXTRA_IM_NUMBER, imNumber);
        return this;
    }

    public IntentBuilder setVisitorInfo(VisitorInfo info) {
        intent.putExtra(EXTRA_VISITOR, info);
        return this;
    }

    public IntentBuilder setTitleName(String title) {
        intent.putExtra("title_name", title);
        return this;
    }

    public IntentBuilder setShowUserNick(boolean show) {
        intent.putExtra("show_nick", show);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
