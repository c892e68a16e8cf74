// Stand-in for zxing-lite 1.x's format sets (not served at that version).
package com.king.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;

public final class DecodeFormatManager {
    public static final Collection<BarcodeFormat> QR_CODE_FORMATS = Collections.singleton(BarcodeFormat.QR_CODE);
}
