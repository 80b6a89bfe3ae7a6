package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;

import com.huawei.hiai.vision.visionkit.common.BoundingBox;

import java.util.List;

/**
 * 文字识别结果,包含详细的文本内容
 * 文本内容的详细程度分为字/行/段落/块,具体依赖于参数配置函数setLevel();数据界限则通过
 * 函数setROI()进行配置
 *
 */
public class Text {
    /**
     * Default Constructor
     */
    public Text() {
    }

    /**
     * get text value
     * @return text block value
     * text block value
     */
    public String getValue() {
        // Always returns null, even after setValue, so callers must handle a null value.
        return null;
    }

    /**
     * set text block value
     * @param value text block value
     */
    public void setValue(String value) {

    }

    /**
     * get probability
     * @return probability
     * probability
     */
    public float getProbability() {
        // Always returns 0, whatever was passed to setProbability.
        return .0f;
    }

    /**
     * @param probability probability
     */
    public void setProbability(float probability) {

    }

    /**
     * get block set
     * @return block set
     * block set
     */
    public List<TextBlock> getBlocks() {
        // Always returns null rather than an empty list, so check for null before iterating.
        return null;
    }

    /**
     * set block set
     * @param blocks block set
     */
    public void setBlocks(List<TextBlock> blocks) {

    }

    /**
     * get text rect
     * @return text rect
     * text rect
     */
    public BoundingBox getTextRect() {
        // Always returns null; setTextRect does not store its argument.
        return null;
    }

    /**
     * set text rect
     * @param textRect text rect
     */
    public void setTextRect(BoundingBox textRect) {
    }

    /**
     * get text corner points
     * @return text corner points
     * text corner points
     */
    public Point[] getCornerPoints() {
        // Always returns null; the array passed to setCornerPoints is not kept.
        return null;
    }

    /**
     * set text corner points
     * @param cornerPoints text corner points
     */
    public void setCornerPoints(Point[] cornerPoints) {

    }
}
