package com.syvonix.restmanager;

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
    public static final class string {
        public static int app_name = 2131886113;

        private string() {}
    }
    public static final class style {
        public static int Theme_AndroidModules = 2131952203;

        private style() {}
    }
}
