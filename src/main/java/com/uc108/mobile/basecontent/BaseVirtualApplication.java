/*
 * Abstract base whose subclasses supply a single onCreate setup step.
 */
package com.uc108.mobile.basecontent;

public abstract class BaseVirtualApplication {

    public abstract void onCreate();

}
