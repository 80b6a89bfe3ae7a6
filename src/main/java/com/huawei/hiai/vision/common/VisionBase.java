/*
 * Base for the vision detectors: a subclass supplies getEngineType and gets engine start-up,
 * shutdown and result-code helpers. The connection manager is static and shared by every instance;
 * init sets it and destroy ends it. getVersionInfo, getEngineSwitch, prepare and destroy all
 * dereference the manager, so init must come first. prepare stores the service the manager returns
 * in a per-instance field, which subclasses then call and release uses to stop the engine. Errors
 * travel as VisionStatus values, integer codes or JSON objects holding a "resultCode".
 */
package com.huawei.hiai.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hiai.common.AIRuntimeException;
import com.huawei.hiai.common.UnsupportedAbilityException;
import com.huawei.hiai.vision.internal.HwVisionManager;
import com.huawei.hiai.vision.visionkit.IHwVisionService;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VisionBase {
    private static final boolean DEBUG = true;

    /**
     * Null until init runs.
     */
    protected static HwVisionManager mHwVisionManager = null;

    private static final String TAG = "VisionBase";

    /**
     * Set by each prepare call and null before the first one.
     */
    protected IHwVisionService service = null;

    /**
     * Twenty million pixels; subclasses can change it by overriding getPicelLimit, which is what
     * checkFrame reads.
     */
    protected static final int PICEL_LIMIT = 20000000;

    private Context mContext;

    protected VisionBase(Context context) {
        mContext = context;
    }

    public abstract int getEngineType();

    protected int getPicelLimit() {
        return PICEL_LIMIT;
    }

    /**
     * A null context throws code 201 before the shared manager is touched; otherwise the singleton
     * is stored and initialised with the callback.
     */
    public static void init(Context context, final ConnectionCallback connectionCallback) {
        if (context == null) {
            throw new AIRuntimeException(201);
        }
        mHwVisionManager = HwVisionManager.getInstance();
        mHwVisionManager.init(context, connectionCallback);
    }

    /**
     * Static and shared, so this ends the connection for every detector, not only the caller.
     */
    public static void destroy() {
        mHwVisionManager.destroy();
    }

    public String getVersionInfo() {
        return mHwVisionManager.getVersionInfo();
    }

    private boolean checkInWorkThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return true;
        }
        return false;
    }

    /**
     * Throws AIRuntimeException on the main looper's thread, so detection work has to run on a
     * worker thread.
     */
    public void checkThread() {
        if (!checkInWorkThread()) {
            throw new AIRuntimeException("detect shoud do in work thread");
        }
    }

    /**
     * The checks run in order: thread, service binding, engine switch, engine start. A missing
     * service gives STATUS_ERROR_DISCONNECTED and a switched-off engine gives
     * STATUS_ERROR_ENGINE_CLOSED. A refused start or remote error gives STATUS_ERROR_UNKNOWN, and
     * an unsupported ability gives STATUS_ERROR_UNSUPPORTED.
     */
    public VisionStatus prepare() {
        checkThread();
        final int type = getEngineType();
        Log.d(TAG, "prepare() engine type:" + type + "thread" + android.os.Process.myTid());
        service = mHwVisionManager.getHwVisionService();
        if (service == null) {
            Log.e(TAG, "Bind service Failed.");
            return VisionStatus.STATUS_ERROR_DISCONNECTED;
        }

        try {
            if (!service.isAIEngineSwitchOn()) {
                VisionStatus status = VisionStatus.STATUS_ERROR_ENGINE_CLOSED;
                Log.e(TAG, "Start engine error: " + status);
                return status;
            }
            boolean isStart = service.startEngine(type);
            if (!isStart) {
                return VisionStatus.STATUS_ERROR_UNKNOWN;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Start engine error: " + e.getMessage());
            return VisionStatus.STATUS_ERROR_UNKNOWN;
        } catch (UnsupportedAbilityException e) {
            Log.e(TAG, "Start engine error: " + e.getMessage());
            return VisionStatus.STATUS_ERROR_UNSUPPORTED;
        }
        return VisionStatus.STATUS_OK;
    }

    /**
     * Usable without an instance; a missing service, a switched-off engine and a remote error all
     * give false.
     */
    public static boolean getEngineSwitch() {
        IHwVisionService service = mHwVisionManager.getHwVisionService();
        if (service == null) {
            Log.e(TAG, "getEngineSwitch service is null ");
            return false;
        }
        try {
            if (!service.isAIEngineSwitchOn()) {
                Log.e(TAG, "getEngineSwitch is off ");
                return false;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getEngineSwitch " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Does no thread check; if prepare never set the service, the NullPointerException is caught
     * and reported as STATUS_ERROR_DISCONNECTED.
     */
    public VisionStatus release() {
        final int type = getEngineType();
        Log.d(TAG, "release() engine type:" + type + "thread" + android.os.Process.myTid());
        try {
            boolean isStop = service.stopEngine(type);
            if (!isStop) {
                return VisionStatus.STATUS_ERROR_UNKNOWN;
            }

        } catch (RemoteException e) {
            Log.e(TAG, "Stop engine error " + e.getMessage());
            return VisionStatus.STATUS_ERROR_DISCONNECTED;
        } catch (NullPointerException e) {
            Log.e(TAG, "Service disconnected " + e.getMessage());
            return VisionStatus.STATUS_ERROR_DISCONNECTED;
        }
        return VisionStatus.STATUS_OK;
    }

    /**
     * Builds an object with that single key, so 201 becomes {"resultCode":201}.
     */
    public JSONObject assemblerResultCode(int code) {
        JSONObject objects = new JSONObject();
        try {
            objects.put("resultCode", code);
        } catch (JSONException e) {
            Log.e(TAG, "setResultErrorCode " + e.getMessage());
        }
        return objects;
    }

    /**
     * STATUS_ERROR_UNSUPPORTED, STATUS_ERROR_UNKNOWN and any other status all map to -1.
     */
    public int getResultCodeFromErrorStatus(VisionStatus visionStatus) {
        if (VisionStatus.STATUS_ERROR_DISCONNECTED == visionStatus) {
            return 521;
        } else if (VisionStatus.STATUS_ERROR_ENGINE_CLOSED == visionStatus) {
            return -10;
        } else {
            return -1;
        }
    }

    /**
     * Gives -1 for a null object, a missing key or a value that cannot be read as an int.
     */
    public int getResultCode(JSONObject jsonObject) {
        if (jsonObject == null) {
            Log.e(TAG, "getResultCode object is null ");
            return -1;
        }
        if (!jsonObject.has("resultCode")) {
            Log.e(TAG, "getResultCode no result code ");
            return -1;
        }
        int resultCode = -1;
        try {
            resultCode = jsonObject.getInt("resultCode");
        } catch (JSONException e) {
            Log.e(TAG, "getResultCode json error: " + e.getMessage());
        }
        return resultCode;
    }

    /**
     * Returns 201 for a missing frame or bitmap, 200 when width times height exceeds the limit,
     * and 210 otherwise. For example, 5000x4000 is exactly 20000000 and passes, while 5000x4001
     * fails.
     */
    public int checkFrame(Frame frame) {
        if (frame == null || frame.getBitmap() == null) {
            Log.e(TAG, "Input frame or bitmap is null");
            return 201;
        }

        Bitmap bitmap = frame.getBitmap();
        if (bitmap.getHeight() * bitmap.getWidth() > getPicelLimit()) {
            Log.e(TAG,"Image is too large than " + getPicelLimit());
            return 200;
        }
        return 210;
    }

    /**
     * An empty result string is treated as an older engine, giving 0 if a bitmap came back and -1
     * if not. A non-empty string is parsed for its resultCode, and -1 remains when it is not valid
     * JSON or has no code.
     */
    private int getErrorCodeFromAnnotateResult(AnnotateResult annotateResult) {
        if (annotateResult.getResult() == null) {
            Log.e(TAG, "getErrorCodeFromAnnotateResult result is null ");
            return -1;
        } else if (annotateResult.getResult().length() == 0) {
            Log.w(TAG, "old engine version,please check your rom version ");
            if (annotateResult.getBitmap() != null) {
                return 0;
            }
            return -1;
        } else {
            int resultCode = -1;
            try {
                JSONObject object = new JSONObject(annotateResult.getResult());
                resultCode = getResultCode(object);
            } catch (JSONException e) {
                Log.e(TAG, "setSuperResolutionResult convert json error: " + e.getMessage());
            }
            return resultCode;
        }
    }

    /**
     * A null result becomes an ImageResult with no bitmap and code -1; otherwise the bitmap is
     * paired with the code taken from the result string.
     */
    public ImageResult buildImageResult(AnnotateResult annotateResult) {
        if (annotateResult == null) {
            return new ImageResult(null, -1);
        }
        return new ImageResult(annotateResult.getBitmap(), getErrorCodeFromAnnotateResult(annotateResult));
    }

    @Override
    protected void finalize() {
    }
}
