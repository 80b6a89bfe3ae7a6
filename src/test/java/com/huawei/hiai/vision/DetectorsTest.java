/*
 * Exercises the detectors end to end against the engine that registerEngine provides. Each test
 * builds synthetic bitmaps, runs the library call through onWorker and checks result codes and
 * output geometry. Before each test the engine is registered and VisionBase.init binds it, and
 * after each test VisionBase.destroy unbinds it, so every test starts with a fresh binding. The
 * expected codes are 0 for success, 200 for refused input (missing corners, no or unsupported
 * segmentation type, an oversized edge) and 201 for a null frame.
 */
package com.huawei.hiai.vision;

import static com.huawei.hiai.engine.EngineSupport.onWorker;
import static com.huawei.hiai.engine.EngineSupport.registerEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hiai.vision.barcode.BarcodeDetector;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.image.docrefine.DocRefine;
import com.huawei.hiai.vision.image.segmentation.ImageSegmentation;
import com.huawei.hiai.vision.image.sr.ImageSuperResolution;
import com.huawei.hiai.vision.visionkit.barcode.Barcode;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.docrefine.DocCoordinates;
import com.huawei.hiai.vision.visionkit.image.segmentation.SegmentationConfiguration;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetectorsTest {
    /**
     * The Robolectric application, used both to bind the engine and as each detector's context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void bindEngine() {
        registerEngine();
        // The callback is null because these tests do not observe connection events.
        VisionBase.init(context, null);
    }

    @After
    public void unbindEngine() {
        VisionBase.destroy();
    }

    private static Frame frame(Bitmap bitmap) {
        Frame frame = new Frame();
        frame.setBitmap(bitmap);
        return frame;
    }

    /** A width x height picture of one colour with a rectangle of another. */
    private static Bitmap picture(int width, int height, int ground, int shape, int left, int top, int right, int bottom) {
        // Fills the rectangle with right and bottom exclusive; for example, left 30 and right 90
        // colour columns 30 to 89.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(ground);
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                bitmap.setPixel(x, y, shape);
            }
        }
        return bitmap;
    }

    @Test
    public void barcodeIsReadBackAndNullFrameRefused() throws Exception {
        // The image is large enough that the detector shrinks it for the engine, as the assertion
        // message below says; the test then checks that the caller's bitmap is still usable.
        int size = 1600;
        BitMatrix matrix = new QRCodeWriter().encode("hello plugin", BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are row-major: index i is column i % size and row i / size, so i = 1601 is x
            // 1, y 1.
            pixels[i] = matrix.get(i % size, i / size) ? Color.BLACK : Color.WHITE;
        }
        Bitmap code = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        BarcodeDetector detector = new BarcodeDetector(context);
        // Detection and conversion both run on the worker, because detector calls are refused on
        // the main thread.
        List<Barcode> barcodes = onWorker(() -> detector.convertResult(detector.detect(frame(code), null)));
        assertFalse("the caller's bitmap, shrunk for the engine, stays usable", code.isRecycled());
        assertEquals(1, barcodes.size());
        assertEquals("hello plugin", barcodes.get(0).getRawValue());
        assertEquals("QR_CODE", barcodes.get(0).getFormat());
        // A null frame gives 201 inside the returned JSON rather than an exception.
        assertEquals(201, onWorker(() -> detector.detect(null, null)).getInt("resultCode"));
    }

    @Test
    public void segmentationMasksTheShapeForTypesZeroAndOneOnly() throws Exception {
        // A grey 60x40 picture with a red block covering x 20 to 39 and y 10 to 29.
        Bitmap picture = picture(60, 40, Color.GRAY, Color.RED, 20, 10, 40, 30);
        ImageSegmentation segmentation = new ImageSegmentation(context);
        // With no configuration set, segmentation is refused with 200.
        assertEquals(200, onWorker(() -> segmentation.doSegmentation(frame(picture), null)).getResultCode());
        SegmentationConfiguration configuration = new SegmentationConfiguration();
        segmentation.setSegmentationConfiguration(configuration);
        // Both types must return a same-size mask, white at (30, 20) inside the block and black at
        // (5, 5) outside it.
        for (int type : new int[] {0, 1}) {
            configuration.setSegmentationType(type);
            ImageResult result = onWorker(() -> segmentation.doSegmentation(frame(picture), null));
            assertEquals(0, result.getResultCode());
            assertEquals(60, result.getBitmap().getWidth());
            assertEquals(40, result.getBitmap().getHeight());
            assertEquals(Color.WHITE, result.getBitmap().getPixel(30, 20));
            assertEquals(Color.BLACK, result.getBitmap().getPixel(5, 5));
        }
        // Type 2 is refused with 200, like the missing configuration.
        configuration.setSegmentationType(2);
        assertEquals(200, onWorker(() -> segmentation.doSegmentation(frame(picture), null)).getResultCode());
    }

    @Test
    public void superResolutionTriplesImagesWithinTheEdgeLimits() throws Exception {
        ImageSuperResolution sr = new ImageSuperResolution(context);
        // Both edges of 600x800 are accepted, and each is tripled, to 1800x2400.
        ImageResult portrait = onWorker(() -> sr.doSuperResolution(frame(Bitmap.createBitmap(600, 800,
                Bitmap.Config.ARGB_8888)), null));
        assertEquals(0, portrait.getResultCode());
        assertEquals(1800, portrait.getBitmap().getWidth());
        assertEquals(2400, portrait.getBitmap().getHeight());
        // An 800 px edge passes (the portrait's height), while an 801 px width is refused with
        // 200.
        assertEquals(200, onWorker(() -> sr.doSuperResolution(frame(Bitmap.createBitmap(801, 600,
                Bitmap.Config.ARGB_8888)), null)).getResultCode());
        assertEquals(201, onWorker(() -> sr.doSuperResolution(null, null)).getResultCode());
    }

    @Test
    public void docDetectFindsThePageCornersAndRefineNeedsThem() throws Exception {
        // A white page covering columns 30 to 89 and rows 20 to 79 on a dark 120x100 photo.
        Bitmap photo = picture(120, 100, Color.DKGRAY, Color.WHITE, 30, 20, 90, 80);
        DocRefine refine = new DocRefine(context);
        DocCoordinates corners = onWorker(() -> refine.convertResult(refine.docDetect(frame(photo), null)));
        // The corners are the page's outermost pixels, so the right and bottom values are 90 - 1
        // and 80 - 1.
        assertEquals(new Point(30, 20), corners.getTopLeft());
        assertEquals(new Point(89, 20), corners.getTopRight());
        assertEquals(new Point(30, 79), corners.getBottomLeft());
        assertEquals(new Point(89, 79), corners.getBottomRight());

        ImageResult noCorners = onWorker(() -> refine.docRefine(frame(photo), null, null));
        assertNull(noCorners.getBitmap());
        assertEquals(200, noCorners.getResultCode());
        // The frame is checked before the corners, so a null frame gives 201 even with valid
        // corners.
        ImageResult noFrame = onWorker(() -> refine.docRefine(null, corners, null));
        assertNull(noFrame.getBitmap());
        assertEquals(201, noFrame.getResultCode());
    }
}
