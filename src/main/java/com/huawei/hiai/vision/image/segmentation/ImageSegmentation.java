/*
 * Runs image segmentation through the vision service that VisionBase holds. A caller sets a
 * SegmentationConfiguration first and then calls doSegmentation. That method checks the thread and
 * the frame, validates the configuration, prepares the engine, and sends the bitmap with a Feature
 * whose detect type follows the segmentation type. Type 1 maps to 131086 and any other type to
 * 131088, both here in getEngineType and in the request. Each failure returns an ImageResult with
 * a null payload and a status code instead of throwing.
 */
package com.huawei.hiai.vision.image.segmentation;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.segmentation.SegmentationConfiguration;
import com.huawei.hiai.vision.visionkit.internal.Feature;

public class ImageSegmentation extends VisionBase {
    private static final boolean DEBUG = true;
    /**
     * Pixel-count limit that this class hands to VisionBase through getPicelLimit.
     */
    private static final int MAX_SIZE = 12600000;
    private static final String TAG = "ImageSegmentation";
    /**
     * Null until setSegmentationConfiguration is called; doSegmentation turns a null configuration
     * into code 200.
     */
    private SegmentationConfiguration mSegmentationConfiguration;

    @Override
    public int getEngineType() {
        // Reads the configuration, so setSegmentationConfiguration must have been called first;
        // the result must agree with the detect type chosen in doSegmentation.
        if (this.mSegmentationConfiguration.getSegmentationType() == 1) {
            return 131086;
        }
        return 131088;
    }

    public ImageSegmentation(Context context) {
        super(context);
    }

    public void setSegmentationConfiguration(SegmentationConfiguration segmentationConfiguration) {
        this.mSegmentationConfiguration = segmentationConfiguration;
    }

    private boolean checkConfig() {
        if (this.mSegmentationConfiguration == null) {
            Log.e(TAG, "mSegmentationConfiguration is null");
            return false;
        }
        // Only types 0 and 1 pass. For example, type 2 is rejected here and doSegmentation returns
        // code 200.
        if (!(this.mSegmentationConfiguration.getSegmentationType() == 0 || this.mSegmentationConfiguration.getSegmentationType() == 1)) {
            Log.e(TAG, "invalid config type");
            return false;
        }
        return true;
    }

    public ImageResult doSegmentation(Frame frame, IVisionCallback callback) {
        Log.d(TAG, "doSegmentation");
        checkThread();
        // The frame is checked before the configuration, so a bad frame's code is reported even
        // when the configuration is also invalid; any code other than 210 goes straight back to
        // the caller.
        int frameCode = checkFrame(frame);
        if (frameCode != 210) {
            return new ImageResult(null, frameCode);
        }
        if (!checkConfig()) {
            return new ImageResult(null, 200);
        }
        // The engine must be prepared before service is used; a failed status is translated into a
        // result code.
        VisionStatus status = prepare();
        if (VisionStatus.STATUS_OK != status) {
            int resultCode = getResultCodeFromErrorStatus(status);
            Log.e(TAG, "Can't start engine, try restart app, status " + resultCode);
            return new ImageResult(null, resultCode);
        }
        try {
            Feature feature = new Feature();
            int detectType = this.mSegmentationConfiguration.getSegmentationType() == 1 ? 131086 : 131088;
            Log.d(TAG, "featureType = " + feature);
            feature.addDetectType(detectType);
            // buildImageResult wraps the service's raw reply; a RemoteException from this call
            // yields code 521 instead.
            return buildImageResult(this.service.visionDetectImage(frame.getBitmap(), feature, callback));
        } catch (RemoteException e) {
            Log.e(TAG, "detect error: " + e.getMessage());
            return new ImageResult(null, 521);
        }
    }

    @Override
    protected int getPicelLimit() {
        return MAX_SIZE;
    }
}
