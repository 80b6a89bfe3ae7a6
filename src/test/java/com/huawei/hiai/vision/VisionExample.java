/*
 * Runs barcode detection, segmentation and super-resolution on an image named by the image system
 * property and prints a summary of each result. Without a readable image it prints usage and
 * returns before binding anything. The engine is registered and bound through VisionBase.init
 * first. All detector work runs in one onWorker block, because detector calls are refused on the
 * main thread. VisionBase.destroy unbinds at the end.
 */
package com.huawei.hiai.vision;

import static com.huawei.hiai.engine.EngineSupport.onWorker;
import static com.huawei.hiai.engine.EngineSupport.registerEngine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.hiai.vision.barcode.BarcodeDetector;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.image.segmentation.ImageSegmentation;
import com.huawei.hiai.vision.image.sr.ImageSuperResolution;
import com.huawei.hiai.vision.visionkit.barcode.Barcode;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.segmentation.SegmentationConfiguration;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the library's detectors on an image, with the engine stand-in bound:
 * mvn -q test -Dtest=VisionExample -Dimage=/path/picture.png
 */
@RunWith(RobolectricTestRunner.class)
public class VisionExample {
    @Test
    public void run() throws Exception {
        String path = System.getProperty("image");
        // decodeFile returns null for a missing or undecodable file, so that case joins the
        // missing-property case below.
        Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
        if (image == null) {
            System.out.println("give a readable image with -Dimage=/path/picture.png");
            return;
        }
        Context context = RuntimeEnvironment.getApplication();
        registerEngine();
        VisionBase.init(context, null);
        Frame frame = new Frame();
        frame.setBitmap(image);
        // One worker block keeps the three jobs in order and off the main thread.
        onWorker(() -> {
            BarcodeDetector barcodeDetector = new BarcodeDetector(context);
            List<Barcode> barcodes = barcodeDetector.convertResult(barcodeDetector.detect(frame, null));
            // A null list is printed as none and then looped over as an empty list.
            System.out.println("barcodes: " + (barcodes == null ? "none" : barcodes.size()));
            for (Barcode barcode : barcodes == null ? List.<Barcode>of() : barcodes) {
                System.out.println("  " + barcode.getFormat() + ": " + barcode.getRawValue());
            }

            ImageSegmentation segmentation = new ImageSegmentation(context);
            SegmentationConfiguration configuration = new SegmentationConfiguration();
            // Type 1 is one of the two types the tests show as accepted; without a configuration,
            // segmentation is refused with 200.
            configuration.setSegmentationType(1);
            segmentation.setSegmentationConfiguration(configuration);
            print("segmentation mask", segmentation.doSegmentation(frame, null));

            print("super resolution", new ImageSuperResolution(context).doSuperResolution(frame, null));
            // Callable must return a value; this null is ignored.
            return null;
        });
        VisionBase.destroy();
    }

    private static void print(String name, ImageResult result) {
        // A null bitmap, as on a failed job, prints no image instead of a size.
        Bitmap bitmap = result.getBitmap();
        System.out.println(name + ": result code " + result.getResultCode()
                + (bitmap == null ? ", no image" : ", " + bitmap.getWidth() + "x" + bitmap.getHeight()));
    }
}
