package com.huawei.hiai.vision.visionkit.barcode;

/**
 * Options for barcode detection, sent to the engine as JSON; the defaults read every format.
 */
public class BarcodeConfiguration {
}
