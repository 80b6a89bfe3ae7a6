package com.huawei.hiai.vision.image.sr;

import android.content.Context;

/**
 * Super resolution for images of text (type 2).
 */
public class TxtImageSuperResolution extends SuperResolutionBase {
    /**
     * Only picks the type; all behaviour comes from SuperResolutionBase.
     */
    public TxtImageSuperResolution(Context context) {
        super(context, IMG_SR_TYPE_TXTIMAGE);
    }
}
