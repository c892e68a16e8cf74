// Stand-in for zxing-lite 1.x's scan settings holder (not served at that version); no camera behind it.
package com.king.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;

public class CaptureHelper {
    private final CaptureActivity activity;

    CaptureHelper(CaptureActivity activity) {
        this.activity = activity;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> formats) {
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        return this;
    }

    /** What a decoded frame would report: hands the text to the screen. */
    public void onResult(String text) {
        // The return value is ignored, so false does not set a result and finish the screen as it
        // does in zxing-lite.
        activity.onResultCallback(text);
    }
}
