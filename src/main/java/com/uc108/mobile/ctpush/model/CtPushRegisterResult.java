package com.uc108.mobile.ctpush.model;

/**
 * Result of a registration.
 */
public class CtPushRegisterResult {
}
