/*
 * Keeps one process-wide binding to the engine service. init first replaces any earlier binding,
 * then binds a fresh ServiceConnection whose callbacks store the binder under mLock and wake
 * waiting threads. getHwVisionService blocks for up to five seconds while a bind is still pending,
 * then returns whatever service is held, which may be null. Each connection checks that it is
 * still the current one before it touches shared state. Connection callbacks arrive on the main
 * thread, so a getHwVisionService call made there while a bind is pending stalls for the full
 * timeout.
 */
package com.huawei.hiai.vision.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.huawei.hiai.vision.BuildConfig;
import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.visionkit.IHwVisionService;

/**
 * Binds the device's vision engine service and hands it to the detectors.
 */
public class HwVisionManager {
    private static final String TAG = "HwVisionManager";

    /**
     * The intent names this component directly, and EngineSupport registers its service under this
     * same name.
     */
    public static final ComponentName ENGINE_COMPONENT =
            new ComponentName("com.huawei.hiai", "com.huawei.hiai.vision.VisionService");

    /**
     * Upper bound on how long getHwVisionService waits for a pending bind.
     */
    private static final long CONNECT_TIMEOUT_MS = 5000;

    /**
     * Created lazily by the synchronized getInstance, so at most one exists per class loader.
     */
    private static HwVisionManager sInstance;

    /**
     * Guards every field below, and is the monitor that getHwVisionService waits on and
     * onServiceConnected notifies.
     */
    private final Object mLock = new Object();

    private Context mContext;

    private IHwVisionService mService;

    /**
     * True from a successful bindService until the first onServiceConnected. If the service never
     * connects, it stays true, and every getHwVisionService call waits out the full timeout.
     */
    private boolean mBinding;

    /**
     * Identity of the current binding; the callbacks compare themselves against it.
     */
    private ServiceConnection mConnection;

    public static synchronized HwVisionManager getInstance() {
        if (sInstance == null) {
            sInstance = new HwVisionManager();
        }
        return sInstance;
    }

    public void init(Context context, final ConnectionCallback connectionCallback) {
        // Unbinds and clears any earlier binding before the new one is made.
        destroy();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A binder of another type leaves mService null but still ends the wait, so
                // callers get null at once rather than after the timeout.
                boolean isEngine = binder instanceof IHwVisionService;
                synchronized (mLock) {
                    // A connection replaced or destroyed since must not overwrite the current
                    // state.
                    if (mConnection != this) {
                        return;
                    }
                    mService = isEngine ? (IHwVisionService) binder : null;
                    mBinding = false;
                    mLock.notifyAll();
                }
                Log.d(TAG, "onServiceConnected " + name + ", engine " + isEngine);
                // The callback runs outside the lock, so its code cannot hold up threads waiting
                // on mLock.
                if (isEngine && connectionCallback != null) {
                    connectionCallback.onServiceConnect();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                synchronized (mLock) {
                    if (mConnection != this) {
                        return;
                    }
                    // mBinding is not set again, so callers get null without waiting until the
                    // service reconnects.
                    mService = null;
                }
                Log.d(TAG, "onServiceDisconnected " + name);
                if (connectionCallback != null) {
                    connectionCallback.onServiceDisconnect();
                }
            }
        };
        Intent intent = new Intent().setComponent(ENGINE_COMPONENT);
        synchronized (mLock) {
            mContext = context;
            mConnection = connection;
            // When bindService returns false, mBinding stays false and getHwVisionService returns
            // null immediately; the connection stays recorded, so destroy still unbinds it.
            mBinding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!mBinding) {
                Log.e(TAG, "bind engine service failed");
            }
        }
    }

    public IHwVisionService getHwVisionService() {
        synchronized (mLock) {
            // The deadline is fixed once, so each wakeup waits only the time that is left; for
            // example, a thread woken after 1200 ms waits about 3800 ms more.
            long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
            long left = CONNECT_TIMEOUT_MS;
            while (mBinding && left > 0) {
                try {
                    mLock.wait(left);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set and returns the current value, possibly null.
                    Thread.currentThread().interrupt();
                    break;
                }
                left = deadline - System.currentTimeMillis();
            }
            return mService;
        }
    }

    public String getVersionInfo() {
        return BuildConfig.VERSION_NAME;
    }

    public void destroy() {
        synchronized (mLock) {
            if (mConnection != null) {
                // mContext is set whenever mConnection is, so it is non-null here.
                mContext.unbindService(mConnection);
            }
            mConnection = null;
            mContext = null;
            mService = null;
            mBinding = false;
        }
    }
}
