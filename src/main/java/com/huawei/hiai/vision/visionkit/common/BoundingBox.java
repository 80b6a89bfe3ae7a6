package com.huawei.hiai.vision.visionkit.common;

/**
 * A detected region; only named by the text model classes, which are unsupported in this build.
 */
public class BoundingBox {
}
