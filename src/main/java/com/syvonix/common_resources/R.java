package com.syvonix.common_resources;

public final class R {
    private R() {}
    public static final class color {
        public static int black = 2131099689;
        public static int purple_200 = 2131100395;
        public static int purple_500 = 2131100396;
        public static int purple_700 = 2131100397;
        public static int teal_200 = 2131100429;
        public static int teal_700 = 2131100430;
        public static int white = 2131100468;

        private color() {}
    }
    public static final class drawable {
        public static int bottom_sheet_background = 2131230811;

        private drawable() {}
    }
    public static final class font {
        public static int inter_black = 2131296256;
        public static int inter_bold = 2131296257;
        public static int inter_extra_bold = 2131296258;
        public static int inter_extra_light = 2131296259;
        public static int inter_light = 2131296260;
        public static int inter_medium = 2131296261;
        public static int inter_regular = 2131296262;
        public static int inter_semi_bold = 2131296263;
        public static int inter_thin = 2131296264;
        public static int la_nord_bold = 2131296265;
        public static int la_nord_bold_italic = 2131296266;
        public static int la_nord_light = 2131296267;
        public static int la_nord_light_italic = 2131296268;
        public static int la_nord_medium = 2131296269;
        public static int la_nord_medium_italic = 2131296270;
        public static int la_nord_regular = 2131296271;
        public static int la_nord_regular_italic = 2131296272;
        public static int la_nord_semi_light = 2131296273;
        public static int la_nord_semi_light_italic = 2131296274;

        private font() {}
    }
    public static final class string {
        public static int app_name = 2131886113;

        private string() {}
    }
    public static final class style {
        public static int AppModalStyle = 2131951627;
        public static int DialogStyle = 2131951906;
        public static int Theme_AndroidModules = 2131952203;

        private style() {}
    }
}
