/*
 * Shows a scanner screen from its own layout, restricted to QR codes, with a beep and vibration on
 * a hit. Decoded text goes back to the caller as RESULT_OK under the "scan_qrcode_result" extra.
 * The back icon closes the screen with no result set.
 */
package com.zxing.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.R;

public class EasyCaptureActivity extends CaptureActivity implements View.OnClickListener {

    private ImageView mIvBack;

    @Override
    public int getLayoutId() {
        return R.layout.easy_capture_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIvBack = findViewById(R.id.iv_left);
        mIvBack.setOnClickListener(this);

        prepareCapture();
    }

    private void prepareCapture() {
        getCaptureHelper()
                .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
                .playBeep(true)
                .vibrate(true);
    }

    @Override
    public void onClick(View v){
        if(v.getId() == R.id.iv_left){
            finish();
        }
    }

    /**
     * Sets the result and finishes before returning the base class's value, so the caller receives
     * the text whatever the base returns.
     */
    @Override
    public boolean onResultCallback(String result) {
        Log.e("EasyCaptureActivity","onResultCallback result:" + result);
        Intent intent = new Intent();
        intent.putExtra("scan_qrcode_result",result);
        setResult(Activity.RESULT_OK,intent);
        finish();
        return super.onResultCallback(result);
    }

}
