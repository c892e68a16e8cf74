// Stand-in for zxing-lite 1.x's scanner screen (not served at that version). The camera is a device, so
// there is no preview or decoding: a result arrives only when one is handed to getCaptureHelper().
package com.king.zxing;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    private final CaptureHelper captureHelper = new CaptureHelper(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    public int getLayoutId() {
        return R.layout.easy_capture_activity;
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    public boolean onResultCallback(String result) {
        return false;
    }
}
