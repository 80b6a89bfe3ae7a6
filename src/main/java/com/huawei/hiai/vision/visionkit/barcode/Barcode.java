package com.huawei.hiai.vision.visionkit.barcode;

/**
 * A barcode read by the engine: its decoded text and its format.
 */
public class Barcode {
    private String rawValue;

    private String format;

    public String getRawValue() {
        return rawValue;
    }

    /**
     * The tests read the format as a name such as QR_CODE.
     */
    public String getFormat() {
        return format;
    }
}
