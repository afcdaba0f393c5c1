package com.uc108.mobile.ctstatistics;

public final class R {
    private R() { }
}
