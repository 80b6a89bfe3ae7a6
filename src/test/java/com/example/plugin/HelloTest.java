package com.example.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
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
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Cordova's own callback, keeping the last result instead of sending it to a web view. */
    static class Captured extends CallbackContext {
        PluginResult result;

        Captured() {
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
        assertTrue(new Hello().execute("greet", new JSONArray("[\"Ann\"]"), cb));
        assertEquals(PluginResult.Status.OK.ordinal(), cb.result.getStatus());
        assertEquals("Hello, Ann", cb.result.getStrMessage());

        Captured other = new Captured();
        assertFalse(new Hello().execute("wave", new JSONArray("[\"Ann\"]"), other));
        assertEquals(null, other.result);
    }

    @Test
    public void copyWritesTheSameBytes() throws Exception {
        File src = folder.newFile("src.bin");
        byte[] bytes = new byte[70000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        Files.write(src.toPath(), bytes);
        File dst = new File(folder.getRoot(), "dst.bin");
        new Hello().copy(src, dst);
        assertArrayEquals(bytes, Files.readAllBytes(dst.toPath()));
    }
}
