/*
 * Subclass of the support library FileProvider that adds no behavior.
 */
package com.cymevo.m.hallhomemodule.provider;

import android.support.v4.content.FileProvider;

public class CtFileprovider extends FileProvider {
}
