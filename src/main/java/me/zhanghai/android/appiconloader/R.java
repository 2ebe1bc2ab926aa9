package me.zhanghai.android.appiconloader;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int legacy_icon_background = 0x7f050071;
    }

    public static final class dimen {
        private dimen() {}

        public static final int profile_badge_size = 0x7f06023c;
    }

    public static final class drawable {
        private drawable() {}

        public static final int adaptive_icon_drawable_wrapper = 0x7f070058;
        public static final int ic_instant_app_badge = 0x7f07008a;
    }
}
