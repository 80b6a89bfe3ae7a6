/*
 * Detects barcodes in a bitmap through the bound vision service. detect rejects a missing bitmap,
 * starts the engine through prepare and serialises the current configuration with Gson into a
 * Feature. It then shrinks the bitmap to a thumbnail and sends both to the service, turning the
 * service's string into a JSONObject; each failure becomes an object holding only a resultCode.
 * convertResult later turns that object's "barcode" entry into a list of Barcode. detect reads the
 * configuration field on every call, so setBarcodeConfiguration affects later detections.
 */
package com.huawei.hiai.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.barcode.Barcode;
import com.huawei.hiai.vision.visionkit.barcode.BarcodeConfiguration;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeDetector extends VisionBase {
    private static final boolean DEBUG = true;

    private static final String TAG = "BarcodeDetector";

    /**
     * Never null, because the constructor and setBarcodeConfiguration both install a default
     * BarcodeConfiguration in place of a missing one.
     */
    private BarcodeConfiguration mBarcodeConfiguration;

    public static final int TARGET_SIZE = 720;

    /**
     * A full rescale toward TARGET_SIZE happens only when the ratio is at most this, meaning the
     * longest side is at least 1440 pixels.
     */
    public static final double HALF = 0.5;

    public BarcodeDetector(Context context) {
        super(context);

        mBarcodeConfiguration = new BarcodeConfiguration();
    }

    /**
     * Must run off the main thread, because checkThread throws there. Returns 201 for a missing
     * frame or bitmap and the mapped prepare status if the engine will not start. Returns 101 for
     * a remote error, a null result or JSON that cannot be parsed.
     */
    public JSONObject detect(Frame frame, IVisionCallback callback) {
        Log.d(TAG, "detect");
        checkThread();
        if (frame == null || frame.getBitmap() == null) {
            Log.e(TAG, "Input frame or bitmap is null");
            return assemblerResultCode(201);
        }

        VisionStatus status = prepare();
        if (VisionStatus.STATUS_OK != status) {
            int resultCode = getResultCodeFromErrorStatus(status);
            Log.e(TAG, "Can't start engine, try restart app, status " + resultCode);
            return assemblerResultCode(resultCode);
        }

        try {
            Gson gson = new Gson();
            Feature feature = new Feature();
            feature.setParameters(gson.toJson(mBarcodeConfiguration));
            feature.addDetectType(getEngineType());
            Bitmap thumbnail = decodeToThumbnail(frame);
            AnnotateResult annotateResult = service.visionDetectBarcode(thumbnail, feature, callback);
            if (annotateResult != null && annotateResult.getResult() != null) {
                return new JSONObject(annotateResult.getResult());
            }
            Log.e(TAG, "detect error: result is null");
        } catch (RemoteException e) {
            Log.e(TAG, "detect error: " + e.getMessage());
        } catch (JSONException e) {
            Log.e(TAG, "convert json error: " + e.getMessage());
        }
        return assemblerResultCode(101);
    }

    /**
     * Returns null when the object is null, has no "barcode" key, or that entry cannot be read;
     * otherwise Gson parses the entry's JSON text as a list.
     */
    public List<Barcode> convertResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            Log.e(TAG, "convertResult object is null ");
            return null;
        }
        if (!jsonObject.has("barcode")) {
            Log.e(TAG, "convertResult no barcode result ");
            return null;
        }

        List<Barcode> barcodeList = null;
        Gson gson = new Gson();
        try {
            String barcodeResult = jsonObject.getString("barcode");
            // The anonymous TypeToken subclass keeps the List<Barcode> element type, which Gson
            // needs to build Barcode objects.
            Type barcodeListType = new TypeToken<List<Barcode>>() { }.getType();
            barcodeList = gson.fromJson(barcodeResult, barcodeListType);
        } catch (JSONException e) {
            Log.e(TAG, "convertResult json error: " + e.getMessage());
        }
        return barcodeList;
    }

    public void setBarcodeConfiguration(BarcodeConfiguration barcodeConfiguration) {
        if (barcodeConfiguration == null) {
            Log.d(TAG, "setBarcodeConfiguration barcodeConfiguration is null ");
            mBarcodeConfiguration = new BarcodeConfiguration();
        } else {
            mBarcodeConfiguration = barcodeConfiguration;
        }
    }

    /**
     * Bitmaps from source type 1 pass through untouched. Type 2 is first shrunk by the coarse
     * factor from computeSampleSizeLarger, and any bitmap whose longest side is still at least
     * 1440 is then scaled so that side is 720. Example, type 2 at 4000x3000: 720/4000 = 0.18 gives
     * factor 4, so 1000x750; 720/1000 = 0.72 is above HALF, so it stays 1000x750.
     */
    private Bitmap decodeToThumbnail(Frame frame) {
        if (frame.getImageSourceType() == 1) {
            return frame.getBitmap();
        }
        Bitmap bitmap = frame.getBitmap();
        if (frame.getImageSourceType() == 2) {
            float inSampleSizeSimple = TARGET_SIZE / (float) (bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight());
            bitmap = resizeBitmapByScale(bitmap, 1.0f / computeSampleSizeLarger(inSampleSizeSimple), false);
        }
        float scaleRatio = TARGET_SIZE / (float) (bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight());
        if (scaleRatio <= HALF) {
            // 压缩图片
            bitmap = resizeBitmapByScale(bitmap, scaleRatio, bitmap != frame.getBitmap());
        }
        return ensureGLCompatibleBitmap(bitmap);
    }

    /**
     * Turns a scale below 1 into a whole shrink factor, always rounded down: a power of two up to
     * 8, then a multiple of 8. Examples: 0.18 floors to 5 and gives 4; 0.05 gives 20 and then 16;
     * any scale above 0.5 gives 1.
     */
    private static int computeSampleSizeLarger(float scale) {
        int initialSize = (int) Math.floor(1 / scale);
        if (initialSize <= 1) {
            return 1;
        } else {
            return initialSize <= 8 ? Integer.highestOneBit(initialSize) : (initialSize / 8) * 8;
        }
    }

    /**
     * Returns the same object when rounding leaves both sides unchanged. Otherwise it draws the
     * source onto a new ARGB_8888 bitmap through a scaled canvas, using filtering and dithering.
     */
    private static Bitmap resizeBitmapByScale(Bitmap bitmap, float scale, boolean recycle) {
        if (bitmap == null) {
            Log.e(TAG, "resizeBitmapByScale: bitmap null");
            return null;
        }
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }

        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.scale(scale, scale);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (recycle) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * A null config means a pixel format outside the public Bitmap.Config values; such a bitmap is
     * copied to ARGB_8888 and the source is recycled, and any other bitmap is returned as is.
     */
    private static Bitmap ensureGLCompatibleBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getConfig() != null) {
            return bitmap;
        }
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Log.d(TAG, String.format("bitmap(%s) will be recycled [mWidth=%d, mHeight=%d]", bitmap,
                bitmap.getWidth(), bitmap.getHeight()));
        bitmap.recycle();
        return newBitmap;
    }

    /**
     * prepare passes this to startEngine, and detect adds it as the Feature's detect type.
     */
    @Override
    public int getEngineType() {
        return 262145;
    }
}
