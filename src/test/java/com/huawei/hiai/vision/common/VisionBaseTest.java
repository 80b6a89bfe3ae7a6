/*
 * Checks VisionBase's binding lifecycle and its refusals. With the engine registered, init
 * connects once and prepare succeeds until destroy, after which it reports disconnected. An engine
 * with its switch off, or an unknown engine type, is refused. With no engine registered, prepare
 * reports disconnected and detect returns code 521. A null context and a main-thread detect both
 * throw AIRuntimeException.
 */
package com.huawei.hiai.vision.common;

import static com.huawei.hiai.engine.EngineSupport.onWorker;
import static com.huawei.hiai.engine.EngineSupport.registerEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.hiai.common.AIRuntimeException;
import com.huawei.hiai.vision.barcode.BarcodeDetector;
import com.huawei.hiai.vision.image.sr.SuperResolutionBase;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisionBaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts onServiceConnect calls: 1 once a registered engine connects, 0 when none is
     * registered.
     */
    private final AtomicInteger connects = new AtomicInteger();

    private final ConnectionCallback callback = new ConnectionCallback() {
        @Override
        public void onServiceConnect() {
            connects.incrementAndGet();
        }

        @Override
        public void onServiceDisconnect() {
        }
    };

    /**
     * Unbinds after every test, including one that stops early on a failed assertion.
     */
    @After
    public void tearDown() {
        VisionBase.destroy();
    }

    @Test
    public void initBindsEngineThatStartsAndStops() throws Exception {
        registerEngine();
        VisionBase.init(context, callback);
        BarcodeDetector detector = new BarcodeDetector(context);
        // On the worker, prepare can proceed while the main thread idles the looper that delivers
        // the connection.
        assertEquals(VisionStatus.STATUS_OK, onWorker(detector::prepare));
        // The connect callback has fired exactly once by the time prepare returns.
        assertEquals(1, connects.get());
        assertTrue(onWorker(VisionBase::getEngineSwitch));
        assertEquals("1.0", detector.getVersionInfo());
        assertEquals(VisionStatus.STATUS_OK, detector.release());

        VisionBase.destroy();
        // The detector outlives the binding; after destroy, its prepare reports disconnected.
        assertEquals(VisionStatus.STATUS_ERROR_DISCONNECTED, onWorker(detector::prepare));
    }

    @Test
    public void engineSwitchedOffOrUnknownTypeIsRefused() throws Exception {
        // With the engine's switch off, prepare gives ENGINE_CLOSED and getEngineSwitch returns
        // false.
        registerEngine().setSwitchOn(false);
        VisionBase.init(context, callback);
        assertEquals(VisionStatus.STATUS_ERROR_ENGINE_CLOSED, onWorker(new BarcodeDetector(context)::prepare));
        assertFalse(onWorker(VisionBase::getEngineSwitch));

        // A fresh registration and init replace the switched-off binding, so the next refusal
        // comes from the engine type alone.
        registerEngine();
        VisionBase.init(context, callback);
        // Engine type 3 is refused as unsupported.
        assertEquals(VisionStatus.STATUS_ERROR_UNSUPPORTED, onWorker(new SuperResolutionBase(context, 3)::prepare));
    }

    @Test
    public void withoutEngineDetectorsAnswerDisconnected() throws Exception {
        // No engine is registered here, so nothing answers the bind.
        VisionBase.init(context, callback);
        BarcodeDetector detector = new BarcodeDetector(context);
        assertEquals(VisionStatus.STATUS_ERROR_DISCONNECTED, onWorker(detector::prepare));
        Frame frame = new Frame();
        frame.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // detect turns the disconnected state into result code 521 inside its JSON.
        assertEquals(521, onWorker(() -> detector.detect(frame, null)).getInt("resultCode"));
        // The callback never fires, because the engine never connected.
        assertEquals(0, connects.get());
    }

    @Test
    public void nullContextAndMainThreadAreRejected() {
        assertThrows(AIRuntimeException.class, () -> VisionBase.init(null, callback));
        VisionBase.init(context, callback);
        // detect on the test's main thread throws before the frame without a bitmap is examined;
        // otherwise it would answer 201.
        assertThrows(AIRuntimeException.class, () -> new BarcodeDetector(context).detect(new Frame(), null));
    }
}
