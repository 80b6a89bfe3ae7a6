/*
 * Tests the Cordova plugin Hello through execute: greet answers a greeting, unknown actions are
 * declined, copy reproduces a file byte for byte, and ha writes an upscaled page cut from an image
 * beside it. Results land in Captured, a CallbackContext that keeps the last PluginResult instead
 * of sending it. The ha tests register the engine and start the plugin through
 * HelloExample.startPlugin. They then run execute through onWorker, so the main looper can finish
 * binding while the action waits on a worker thread.
 */
package com.example.plugin;

import static com.huawei.hiai.engine.EngineSupport.onWorker;
import static com.huawei.hiai.engine.EngineSupport.registerEngine;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelloTest {
    /**
     * A fresh directory for each test, removed afterwards, holds the input images and the outputs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Cordova's own callback, keeping the last result instead of sending it to a web view. */
    static class Captured extends CallbackContext {
        /**
         * Stays null until the plugin sends a result; the refusal check relies on that.
         */
        PluginResult result;

        Captured() {
            // The null web view is never reached, because sendPluginResult is overridden.
            super("test", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            result = pluginResult;
        }
    }

    @Test
    public void greetAnswersHelloAndUnknownActionIsRefused() throws Exception {
        Captured cb = new Captured();
        // greet works on a Hello that Cordova never initialized.
        assertTrue(new Hello().execute("greet", new JSONArray("[\"Ann\"]"), cb));
        assertEquals(PluginResult.Status.OK.ordinal(), cb.result.getStatus());
        assertEquals("Hello, Ann", cb.result.getStrMessage());

        Captured other = new Captured();
        // execute returns false for an unknown action and sends nothing, so result stays null.
        assertFalse(new Hello().execute("wave", new JSONArray("[\"Ann\"]"), other));
        assertEquals(null, other.result);
    }

    @Test
    public void copyWritesTheSameBytes() throws Exception {
        File src = folder.newFile("src.bin");
        // 70000 bytes is more than one 65536-byte block, so a copy that stops after one block of
        // that size would fail the comparison.
        byte[] bytes = new byte[70000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        Files.write(src.toPath(), bytes);
        File dst = new File(folder.getRoot(), "dst.bin");
        new Hello().copy(src, dst);
        assertArrayEquals(bytes, Files.readAllBytes(dst.toPath()));
    }

    private PluginResult ha(String path) throws Exception {
        Hello hello = HelloExample.startPlugin();
        Captured cb = new Captured();
        // onWorker returns execute's boolean, which must be true for the known action ha.
        assertTrue(onWorker(() -> hello.execute("ha", new JSONArray().put(path), cb)));
        return cb.result;
    }

    /** A light 100x120 page with dark lines of text, at (40, 30) on a dark 200x180 ground. */
    private File photo() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(40, 30, 140, 150, paint);
        paint.setColor(Color.BLACK);
        // Six dark bars at y 50, 65, 80, 95, 110 and 125, each 4 px tall and 80 px wide, inside
        // the page's 10 px side margins.
        for (int y = 50; y < 140; y += 15) {
            canvas.drawRect(50, y, 130, y + 4, paint);
        }
        File file = folder.newFile("page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel colour is stored exactly.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void haWritesTheRefinedPageUpscaled() throws Exception {
        registerEngine();
        String path = photo().getPath();
        PluginResult result = ha(path);
        // The plugin's message is passed as the assertion text, so a failure shows its error.
        assertEquals(result.getStrMessage(), PluginResult.Status.OK.ordinal(), result.getStatus());
        // The output path is the input path with .ha.jpg appended.
        assertEquals(path + ".ha.jpg", result.getStrMessage());
        Bitmap written = BitmapFactory.decodeFile(path + ".ha.jpg");
        // The 100x120 page cut out and scaled by 3 gives 300x360.
        assertEquals(300, written.getWidth());
        assertEquals(360, written.getHeight());
    }

    @Test
    public void haReportsMissingImageAndUnwritableOutput() throws Exception {
        registerEngine();
        // A path with no file behind it yields an error result carrying the plugin's fixed
        // message.
        PluginResult missing = ha(new File(folder.getRoot(), "none.jpg").getPath());
        assertEquals(PluginResult.Status.ERROR.ordinal(), missing.getStatus());
        assertEquals("not support hi ai - text & fix", missing.getStrMessage());

        File image = photo();
        // A directory at the output path makes the write fail, which the plugin reports as
        // FileCopyError.
        assertTrue(new File(image.getPath() + ".ha.jpg").mkdir());
        PluginResult unwritable = ha(image.getPath());
        assertEquals(PluginResult.Status.ERROR.ordinal(), unwritable.getStatus());
        assertEquals("FileCopyError", unwritable.getStrMessage());
    }
}
