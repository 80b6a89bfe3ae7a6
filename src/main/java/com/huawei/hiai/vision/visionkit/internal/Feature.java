package com.huawei.hiai.vision.visionkit.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A detection request for the engine: the detect types wanted and their JSON parameters.
 */
public class Feature {
    private String mParameters;

    /**
     * Kept in insertion order, and duplicates are not removed.
     */
    private List<Integer> mDetectTypes = new ArrayList<>();

    public void setParameters(String parameters) {
        mParameters = parameters;
    }

    public String getParameters() {
        return mParameters;
    }

    public void addDetectType(int detectType) {
        mDetectTypes.add(detectType);
    }

    /**
     * Returns the list itself, so changes made through it alter the request.
     */
    public List<Integer> getDetectTypes() {
        return mDetectTypes;
    }
}
