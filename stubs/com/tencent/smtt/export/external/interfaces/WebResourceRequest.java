// Stand-in for Tencent X5's WebResourceRequest: the request's URL, from the platform request.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
