/*
 * Shared super-resolution flow for the image and text-image variants, selected by the srType
 * passed at construction. doSuperResolution validates the frame with checkFrame, which subclasses
 * may override. It then prepares the engine and sends the bitmap to the service with a Feature
 * whose detect type comes from mSrType. Only the image type also serializes the configuration to
 * JSON with Gson and sends it as the feature's parameters. Failures come back as an ImageResult
 * with a null payload and a status code.
 */
package com.huawei.hiai.vision.image.sr;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.sr.SuperResolutionConfiguration;
import com.huawei.hiai.vision.visionkit.internal.Feature;

public class SuperResolutionBase extends VisionBase {
    private static final boolean DEBUG = true;
    protected static final int IMG_SR_TYPE_IMAGE = 1;
    protected static final int IMG_SR_TYPE_TXTIMAGE = 2;
    private static final String TAG = "SuperResolutionBase";
    /**
     * Holds -1 until the constructor sets it; getEngineType returns -1 for any value other than
     * the two type constants.
     */
    protected int mSrType = -1;
    /**
     * Starts as a default configuration, so it is never null. setSuperResolutionConfiguration
     * keeps it non-null by replacing a null argument with a fresh default.
     */
    protected SuperResolutionConfiguration mSuperResolutionConfiguration = new SuperResolutionConfiguration();

    public SuperResolutionBase(Context context, int srType) {
        super(context);
        this.mSrType = srType;
        Log.d(TAG, "super resolution type = " + this.mSrType);
    }

    @Override
    public int getEngineType() {
        // Must agree with the detect type that doSuperResolution chooses for the same mSrType.
        switch (this.mSrType) {
            case IMG_SR_TYPE_IMAGE:
                return 131080;
            case IMG_SR_TYPE_TXTIMAGE:
                return 131085;
            default:
                return -1;
        }
    }

    public void setSuperResolutionConfiguration(SuperResolutionConfiguration superResolutionConfiguration) {
        if (superResolutionConfiguration != null) {
            this.mSuperResolutionConfiguration = superResolutionConfiguration;
            return;
        }
        Log.w(TAG, "Got null for SR configuration, default configuration will be used instead.");
        this.mSuperResolutionConfiguration = new SuperResolutionConfiguration();
    }

    public ImageResult doSuperResolution(Frame frame, IVisionCallback callback) {
        Log.d(TAG, "doSuperResolution !!!");
        int frameCode = checkFrame(frame);
        if (frameCode != 210) {
            return new ImageResult(null, frameCode);
        }
        VisionStatus status = prepare();
        if (VisionStatus.STATUS_OK != status) {
            int resultCode = getResultCodeFromErrorStatus(status);
            Log.e(TAG, "Can't start engine, try restart app, status " + resultCode);
            return new ImageResult(null, resultCode);
        }
        Gson gson = new Gson();
        try {
            Feature feature = new Feature();
            int detectType;
            // Any mSrType other than IMG_SR_TYPE_IMAGE takes the else branch, not just the
            // text-image type: it gets detect type 131085 and no parameters.
            if (this.mSrType == IMG_SR_TYPE_IMAGE) {
                feature.setParameters(gson.toJson(this.mSuperResolutionConfiguration));
                detectType = 131080;
            } else {
                detectType = 131085;
            }
            feature.addDetectType(detectType);
            // A RemoteException from the service call is caught below and reported as code 521.
            return buildImageResult(this.service.visionDetectImage(frame.getBitmap(), feature, callback));
        } catch (RemoteException e) {
            Log.e(TAG, "doSuperResolution error: " + e.getMessage());
            return new ImageResult(null, 521);
        }
    }
}
