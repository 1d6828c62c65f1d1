package com.syvonix.chat;

public final class R {
  private R() {
  }

  public static final class anim {
    public static int chat_enter_anim = 2130771998;

    public static int chat_exit_anim = 2130771999;

    public static int left_to_right = 2130772005;

    public static int right_to_left = 2130772009;

    private anim() {
    }
  }

  public static final class color {
    public static int black = 2131099689;

    public static int purple_200 = 2131100395;

    public static int purple_500 = 2131100396;

    public static int purple_700 = 2131100397;

    public static int teal_200 = 2131100429;

    public static int teal_700 = 2131100430;

    public static int white = 2131100468;

    private color() {
    }
  }

  public static final class drawable {
    public static int bottom_sheet_background = 2131230811;

    public static int ic_add_reaction = 2131230908;

    public static int ic_arrow_down = 2131230910;

    public static int ic_attendee_avatar = 2131230912;

    public static int ic_attention = 2131230913;

    public static int ic_back = 2131230916;

    public static int ic_clear_search_x_button = 2131230924;

    public static int ic_close_x_button = 2131230927;

    public static int ic_failed_to_deliver = 2131230933;

    public static int ic_launcher_foreground = 2131230967;

    public static int ic_message_deleted = 2131230979;

    public static int ic_new_message = 2131231115;

    public static int ic_pinned_question = 2131231117;

    public static int ic_search = 2131231119;

    public static int ic_send_button = 2131231120;

    public static int reactions_bottom_sheet_background = 2131231251;

    private drawable() {
    }
  }

  public static final class string {
    public static int all_reactions_icon_text = 2131886110;

    public static int app_name = 2131886113;

    public static int chat_thread_toolbar_title = 2131886204;

    public static int circle_separator = 2131886206;

    public static int copy_to_clipboard = 2131886233;

    public static int empty_channel = 2131886240;

    public static int error_message = 2131886242;

    public static int failed_to_deliver = 2131886248;

    public static int got_it_button_text = 2131886268;

    public static int hello_icon = 2131886270;

    public static int host_label = 2131886272;

    public static int message_deleted_toast_message = 2131886323;

    public static int messages_title = 2131886324;

    public static int new_chat_title = 2131886398;

    public static int new_messages_bubble = 2131886399;

    public static int no_replies = 2131886400;

    public static int overflow_number_of_unread_messages = 2131886412;

    public static int pinned_message_title = 2131886418;

    public static int replies = 2131886431;

    public static int reply = 2131886432;

    public static int search = 2131886435;

    public static int search_empty_state_subtitle = 2131886436;

    public static int search_empty_state_title = 2131886437;

    public static int send_email_title = 2131886440;

    public static int session_message_blocked_message = 2131886441;

    public static int the_session_message_deleted_message = 2131886477;

    public static int time_frame_few_seconds_ago = 2131886478;

    public static int time_frame_minutes_ago = 2131886479;

    public static int time_frame_yesterday = 2131886480;

    public static int try_again_message_text = 2131886483;

    public static int typing = 2131886485;

    public static int typing_hint = 2131886486;

    public static int user_banned_message = 2131886495;

    public static int welcome_chat_hi_message = 2131886501;

    public static int welcome_networking_subtitle = 2131886502;

    public static int welcome_networking_title = 2131886503;

    public static int welcome_private_chat = 2131886504;

    public static int welcome_session_chat = 2131886505;

    public static int you = 2131886507;

    public static int your_session_message_deleted_message = 2131886508;

    private string() {
    }
  }

  public static final class style {
    public static int AppModalStyle = 2131951627;

    public static int DialogStyle = 2131951906;

    public static int ReactionsDialogStyle = 2131951976;

    public static int ReactionsModalStyle = 2131951977;

    public static int Theme_AndroidModules = 2131952203;

    private style() {
    }
  }
}
