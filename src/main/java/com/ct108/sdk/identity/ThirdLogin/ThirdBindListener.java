/*
 * Declares an empty interface, with no methods or constants.
 */
package com.ct108.sdk.identity.ThirdLogin;

public interface ThirdBindListener {
}
