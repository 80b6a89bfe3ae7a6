/*
 * Wraps the engine's two document jobs. docDetect sends a photo under detect type 131089 and
 * returns the engine's JSON answer. convertResult reads that answer's docCoordinates field into
 * four corner points with Gson. docRefine sends the photo back with those corners as JSON
 * parameters under detect type 131090 and returns the cut-out page as an ImageResult. Both engine
 * calls run prepare() first and report engine failures as result codes: docDetect inside a JSON
 * object from assemblerResultCode, docRefine in an ImageResult with a null bitmap.
 */
package com.huawei.hiai.vision.image.docrefine;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.docrefine.DocCoordinates;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Document client: finds a page's four corners in a photo, then cuts the page out along them.
 */
public class DocRefine extends VisionBase {
    private static final String TAG = "DocRefine";

    /**
     * Equal to DETECT_TYPE_DOC_DETECT; both document jobs use this one engine type and are told
     * apart only by the detect type added to each Feature.
     */
    public static final int ENGINE_TYPE_DOC_REFINE = 131089;

    public static final int DETECT_TYPE_DOC_DETECT = 131089;

    public static final int DETECT_TYPE_DOC_REFINE = 131090;

    public DocRefine(Context context) {
        super(context);
    }

    @Override
    public int getEngineType() {
        return ENGINE_TYPE_DOC_REFINE;
    }

    public JSONObject docDetect(Frame frame, IVisionCallback callback) {
        Log.d(TAG, "docDetect");
        // Runs before the frame check, so a call on the wrong thread is refused even when the
        // input is bad.
        checkThread();
        if (frame == null || frame.getBitmap() == null) {
            Log.e(TAG, "Input frame or bitmap is null");
            // A missing frame or bitmap gives code 201 before the engine is touched.
            return assemblerResultCode(201);
        }

        // A non-OK status is mapped to a numeric code, so the caller gets the same JSON shape as
        // for other failures.
        VisionStatus status = prepare();
        if (VisionStatus.STATUS_OK != status) {
            int resultCode = getResultCodeFromErrorStatus(status);
            Log.e(TAG, "Can't start engine, try restart app, status " + resultCode);
            return assemblerResultCode(resultCode);
        }

        try {
            Feature feature = new Feature();
            feature.addDetectType(DETECT_TYPE_DOC_DETECT);
            AnnotateResult annotateResult = service.visionDetectImage(frame.getBitmap(), feature, callback);
            if (annotateResult != null && annotateResult.getResult() != null) {
                // The engine's result string is parsed as is; a malformed string throws
                // JSONException and falls through to code 101.
                return new JSONObject(annotateResult.getResult());
            }
            Log.e(TAG, "docDetect error: result is null");
        } catch (RemoteException e) {
            Log.e(TAG, "docDetect error: " + e.getMessage());
        } catch (JSONException e) {
            Log.e(TAG, "convert json error: " + e.getMessage());
        }
        // Reached after a null answer, a null result string or either exception; all three give
        // code 101.
        return assemblerResultCode(101);
    }

    /**
     * Returns null for a null object or one without a docCoordinates key. getString returns the
     * value as text even when it is a nested object, and Gson maps that text onto the four Point
     * fields by name.
     */
    public DocCoordinates convertResult(JSONObject jsonObject) {
        if (jsonObject == null || !jsonObject.has("docCoordinates")) {
            Log.e(TAG, "convertResult no document corners");
            return null;
        }
        try {
            return new Gson().fromJson(jsonObject.getString("docCoordinates"), DocCoordinates.class);
        } catch (JSONException e) {
            Log.e(TAG, "convertResult json error: " + e.getMessage());
            return null;
        }
    }

    public ImageResult docRefine(Frame frame, DocCoordinates corners, IVisionCallback callback) {
        Log.d(TAG, "docRefine");
        int frameCode = checkFrame(frame);
        // 210 is checkFrame's pass value; any other code, such as 201 for a null frame, is
        // returned unchanged in an ImageResult without a bitmap.
        if (frameCode != 210) {
            return new ImageResult(null, frameCode);
        }
        // The frame is checked before the corners, so a null frame gives 201 even when the corners
        // are also null.
        if (corners == null) {
            Log.e(TAG, "Input corners are null");
            return new ImageResult(null, 200);
        }
        VisionStatus status = prepare();
        if (VisionStatus.STATUS_OK != status) {
            int resultCode = getResultCodeFromErrorStatus(status);
            Log.e(TAG, "Can't start engine, try restart app, status " + resultCode);
            return new ImageResult(null, resultCode);
        }
        try {
            Feature feature = new Feature();
            // The corners go out as Gson JSON of the same DocCoordinates fields that convertResult
            // reads back, so detect output can be passed straight in.
            feature.setParameters(new Gson().toJson(corners));
            feature.addDetectType(DETECT_TYPE_DOC_REFINE);
            return buildImageResult(this.service.visionDetectImage(frame.getBitmap(), feature, callback));
        } catch (RemoteException e) {
            Log.e(TAG, "docRefine error: " + e.getMessage());
            // A failed remote call gives code 521 and no bitmap.
            return new ImageResult(null, 521);
        }
    }
}
