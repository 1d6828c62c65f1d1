package com.syvonix.qna;

public final class R {
    private R() {}
    public static final class color {
        public static int black = 2131099689;
        public static int off_white = 2131100368;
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
        public static int bottom_sheet_indicator = 2131230812;
        public static int close_x_button_black = 2131230877;
        public static int filter_questions_arrow_ic = 2131230902;
        public static int filter_questions_ic = 2131230903;
        public static int ic_admin_avater = 2131230909;
        public static int ic_attention = 2131230913;
        public static int ic_close_x_black = 2131230926;
        public static int ic_close_x_white = 2131230928;
        public static int ic_empty_avatar = 2131230932;
        public static int ic_like_empty = 2131230968;
        public static int ic_like_filled = 2131230969;
        public static int ic_question_send_successfully = 2131231118;

        private drawable() {}
    }
    public static final class id {
        public static int compose_view = 2131361978;
        public static int content = 2131361987;

        private id() {}
    }
    public static final class layout {
        public static int act_layout = 2131558428;
        public static int activity_with_fragment_layout = 2131558429;

        private layout() {}
    }
    public static final class string {
        public static int admin_question_name = 2131886108;
        public static int anonymous_question_name = 2131886112;
        public static int app_name = 2131886113;
        public static int ask_anonymously_checkbox_text = 2131886115;
        public static int ask_one = 2131886116;
        public static int ask_question_hint = 2131886117;
        public static int ask_question_text = 2131886118;
        public static int back_button = 2131886119;
        public static int close_button = 2131886208;
        public static int days_ago = 2131886234;
        public static int error_page_text = 2131886243;
        public static int hours_ago = 2131886273;
        public static int just_now = 2131886281;
        public static int minutes_ago = 2131886325;
        public static int months_ago = 2131886326;
        public static int one_day_ago = 2131886405;
        public static int one_hour_ago = 2131886406;
        public static int one_minute_ago = 2131886407;
        public static int one_month_ago = 2131886408;
        public static int one_week_ago = 2131886409;
        public static int one_year_ago = 2131886410;
        public static int open_question_details = 2131886411;
        public static int pinned_question_header = 2131886419;
        public static int please = 2131886420;
        public static int qna_screen_title = 2131886424;
        public static int question_filter_cancel = 2131886425;
        public static int question_tabs_questions_answered = 2131886426;
        public static int question_tabs_questions_asked = 2131886427;
        public static int snackbar_post_question_success_message = 2131886442;
        public static int snackbar_send_question_error_message_line_1 = 2131886443;
        public static int snackbar_send_question_success_message = 2131886444;
        public static int tab_empty_state_subtitle = 2131886473;
        public static int tab_empty_state_title = 2131886474;
        public static int try_again_text = 2131886484;
        public static int vote = 2131886498;
        public static int votes = 2131886499;
        public static int weeks_ago = 2131886500;
        public static int years_ago = 2131886506;

        private string() {}
    }
    public static final class style {
        public static int AppBottomSheetDialogTheme = 2131951626;
        public static int AppModalStyle = 2131951627;
        public static int AppTheme = 2131951628;
        public static int BottomSheetActivity = 2131951891;
        public static int CustomShapeAppearanceBottomSheetDialog = 2131951903;
        public static int DialogStyle = 2131951906;
        public static int DialogStyleFullScreen = 2131951907;
        public static int Theme_Qna = 2131952316;
        public static int Theme_Qna_AppBarOverlay = 2131952317;
        public static int Theme_Qna_NoActionBar = 2131952318;
        public static int Theme_Qna_PopupOverlay = 2131952319;
        public static int Theme_Transparent = 2131952323;
        public static int Transparent = 2131952426;

        private style() {}
    }
}
