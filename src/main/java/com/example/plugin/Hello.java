/*
 * Exposes two Cordova actions to JavaScript. "ha" decodes the image at the given path and runs
 * document detection and refinement on it. It then runs text super-resolution on the refined
 * bitmap, or on a fresh decode of the original, writes the best result as a JPEG beside the input
 * and returns that output path. "greet" returns a greeting built from its first argument. The
 * vision service is initialised before the engines are built and destroyed once the work ends.
 */
package com.example.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.image.docrefine.DocRefine;
import com.huawei.hiai.vision.image.sr.TxtImageSuperResolution;
import com.huawei.hiai.vision.visionkit.common.Frame;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hello extends CordovaPlugin {

    private static final String TAG = "Hello";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("ha")) {
            String name = args.getString(0);
            // The output path is the input path with ".ha.jpg" appended, so "/sdcard/a.jpg"
            // becomes "/sdcard/a.jpg.ha.jpg".
            String endfilename = name + ".ha.jpg";
            File original = new File(name);
            final File dest = new File(endfilename);
            Log.w(TAG, "Trying Copty from " + name + " to " + endfilename);
            try {
                final Context ctx = this.cordova.getActivity().getApplicationContext();


                // Both connection callbacks are empty, so nothing here waits for the service to
                // connect; the detectors below are built and called as soon as this returns.
                VisionBase.init(ctx,
                        new ConnectionCallback() {
                            @Override
                            public void onServiceConnect() {
                            }

                            @Override
                            public void onServiceDisconnect() {
                            }

                        });
                // Doc Refine
                final DocRefine refine = new DocRefine(ctx);

                Bitmap workbmp = BitmapFactory.decodeFile(name);
                Frame frame = new Frame();
                frame.setBitmap(workbmp);
                // convertResult turns the detection JSON into the form docRefine takes, so
                // detection has to run before refinement.
                JSONObject detectresult = refine.docDetect(frame, null);
                Bitmap detectbmp = refine.docRefine(frame, refine.convertResult(detectresult), null).getBitmap();
                // Fall back to a freshly decoded original when refinement yields nothing
                Bitmap srinput = detectbmp != null ? detectbmp : BitmapFactory.decodeFile(name);
                // SR
                final TxtImageSuperResolution sr = new TxtImageSuperResolution(ctx);
                Frame srframe = new Frame();
                srframe.setBitmap(srinput);
                Bitmap srbmp = sr.doSuperResolution(srframe, null).getBitmap();
                // The super-resolved bitmap is preferred, then the refined one; if neither exists,
                // no file is written and an error goes back.
                if (srbmp == null) {
                    if( detectbmp != null){
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dest));
                    // Quality 100 is the highest JPEG quality; the callback gets the path only
                    // after the stream is closed.
                    detectbmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.close();
                        callbackContext.success(endfilename);
                    }
                    else {
                        callbackContext.error("not support hi ai - text & fix"); 
                    }
                } else {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dest));
                    srbmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.close();
                    callbackContext.success(endfilename);
                }

                // Reached on both the success path and the error-callback path, so the shared
                // manager is torn down after every "ha" call that gets this far.
                VisionBase.destroy();
                return true;
            } catch (IOException e) {
                VisionBase.destroy();
                callbackContext.error("FileCopyError");
                return true;
            }

        } else if (action.equals("greet")) {

            String message = "Hello, " + args.getString(0);
            callbackContext.success(message);
            return true;

        } else {
            // Returning false tells Cordova that this action name is not handled.
            return false;
        }
    }

    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }
}
