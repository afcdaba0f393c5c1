package com.uc108.mobile.ctuploadmessage;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131558480;

        private string() {
        }
    }
}
