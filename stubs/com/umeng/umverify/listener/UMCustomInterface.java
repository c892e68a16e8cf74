// Stand-in for Umeng one-tap verify UMCustomInterface.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMCustomInterface {
    void onClick(Context context);
}
