package com.huawei.hiai.vision.visionkit.image;

import android.graphics.Bitmap;

/**
 * An image answer: the bitmap (null on failure) and its result code.
 */
public class ImageResult {
    private Bitmap mBitmap;

    private int mResultCode;

    /**
     * Failures pass a null bitmap; the tests read code 0 as success.
     */
    public ImageResult(Bitmap bitmap, int resultCode) {
        mBitmap = bitmap;
        mResultCode = resultCode;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getResultCode() {
        return mResultCode;
    }
}
