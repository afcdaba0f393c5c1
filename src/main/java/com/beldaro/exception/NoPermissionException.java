package com.beldaro.exception;

/**
 * 缺少权限时抛出
 */
public class NoPermissionException extends Exception {

    public NoPermissionException(String message) {
        super(message);
    }
}
