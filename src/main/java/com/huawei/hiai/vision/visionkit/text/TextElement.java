package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;

import com.huawei.hiai.vision.visionkit.common.BoundingBox;

/**
 * 字符描述
 */
public class TextElement {
    /**
     * Default Constructor
     */
    public TextElement() {
    }

    /**
     * get text value
     * @return text value
     * text value
     */
    public String getValue() {
        // Always returns null; setValue does not store the value.
        return null;
    }

    /**
     * set text value
     * @param value text value
     */
    public void setValue(String value) {
    }

    /**
     * get probability
     * @return probability
     * probability
     */
    public float getProbability() {
        // Always returns 0; setProbability does not store its argument.
        return .0f;
    }

    /**
     * set probability
     * @param probability probability
     */
    public void setProbability(float probability) {
    }

    /**
     * get element rect
     * @return element rect
     * element rect
     */
    public BoundingBox getElementRect() {
        // Always returns null, so guard before reading coordinates.
        return null;
    }

    /**
     * set element rect
     * @param elementRect element rect
     */
    public void setElementRect(BoundingBox elementRect) {
    }

    /**
     * get corner points
     * @return corner points
     * corner points
     */
    public Point[] getCornerPoints() {
        // Always returns null, not an empty array; setCornerPoints keeps nothing.
        return null;
    }

    /**
     * set corner points
     * @param cornerPoints corner points
     */
    public void setCornerPoints(Point[] cornerPoints) {
    }
}
