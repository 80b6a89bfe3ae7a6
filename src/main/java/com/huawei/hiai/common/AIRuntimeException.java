package com.huawei.hiai.common;

/**
 * Runtime error of the AI library, raised with a result code or a message.
 */
public class AIRuntimeException extends RuntimeException {
    /**
     * The code is kept only in the message text; nothing reads it back.
     */
    public AIRuntimeException(int errorCode) {
        super("AI runtime error, code " + errorCode);
    }

    public AIRuntimeException(String message) {
        super(message);
    }
}
