package com.huawei.hiai.vision.visionkit.internal;

import android.graphics.Bitmap;

/**
 * What the engine answers: a JSON result string and, for image jobs, a bitmap.
 */
public class AnnotateResult {
    /**
     * May be null; DocRefine treats a null result as a failed detection.
     */
    private String mResult;

    private Bitmap mBitmap;

    public AnnotateResult(String result, Bitmap bitmap) {
        mResult = result;
        mBitmap = bitmap;
    }

    public String getResult() {
        return mResult;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
