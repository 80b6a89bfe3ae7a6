package com.huawei.hiai.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hiai.vision.internal.HwVisionManager;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.robolectric.RuntimeEnvironment;

/** Registers the engine stand-in for binding, and runs library calls on a worker thread. */
public final class EngineSupport {
    private EngineSupport() {
    }

    /**
     * Robolectric binds ENGINE_COMPONENT to the returned stub; a later call replaces it.
     */
    public static VisionEngineStub registerEngine() {
        VisionEngineStub engine = new VisionEngineStub();
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindService(HwVisionManager.ENGINE_COMPONENT, engine);
        return engine;
    }

    /** Runs the call on a worker thread, as Cordova's bridge does, while this main thread idles the main looper. */
    public static <T> T onWorker(Callable<T> call) throws Exception {
        // Binding callbacks arrive on the main looper, which this thread idles while the worker
        // waits. task.get rethrows the worker's exception wrapped in ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task, "worker").start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            // A short sleep so the loop does not spin.
            Thread.sleep(2);
        }
        return task.get();
    }
}
