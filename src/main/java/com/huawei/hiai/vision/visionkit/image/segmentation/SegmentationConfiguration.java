/*
 * Holds the segmentation type for ImageSegmentation; the tests accept 0 and 1 and expect 2 to be
 * refused with 200.
 */
package com.huawei.hiai.vision.visionkit.image.segmentation;

/**
 * Chooses the segmentation: type 0 or 1.
 */
public class SegmentationConfiguration {
    private int mSegmentationType;

    public int getSegmentationType() {
        return mSegmentationType;
    }

    public void setSegmentationType(int segmentationType) {
        mSegmentationType = segmentationType;
    }
}
