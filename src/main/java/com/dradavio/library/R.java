package com.dradavio.library;

public final class R {
    public static final class drawable {
        public static final int no_thumbnail = 0x7f0700f6;
        public static final int placeholder = 0x7f070104;
    }

    public static final class string {
        public static final int app_name = 0x7f0d001e;
    }
}
