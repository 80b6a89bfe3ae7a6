package com.huawei.hiai.vision.visionkit.common;

import android.graphics.Bitmap;

/**
 * An input image for a detector, with the kind of source it came from.
 */
public class Frame {
    /**
     * Held by reference; detectors refuse a frame whose bitmap is null.
     */
    private Bitmap mBitmap;

    /**
     * Zero until it is set.
     */
    private int mImageSourceType;

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public int getImageSourceType() {
        return mImageSourceType;
    }

    public void setImageSourceType(int imageSourceType) {
        mImageSourceType = imageSourceType;
    }
}
