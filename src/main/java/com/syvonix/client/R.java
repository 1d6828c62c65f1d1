package com.syvonix.client;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_notification = 2131231116;

    public static int launch_screen = 2131231130;

    public static int node_modules_reactnavigation_drawer_lib_module_views_assets_toggledrawericon = 2131231190;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131231191;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131231192;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131231193;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131231194;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131231195;

    public static int rn_edit_text_material = 2131231253;

    public static int src_assets_images_bizzaicon = 2131231256;

    public static int src_assets_images_blackbizzabologo = 2131231257;

    public static int src_assets_images_community_attendee1 = 2131231258;

    public static int src_assets_images_community_attendee2 = 2131231259;

    public static int src_assets_images_community_attendee3 = 2131231260;

    public static int src_assets_images_community_male_a = 2131231261;

    public static int src_assets_images_error = 2131231262;

    public static int src_assets_images_event_audiofile = 2131231263;

    public static int src_assets_images_event_docfile = 2131231264;

    public static int src_assets_images_event_eventgroupdefaultpic = 2131231265;

    public static int src_assets_images_event_homescreencoverring = 2131231266;

    public static int src_assets_images_event_imagefile = 2131231267;

    public static int src_assets_images_event_videofile = 2131231268;

    public static int src_assets_images_meditateicon = 2131231269;

    public static int src_assets_images_salutering = 2131231270;

    public static int src_assets_images_search = 2131231271;

    private drawable() {
    }
  }

  public static final class integer {
    public static int react_native_dev_server_port = 2131427388;

    public static int react_native_inspector_proxy_port = 2131427389;

    private integer() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131689472;

    public static int ic_launcher_background = 2131689473;

    public static int ic_launcher_foreground = 2131689474;

    public static int ic_launcher_round = 2131689475;

    private mipmap() {
    }
  }

  public static final class string {
    public static int CodePushDeploymentKey = 2131886080;

    public static int app_name = 2131886113;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131886211;

    public static int default_web_client_id = 2131886238;

    public static int fb_app_id = 2131886249;

    public static int fb_login_protocol_scheme = 2131886250;

    public static int firebase_database_url = 2131886259;

    public static int gcm_defaultSenderId = 2131886260;

    public static int google_api_key = 2131886264;

    public static int google_app_id = 2131886265;

    public static int google_crash_reporting_api_key = 2131886266;

    public static int google_storage_bucket = 2131886267;

    public static int project_id = 2131886423;

    private string() {
    }
  }

  public static final class style {
    public static int AppTheme = 2131951628;

    public static int CustomCastExpandedController = 2131951900;

    public static int CustomCastMiniController = 2131951901;

    private style() {
    }
  }

  public static final class xml {
    public static int file_paths = 2132082688;

    public static int network_security_config = 2132082694;

    private xml() {
    }
  }
}
