package com.huawei.hiai.vision.visionkit;

/**
 * Callback handed to the engine with a detection request.
 */
public interface IVisionCallback {
}
