package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Rect;

/**
 * 文本内容ROI配置类
 */
public class TextConfiguration {
    /**
     * Default Constructor
     */
    public TextConfiguration() {
    }

    /**
     * set text level,
     * @param level text level
     * @return boolean
     */
    public boolean setLevel(int level) {
        // Always returns false and stores nothing, so getLevel stays 0.
        return false;
    }
    /**
     * set recognise area
     * @param rect recognise area
     * @return boolean
     */
    public boolean setROI(Rect rect) {
        // Always returns false and keeps nothing, so getROI stays null.
        return false;
    }
    /**
     * 获取文字内容精度
     * @return text level
     */
    public int getLevel() {
        // Always 0, regardless of any setLevel call.
        return 0;
    }
    /**
     * 获取文字内容识别区域
     * @return recognise area
     */
    public Rect getROI() {
        // Always null, regardless of any setROI call.
        return null;
    }
}
