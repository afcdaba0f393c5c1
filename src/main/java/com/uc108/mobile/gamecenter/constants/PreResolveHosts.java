/*
 * Names two host constants and collects them in PREHOSTS, a public, mutable, resizable list that
 * callers can add to or remove from at run time.
 */
package com.uc108.mobile.gamecenter.constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 类: PreResolveHosts <br>
 * 功能描述: 预解析域名 <br>
 */
public class PreResolveHosts {
    public static final String TCYSYSCARDAPI = "service-one.example";
    public static final String TCYAPPSVC = "service-two.example";
    public static ArrayList<String> PREHOSTS = new ArrayList<String>(Arrays.asList(TCYSYSCARDAPI, TCYAPPSVC));
}
