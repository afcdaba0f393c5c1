package com.uc108.mobile.ctpush.model;

/**
 * A notification the user tapped.
 */
public class CtPushClickedResult {
}
