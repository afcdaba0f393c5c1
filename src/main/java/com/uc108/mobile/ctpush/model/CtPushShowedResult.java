package com.uc108.mobile.ctpush.model;

/**
 * A notification that was shown.
 */
public class CtPushShowedResult {
}
