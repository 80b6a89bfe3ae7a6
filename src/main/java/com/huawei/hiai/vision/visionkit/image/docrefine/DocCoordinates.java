/*
 * Holds a page's four corners. DocRefine.convertResult fills them from the engine's JSON, and
 * docRefine sends them back as JSON parameters. Gson reads and writes the fields by name, so
 * renaming a field changes that JSON.
 */
package com.huawei.hiai.vision.visionkit.image.docrefine;

import android.graphics.Point;

/**
 * The four corners of a document page in an image.
 */
public class DocCoordinates {
    private Point topLeft;

    private Point topRight;

    private Point bottomLeft;

    private Point bottomRight;

    public DocCoordinates(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public Point getTopRight() {
        return topRight;
    }

    public Point getBottomLeft() {
        return bottomLeft;
    }

    public Point getBottomRight() {
        return bottomRight;
    }
}
