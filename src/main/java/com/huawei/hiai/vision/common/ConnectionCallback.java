package com.huawei.hiai.vision.common;

/**
 * Told when the vision engine service is connected or lost.
 */
public interface ConnectionCallback {
    /**
     * Called only for a binder that is the engine, and outside the manager's lock.
     */
    void onServiceConnect();

    void onServiceDisconnect();
}
