/*
 * Empty class that declares no fields or methods.
 */
package com.cymevo.m.ctwebview.manager;

public class H5ApiForGameListener {
}
