package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;

import com.huawei.hiai.vision.visionkit.common.BoundingBox;

import java.util.List;

/**
 * 文本行
 */
public class TextLine {
    /**
     * Default Constructor
     */
    public TextLine() {
    }

    /**
     * get text line value
     * @return text line value
     * text line value
     */
    public String getValue() {
        // Always returns null, even after setValue; callers must handle null.
        return null;
    }

    /**
     * set text line value
     * @param value text line value
     */
    public void setValue(String value) {

    }

    /**
     * get text line probability
     * @return text line probability
     * text line probability
     */
    public float getProbability() {
        // Always returns 0, whatever setProbability received.
        return .0f;
    }

    /**
     * set text line probability
     * @param probability text line probability
     */
    public void setProbability(float probability) {
    }

    /**
     * set text line rect
     * @param lineRect line rect
     */
    public void setLineRect(BoundingBox lineRect) {
    }

    /**
     * get text line rect
     * @return line rect
     * text line rect
     */
    public BoundingBox getLineRect() {
        // Always returns null; setLineRect does not store its argument.
        return null;
    }

    /**
     * set text line corner points
     * @param cornerPoints corner points
     */
    public void setCornerPoints(Point[] cornerPoints) {
    }

    /**
     * get text line corner points
     * @return corner points
     * text line corner points
     */
    public Point[] getCornerPoints() {
        // Always returns null; the array passed to setCornerPoints is not kept.
        return null;
    }

    /**
     * get text line element set
     * @return line element set
     * text line element set
     */
    public List<TextElement> getElements() {
        // Always returns null rather than an empty list, so check before iterating elements.
        return null;
    }

    /**
     * set text line element set
     * @param elements element set
     */
    public void setElements(List<TextElement> elements) {

    }
}
