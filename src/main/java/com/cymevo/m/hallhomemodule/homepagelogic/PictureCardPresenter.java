/*
 * Declares a presenter class that has no fields or methods.
 */
package com.cymevo.m.hallhomemodule.homepagelogic;

public class PictureCardPresenter {
}
