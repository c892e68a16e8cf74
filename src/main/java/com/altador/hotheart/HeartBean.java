/*
 * A mutable holder with package access whose fields the heart drawing code reads and updates
 * directly.
 */
package com.altador.hotheart;

import android.graphics.Paint;

/** State of one floating heart drawn by HeartRelativeLayout. */
class HeartBean {
    float scanle;
    int alpha;
    int X;
    int Y;
    Paint paint;
    int degrees;
    int count;
}
