/*
 * Lists the calls made on the bound engine: a switch check, starting and stopping an engine by
 * type, and two detection calls that take a bitmap and a Feature and return an AnnotateResult;
 * each can throw RemoteException.
 */
package com.huawei.hiai.vision.visionkit;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

/**
 * The device's vision engine service, as the library sees it once bound.
 */
public interface IHwVisionService {
    boolean isAIEngineSwitchOn() throws RemoteException;

    boolean startEngine(int engineType) throws RemoteException;

    boolean stopEngine(int engineType) throws RemoteException;

    AnnotateResult visionDetectBarcode(Bitmap bitmap, Feature feature, IVisionCallback callback) throws RemoteException;

    AnnotateResult visionDetectImage(Bitmap bitmap, Feature feature, IVisionCallback callback) throws RemoteException;
}
