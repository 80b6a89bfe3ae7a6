/*
 * Image-type super resolution that adds limits on the longer and shorter edges on top of the
 * pixel-count check it applies through getPicelLimit.
 */
package com.huawei.hiai.vision.image.sr;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.huawei.hiai.vision.visionkit.common.Frame;

public class ImageSuperResolution extends SuperResolutionBase {
    private static final boolean DEBUG = true;
    private static final int MAX_LONG_EDGE = 800;
    private static final int MAX_SHORT_EDGE = 600;
    private static final String TAG = "ImageSuperResolution";

    public ImageSuperResolution(Context context) {
        super(context, IMG_SR_TYPE_IMAGE);
    }

    @Override
    public int checkFrame(Frame frame) {
        if (frame != null && frame.getBitmap() != null) {
            Bitmap bitmap = frame.getBitmap();
            // Checks the area first: if width times height exceeds getPicelLimit, the result is
            // code 200.
            if (bitmap.getHeight() * bitmap.getWidth() > getPicelLimit()) {
                Log.e(TAG, "Image is too large than " + getPicelLimit());
                return 200;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Swaps the values so width holds the longer edge, which makes the rule independent of
            // orientation. A 600x800 portrait passes as 800 by 600, while a 900x500 image fails on
            // the long edge.
            if (width < height) {
                int temp = height;
                height = width;
                width = temp;
            }
            if (width > MAX_LONG_EDGE || height > MAX_SHORT_EDGE) {
                Log.e(TAG, "Too big image, the longer edge must be shorter than 800 px, and the shorter edge must be shorter than 600 px.");
                return 200;
            }
            // Code 210 lets doSuperResolution proceed; a null frame or null bitmap gives 201.
            return 210;
        }
        Log.e(TAG, "Input frame or bitmap is null");
        return 201;
    }
}
