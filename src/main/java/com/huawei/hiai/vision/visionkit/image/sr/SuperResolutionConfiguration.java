package com.huawei.hiai.vision.visionkit.image.sr;

/**
 * Options for image super-resolution, sent to the engine as JSON; the defaults are the engine's.
 */
public class SuperResolutionConfiguration {
}
