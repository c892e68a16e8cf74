/*
 * Exercises FindFriendActivity's three methods by list position. Position 1 shows a QR image,
 * which is decoded with ZXing to check its text. Position 2 asks for camera permission and starts
 * EasyCaptureActivity; plain scan text goes to the clipboard and a web address opens in
 * BrowserActivity. Position 0 asks for contacts permission. Results and permissions are fed back
 * by hand because Robolectric only records them.
 */
package com.qu.browser.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qu.browser.R;
import com.qu.browser.activity.BrowserActivity;
import com.qu.browser.activity.FindFriendActivity;
import com.zxing.lib.EasyCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindFriendTest {

    @Test
    public void qrCodeScanAndContactsAsTheCodeDoes() throws Exception {
        FindFriendActivity page = Robolectric.buildActivity(FindFriendActivity.class).setup().get();
        // Idling lets the method list lay out; otherwise findViewHolderForAdapterPosition would
        // return null.
        ShadowLooper.idleMainLooper();
        RecyclerView methods = page.findViewById(R.id.rv_find_friend_method);

        methods.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Copies the shown bitmap into an ARGB pixel array, then decodes it with QRCodeReader to
        // read its text.
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("31daad", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        methods.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The explanation dialog must be confirmed before the permission request is made.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not deliver permission results by itself, so the test grants camera
        // access and calls the callback with INTENT_CODE_SCAN.
        shadowOf(page).grantPermissions(Manifest.permission.CAMERA);
        page.onRequestPermissionsResult(FindFriendActivity.INTENT_CODE_SCAN, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(EasyCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The capture page is built from the recorded intent; onResult puts the scanned text into
        // its result intent under scan_qrcode_result.
        EasyCaptureActivity capture = Robolectric.buildActivity(EasyCaptureActivity.class, scan.intent).setup().get();
        capture.getCaptureHelper().onResult("31daad");
        assertEquals("31daad", shadowOf(capture).getResultIntent().getStringExtra("scan_qrcode_result"));
        // Passing that result back treats plain text as copyable: it goes to the clipboard and a
        // toast confirms.
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals(page.getString(R.string.scan_content_copied), ShadowToast.getTextOfLatestToast());
        assertEquals("31daad", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // a scanned web address opens in the browser
        capture = Robolectric.buildActivity(EasyCaptureActivity.class, scan.intent).setup().get();
        // Scanning a web address instead makes the page start BrowserActivity with the address as
        // its data.
        capture.getCaptureHelper().onResult("https://shop.example/item/42");
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://shop.example/item/42", browser.getDataString());

        // The contacts method also confirms a dialog first and then requests READ_CONTACTS.
        methods.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.positive).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }
}
