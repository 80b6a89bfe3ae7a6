/*
 * Enumerates five status outcomes: STATUS_OK for success, followed by four error constants that
 * each name a different failure reason.
 */
package com.huawei.hiai.vision.visionkit.common;

public enum VisionStatus {
    /**
     * 成功
     */
    STATUS_OK,
    /**
     * 未知错误
     */
    STATUS_ERROR_UNKNOWN,
    /**
     * 引擎未绑定
     */
    STATUS_ERROR_DISCONNECTED,
    /**
     * 操作不支持
     */
    STATUS_ERROR_UNSUPPORTED,
    /**
     * 引擎已关闭
     */
    STATUS_ERROR_ENGINE_CLOSED
}
