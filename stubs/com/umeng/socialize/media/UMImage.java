// Stand-in for Umeng share UMImage.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Ignores its image, while Umeng's keeps it.
 */
public class UMImage extends UMMedia {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String path) {
    }

    public UMImage(Context context, File file) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
