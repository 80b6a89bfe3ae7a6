package com.example.plugin;

import static com.huawei.hiai.engine.EngineSupport.onWorker;
import static com.huawei.hiai.engine.EngineSupport.registerEngine;

import android.app.Activity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the plugin as Cordova does, with the engine stand-in bound:
 * mvn -q test -Dtest=HelloExample -Dname=Ann -Dimage=/path/page.jpg
 */
@RunWith(RobolectricTestRunner.class)
public class HelloExample {
    /** A plugin initialized by Cordova's part: an Activity behind a CordovaInterfaceImpl. */
    static Hello startPlugin() {
        // No web view or preferences are given; setup takes the activity through create, start and
        // resume.
        Hello hello = new Hello();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        hello.privateInitialize("Hello", new CordovaInterfaceImpl(activity), null, null);
        return hello;
    }

    @Test
    public void run() throws Exception {
        registerEngine();
        Hello hello = startPlugin();
        call(hello, "greet", System.getProperty("name", "World"));
        String image = System.getProperty("image");
        if (image == null) {
            System.out.println("ha: give an image with -Dimage=/path/page.jpg");
        } else {
            call(hello, "ha", image);
        }
    }

    /** Runs the action on a worker thread, as Cordova's bridge thread does, and prints its result. */
    private static void call(Hello hello, String action, String arg) throws Exception {
        // This CallbackContext has no web view, so results are printed rather than sent.
        CallbackContext callback = new CallbackContext(action, null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                // StatusMessages is indexed by the status ordinal.
                System.out.println(action + ": " + PluginResult.StatusMessages[result.getStatus()] + ": "
                        + result.getStrMessage());
            }
        };
        // execute answers false for an action it does not know.
        if (!onWorker(() -> hello.execute(action, new JSONArray().put(arg), callback))) {
            System.out.println(action + ": not an action of the plugin");
        }
    }
}
