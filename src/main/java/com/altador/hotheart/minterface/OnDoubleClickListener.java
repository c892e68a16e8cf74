/*
 * A callback interface with one method, which receives the view that was double tapped.
 */
package com.altador.hotheart.minterface;

import android.view.View;

public interface OnDoubleClickListener {
    void onDoubleClick(View view);
}
