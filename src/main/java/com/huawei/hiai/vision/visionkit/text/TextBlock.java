package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;

import com.huawei.hiai.vision.visionkit.common.BoundingBox;

import java.util.List;

/**
 * 段文本描述
 */
public class TextBlock {
    /**
     * Default Constructor
     */
    public TextBlock() {
    }

    /**
     * get text value
     * @return text value
     * text value
     */
    public String getValue() {
        // Always returns null, even after setValue; callers must handle null.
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
        // Always returns 0, whatever setProbability received.
        return .0f;
    }

    /**
     * set probability
     * @param probability probability
     */
    public void setProbability(float probability) {
    }

    /**
     * set text line set
     * @param textLines text line set
     */
    public void setTextLines(List<TextLine> textLines) {

    }

    /**
     * get text line set
     * @return text line set
     * text line set
     */
    public List<TextLine> getTextLines() {
        // Always returns null rather than an empty list, so check before iterating lines.
        return null;
    }

    /**
     * set text bounding box
     * @param boundingBox bounding box
     */
    public void setBoundingBox(BoundingBox boundingBox) {
    }

    /**
     * get text bounding box
     * @return text bounding box
     * text bounding box
     */
    public BoundingBox getBoundingBox() {
        // Always returns null; setBoundingBox does not keep its argument.
        return null;
    }

    /**
     * set text corner points
     * @param cornerPoints corner points
     */
    public void setCornerPoints(Point[] cornerPoints) {

    }

    /**
     * get text corner points
     * @return text corner points
     * text corner points
     */
    public Point[] getCornerPoints() {
        // Always returns null; the array given to setCornerPoints is not stored.
        return null;
    }
}
