package com.gartatix;

public final class R {
  private R() {}

  public static final class color {
    public static int black;

    public static int colorPrimary;

    public static int colorPrimaryDark;

    public static int iconBackground;

    public static int purple_200;

    public static int purple_500;

    public static int purple_700;

    public static int splashscreen_background;

    public static int teal_200;

    public static int teal_700;

    public static int white;

    static {
      black = 2131099681;
      colorPrimary = 2131099699;
      colorPrimaryDark = 2131099700;
      iconBackground = 2131099768;
      purple_200 = 2131099853;
      purple_500 = 2131099854;
      purple_700 = 2131099855;
      splashscreen_background = 2131099862;
      teal_200 = 2131099869;
      teal_700 = 2131099870;
      white = 2131099875;
    }

    private color() {}
  }

  public static final class drawable {
    public static int dialog_shape;

    public static int launch_ic;

    public static int node_modules_reactnavigation_elements_src_assets_backicon;

    public static int node_modules_reactnavigation_elements_src_assets_backiconmask;

    public static int node_modules_tarojs_componentsrn_dist_assets_loading;

    public static int node_modules_tarojs_componentsrn_dist_assets_loadingwarn;

    public static int node_modules_tarojs_tarorn_dist_lib_showmodal_error;

    public static int node_modules_tarojs_tarorn_dist_lib_showmodal_success;

    public static int rn_edit_text_material;

    static {
      dialog_shape = 2131230841;
      launch_ic = 2131230947;
      node_modules_reactnavigation_elements_src_assets_backicon = 2131230958;
      node_modules_reactnavigation_elements_src_assets_backiconmask = 2131230959;
      node_modules_tarojs_componentsrn_dist_assets_loading = 2131230960;
      node_modules_tarojs_componentsrn_dist_assets_loadingwarn = 2131230961;
      node_modules_tarojs_tarorn_dist_lib_showmodal_error = 2131230962;
      node_modules_tarojs_tarorn_dist_lib_showmodal_success = 2131230963;
      rn_edit_text_material = 2131230980;
    }

    private drawable() {}
  }

  public static final class id {
    public static int message;

    public static int no;

    public static int title;

    public static int toolbar;

    public static int webView;

    public static int yes;

    static {
      message = 2131362050;
      no = 2131362082;
      title = 2131362209;
      toolbar = 2131362212;
      webView = 2131362240;
      yes = 2131362245;
    }

    private id() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port;

    static {
      react_native_dev_server_port = 2131427350;
    }

    private integer() {}
  }

  public static final class layout {
    public static int common_dialog;

    public static int privacy_web_view;

    public static int web_view;

    static {
      common_dialog = 2131558429;
      privacy_web_view = 2131558508;
      web_view = 2131558532;
    }

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher;

    public static int ic_launcher_round;

    static {
      ic_launcher = 2131689472;
      ic_launcher_round = 2131689473;
    }

    private mipmap() {}
  }

  public static final class string {
    public static int CODE_PUSH_APK_BUILD_TIME;

    public static int CodePushDeploymentKey;

    public static int ServerUrl;

    public static int app_name;

    static {
      CODE_PUSH_APK_BUILD_TIME = 2131820544;
      CodePushDeploymentKey = 2131820545;
      ServerUrl = 2131820546;
      app_name = 2131820576;
    }

    private string() {}
  }

  public static final class style {
    public static int AppTheme;

    public static int CustomTitleTextAppearance;

    public static int CustomToolbarTheme;

    public static int SplashTheme;

    static {
      AppTheme = 2131886089;
      CustomTitleTextAppearance = 2131886304;
      CustomToolbarTheme = 2131886305;
      SplashTheme = 2131886404;
    }

    private style() {}
  }

  public static final class xml {
    public static int file_paths;

    public static int network_security_config;

    static {
      file_paths = 2132017152;
      network_security_config = 2132017157;
    }

    private xml() {}
  }
}
