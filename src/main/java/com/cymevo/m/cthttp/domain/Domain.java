/*
 * One entry of the remote domain config, mapping an app host to its real host; Gson fills both
 * fields.
 */
package com.cymevo.m.cthttp.domain;

public class Domain {
    public String appHost;
    public String realHost;
}
