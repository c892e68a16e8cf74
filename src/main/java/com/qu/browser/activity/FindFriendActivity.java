/*
 * Shows the invite-friends screen: a three-column grid of methods built from three parallel
 * resource arrays, where tapping the first cell shows the contacts state, the second shows a QR
 * code and the third opens a QR scanner. The contacts and scan paths are gated by runtime
 * permissions; when one is missing, an explanatory PermissionDialog comes first, its agree button
 * fires the system request, and onRequestPermissionsResult resumes the action. A scan result
 * returns through onActivityResult, which either shows an error toast or passes the text to
 * AppManager. The QR image and the "no friend" text share one spot, and each action shows one and
 * hides the other.
 */
package com.qu.browser.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.CommonUtils;
import com.base.common.utils.LogUtils;
import com.king.zxing.util.CodeUtils;
import com.qu.browser.R;
import com.qu.browser.adapter.FindFriendMethodAdapter;
import com.qu.browser.base.BaseActivity;
import com.qu.browser.data.findfriend.FindFriendMethod;
import com.qu.browser.manager.AppManager;
import com.qu.browser.widget.dialog.PermissionDialog;
import com.qu.browser.widget.recyclerview.SpaceItemDecoration;
import com.zxing.lib.EasyCaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友
 */
public class FindFriendActivity extends BaseActivity implements View.OnClickListener, FindFriendMethodAdapter.OnRecycleItemClickListener {

    /**
     * Used only as the request code for the READ_CONTACTS permission prompt, matched in
     * onRequestPermissionsResult.
     */
    public static final int INTENT_CODE_CONTACT = 1;
    /**
     * Serves as both the CAMERA permission request code and the scanner activity request code, so
     * onRequestPermissionsResult and onActivityResult both match on it.
     */
    public static final int INTENT_CODE_SCAN = 2;

    private ImageView mIvBack;

    private RecyclerView mRecyclerView;
    /**
     * Filled once by initData and handed to the adapter as the same list object.
     */
    private List<FindFriendMethod> mDataList = new ArrayList<>();
    private FindFriendMethodAdapter mFindFriendMethodAdapter;

    private TextView mTvFriendNone;
    private ImageView mIvQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friend);
        LogUtils.v("xxxxx", "FindFriendActivity onCreate");
        // initData runs before initView, so the list is already full when the adapter is built and
        // needs no change notification.
        initWindow();
        initData();
        initView();
    }

    private void initWindow() {
        // setStatusBarColor, the getColor(int, Theme) overload and the light status bar flag need
        // API 23; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_gray_fafafa, null));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.rv_find_friend_method);
        // With three columns, positions 0 to 2 fill the first row, and onItemClick dispatches on
        // exactly those positions.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10, 6));

        mFindFriendMethodAdapter = new FindFriendMethodAdapter(getApplicationContext(), mDataList);
        mRecyclerView.setAdapter(mFindFriendMethodAdapter);
        mFindFriendMethodAdapter.setRecycleListener(this);

        mTvFriendNone = findViewById(R.id.tv_friend_none);
        mIvQrcode = findViewById(R.id.iv_qrcode);
    }

    private void initData() {
        // The icon array sets the entry count; the text and sub-text arrays must hold at least as
        // many entries, or the loop throws ArrayIndexOutOfBoundsException (3 icons with 2 texts
        // fails at i = 2).
        int[] iconArray = CommonUtils.readArrayData(getApplicationContext(), R.array.find_friend_method_icon);
        int[] textArray = CommonUtils.readArrayData(getApplicationContext(), R.array.find_friend_method_text);
        int[] subTextArray = CommonUtils.readArrayData(getApplicationContext(), R.array.find_friend_method_sub_text);
        for (int i = 0; i < iconArray.length; i++) {
            FindFriendMethod findFriendMethod = new FindFriendMethod();
            findFriendMethod.setIconId(iconArray[i]);
            findFriendMethod.setTextId(textArray[i]);
            findFriendMethod.setTextDecId(subTextArray[i]);
            mDataList.add(findFriendMethod);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any other id is ignored.
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INTENT_CODE_CONTACT) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                showContacts();
            }
        } else if (requestCode == INTENT_CODE_SCAN) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getApplicationContext(), EasyCaptureActivity.class);
                startActivityForResult(intent, INTENT_CODE_SCAN);
            }
        }
    }

    /**
     * Agreeing dismisses the dialog and asks for READ_CONTACTS, which routes the answer to
     * onRequestPermissionsResult; cancelling only dismisses, so no system prompt appears.
     */
    void showContactPermissionDialog() {
        final PermissionDialog dialog = new PermissionDialog(FindFriendActivity.this);
        dialog.setMessage(getString(R.string.use_confirm_contact_des))
                .setTitle(getString(R.string.permission_title))
                .setSingle(false).setNegtive(getString(R.string.cancel))
                .setPositive(getString(R.string.use_confirm_agree))
                .setOnClickBottomListener(new PermissionDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(FindFriendActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, INTENT_CODE_CONTACT);
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Same flow as the contact dialog, but for CAMERA with INTENT_CODE_SCAN, so a grant leads
     * straight into the scanner.
     */
    void showCameraPermissionDialog() {
        final PermissionDialog dialog = new PermissionDialog(FindFriendActivity.this);
        dialog.setMessage(getString(R.string.use_confirm_des_camera))
                .setTitle(getString(R.string.permission_title))
                .setSingle(false).setNegtive(getString(R.string.cancel))
                .setPositive(getString(R.string.use_confirm_agree))
                .setOnClickBottomListener(new PermissionDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(FindFriendActivity.this, new String[]{Manifest.permission.CAMERA}, INTENT_CODE_SCAN);
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showContacts() {
        // This is the contacts result: it reveals the "no friend" text and hides the QR image, the
        // reverse of showQrcode.
        mTvFriendNone.setVisibility(View.VISIBLE);
        mIvQrcode.setVisibility(View.GONE);
    }

    /**
     * Goes straight to showContacts when READ_CONTACTS is held; otherwise the dialog and request
     * flow reach it after a grant.
     */
    private void addContacts() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            showContactPermissionDialog();
        } else {
            showContacts();
        }
    }

    private void showQrcode() {
        // Encodes a fixed content string at size 200 each time the cell is tapped; nothing is
        // cached.
        Bitmap bitmap = CodeUtils.createQRCode("31daad", 200);
        mIvQrcode.setImageBitmap(bitmap);
        mIvQrcode.setVisibility(View.VISIBLE);
        mTvFriendNone.setVisibility(View.GONE);

    }

    void scanQrcode() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionDialog();
        } else {
            Intent intent = new Intent(getApplicationContext(), EasyCaptureActivity.class);
            startActivityForResult(intent, INTENT_CODE_SCAN);
        }
    }

    /**
     * A RESULT_OK return hands the scanned text to AppManager.handlerCodeScan; an empty one shows
     * the error toast. A cancelled scan shows nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == INTENT_CODE_SCAN) {
            // A null data intent counts as empty; the scanner must return the text under the
            // "scan_qrcode_result" extra.
            String result = data == null ? null : data.getStringExtra("scan_qrcode_result");
            if (TextUtils.isEmpty(result)) {
                Toast.makeText(getApplicationContext(), R.string.find_friend_scan_error, Toast.LENGTH_SHORT).show();
            } else {
                AppManager.getInstance().handlerCodeScan(this, result);
            }
        }
    }

    @Override
    public void onItemClick(int position, FindFriendMethod findFriendMethod) {
        // Positions follow the resource array order; taps on any position above 2 do nothing.
        if (0 == position) {
            addContacts();
        } else if (1 == position) {
            showQrcode();
        } else if (2 == position) {
            scanQrcode();
        }
    }
}
