package com.first.walpaper;

public final class R {
    public static final class array {
        public static final int listArray=0x7f040000;
        public static final int listValues=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int bgland=0x7f020001;
        public static final int dot=0x7f020002;
        public static final int galaxy=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int nightbackground=0x7f020005;
        public static final int nightmoondown=0x7f020006;
        public static final int nightmoondownland=0x7f020007;
        public static final int nightmoonup=0x7f020008;
        public static final int nightmoonupland=0x7f020009;
        public static final int stars=0x7f02000a;
    }
    public static final class string {
        public static final int wallpaper=0x7f050000;
        public static final int wallpaper_name=0x7f050001;
        public static final int wallpaper_settings=0x7f050002;
    }
    public static final class xml {
        public static final int wallpaper_settings=0x7f030000;
        public static final int weather_wallpaper=0x7f030001;
    }
}
