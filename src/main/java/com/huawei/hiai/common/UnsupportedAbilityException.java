package com.huawei.hiai.common;

/**
 * Thrown by the engine when it has no ability for the requested engine type.
 */
public class UnsupportedAbilityException extends RuntimeException {
    /**
     * Unchecked, so methods that throw it need not declare it.
     */
    public UnsupportedAbilityException(String message) {
        super(message);
    }
}
