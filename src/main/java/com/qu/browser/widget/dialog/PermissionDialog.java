/*
 * A separate type over PrivateDialog with no behaviour of its own; its constructor only passes the
 * context up.
 */
package com.qu.browser.widget.dialog;

import android.content.Context;

/**
 * Title, message and two buttons, with PrivateDialog's builder: a message set here replaces its default text.
 */
public class PermissionDialog extends PrivateDialog {

    public PermissionDialog(Context context) {
        super(context);
    }
}
