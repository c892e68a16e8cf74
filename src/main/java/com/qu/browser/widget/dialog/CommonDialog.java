/*
 * Adds nothing to PrivateDialog; the constructor only passes the context up, so all behaviour is
 * inherited.
 */
package com.qu.browser.widget.dialog;

import android.content.Context;

/**
 * Title, message and two buttons, with PrivateDialog's builder: a message set here replaces its default text.
 */
public class CommonDialog extends PrivateDialog {

    public CommonDialog(Context context) {
        super(context);
    }
}
