package com.yahoo.onepush.notification;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131886267;
        private string() {}
    }
}
