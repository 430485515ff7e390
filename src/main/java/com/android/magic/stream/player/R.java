package com.android.magic.stream.player;

public final class R {

    public static final class string {
        public static int app_name = 0x7f150001;
    }

    public static final class drawable {
        public static int ic_launcher = 0x7f090001;
    }
}
