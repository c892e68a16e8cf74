/*
 * A single-method callback that receives the tapped view; implementations must post to the main
 * thread before touching views.
 */
package com.altador.hotheart.minterface;

import android.view.View;

/** Called on a worker thread, about 200 ms after a single tap. */
public interface OnSimpleClickListener {
    void onSimpleClick(View view);
}
