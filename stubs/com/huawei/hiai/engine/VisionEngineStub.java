/*
 * Stand-in for the device's vision engine service, which is not rebuilt here. Tests and examples
 * register it for the engine's component under Robolectric, so the library binds it as it would bind
 * the engine on a device. Every answer is computed from the bitmap it is given.
 */
package com.huawei.hiai.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Binder;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.huawei.hiai.common.UnsupportedAbilityException;
import com.huawei.hiai.vision.image.docrefine.DocRefine;
import com.huawei.hiai.vision.visionkit.IHwVisionService;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.image.docrefine.DocCoordinates;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Computes each answer locally from the bitmap, with no model behind it. startEngine accepts only
 * the six listed engine types and throws for any other, while stopEngine only drops a type from
 * the started set. Barcode detection decodes every barcode it can find with ZXing and returns an
 * empty list when it finds none. visionDetectImage looks only at the first detect type. Depending
 * on that type, it returns the image scaled up threefold, a black-and-white mask against the mean
 * border colour, the box around pixels brighter than the mean, or that box cropped out. Any other
 * type gives resultCode -1.
 */
public class VisionEngineStub extends Binder implements IHwVisionService {
    private static final List<Integer> ENGINE_TYPES =
            Arrays.asList(262145, 131080, 131085, 131086, 131088, DocRefine.ENGINE_TYPE_DOC_REFINE);

    private static final String OK = "{\"resultCode\":0}";

    private final Set<Integer> started = new HashSet<>();

    private volatile boolean switchOn = true;

    public void setSwitchOn(boolean on) {
        switchOn = on;
    }

    @Override
    public boolean isAIEngineSwitchOn() {
        return switchOn;
    }

    @Override
    public synchronized boolean startEngine(int engineType) {
        if (!ENGINE_TYPES.contains(engineType)) {
            throw new UnsupportedAbilityException("no engine of type " + engineType);
        }
        started.add(engineType);
        return true;
    }

    @Override
    public synchronized boolean stopEngine(int engineType) {
        return started.remove(engineType);
    }

    @Override
    public AnnotateResult visionDetectBarcode(Bitmap bitmap, Feature feature, IVisionCallback callback) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = pixels(bitmap);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        JSONArray barcodes = new JSONArray();
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image)) {
                barcodes.put(new JSONObject().put("rawValue", result.getText())
                        .put("format", result.getBarcodeFormat().name()));
            }
        } catch (NotFoundException e) {
            // no barcode in the image: the list stays empty
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new AnnotateResult("{\"resultCode\":0,\"barcode\":" + barcodes + "}", null);
    }

    @Override
    public AnnotateResult visionDetectImage(Bitmap bitmap, Feature feature, IVisionCallback callback) {
        int type = feature.getDetectTypes().get(0);
        switch (type) {
            case 131080:
            case 131085:
                return new AnnotateResult(OK, Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 3,
                        bitmap.getHeight() * 3, true));
            case 131086:
            case 131088:
                return new AnnotateResult(OK, mask(bitmap));
            case DocRefine.DETECT_TYPE_DOC_DETECT:
                return new AnnotateResult("{\"resultCode\":0,\"docCoordinates\":"
                        + new Gson().toJson(pageCorners(bitmap)) + "}", null);
            case DocRefine.DETECT_TYPE_DOC_REFINE:
                DocCoordinates c = new Gson().fromJson(feature.getParameters(), DocCoordinates.class);
                int left = Math.max(0, Math.min(c.getTopLeft().x, c.getBottomLeft().x));
                int top = Math.max(0, Math.min(c.getTopLeft().y, c.getTopRight().y));
                int right = Math.min(bitmap.getWidth() - 1, Math.max(c.getTopRight().x, c.getBottomRight().x));
                int bottom = Math.min(bitmap.getHeight() - 1, Math.max(c.getBottomLeft().y, c.getBottomRight().y));
                return new AnnotateResult(OK, Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1));
            default:
                return new AnnotateResult("{\"resultCode\":-1}", null);
        }
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** White where a pixel differs clearly from the mean colour of the image's border, black elsewhere. */
    private static Bitmap mask(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = pixels(bitmap);
        long r = 0;
        long g = 0;
        long b = 0;
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                    int p = pixels[y * width + x];
                    r += Color.red(p);
                    g += Color.green(p);
                    b += Color.blue(p);
                    count++;
                }
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            long diff = Math.abs(Color.red(p) - r / count) + Math.abs(Color.green(p) - g / count)
                    + Math.abs(Color.blue(p) - b / count);
            pixels[i] = diff > 96 ? Color.WHITE : Color.BLACK;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The corners of the box around the pixels brighter than the image's mean brightness. */
    private static DocCoordinates pageCorners(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = pixels(bitmap);
        int[] light = new int[pixels.length];
        long sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            light[i] = Color.red(p) + Color.green(p) + Color.blue(p);
            sum += light[i];
        }
        long mean = sum / pixels.length;
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (light[y * width + x] > mean) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            left = 0;
            top = 0;
            right = width - 1;
            bottom = height - 1;
        }
        return new DocCoordinates(new android.graphics.Point(left, top), new android.graphics.Point(right, top),
                new android.graphics.Point(left, bottom), new android.graphics.Point(right, bottom));
    }
}
