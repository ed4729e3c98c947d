package soldelia.ad;

public final class R {
    private R() {}

    public static final class color {
        public static int bgSplash = 2131099769;
        public static int transparent = 2131100829;
    }

    public static final class drawable {
        public static int ad_cross = 2131230850;
        public static int ad_cross_2 = 2131230851;
        public static int ic_launcher = 2131231554;
    }

    public static final class id {
        public static int btnClose = 2131362142;
        public static int root = 2131363550;
    }

    public static final class layout {
        public static int splash_ad = 2131559046;
    }

    public static final class string {
        public static int app_name = 2132017227;
    }

    public static final class style {
        public static int AppBaseTheme = 2132082706;
        public static int AppTheme = 2132082707;
        public static int FullScreenSplashAdDialog = 2132083073;
    }
}
