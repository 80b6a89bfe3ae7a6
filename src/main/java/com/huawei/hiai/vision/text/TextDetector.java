/*
 * Text detector whose public methods perform no detection: each logs an error, detect and
 * convertResult return null, setTextConfiguration stores nothing, and getEngineType returns 0.
 */
package com.huawei.hiai.vision.text;

import android.content.Context;
import android.util.Log;

import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.TextConfiguration;

import org.json.JSONObject;

public class TextDetector extends VisionBase {
    private static final String TAG = "TextDetector";

    public TextDetector(Context context) {
        super(context);
    }

    /**
     * Ignores the frame and callback and always returns null, so callers must handle a null
     * result.
     */
    public JSONObject detect(Frame frame, IVisionCallback callback) {
        Log.e(TAG, "It is not supported in Oversea version.");
        return null;
    }

    public void setTextConfiguration(TextConfiguration textConfiguration) {
        Log.e(TAG, "It is not supported in Oversea version.");
    }

    @Override
    public int getEngineType() {
        return 0;
    }

    /**
     * Returns null for any input, so nothing passed here is turned into a Text.
     */
    public Text convertResult(JSONObject object) {
        Log.e(TAG, "It is not supported in Oversea version.");
        return null;
    }
}
