package com.example.myapplication;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 2131034145;

    public static int ic_launcher_background = 2131034206;

    public static int red = 2131034868;

    public static int white = 2131034883;

    private color() {}
  }

  public static final class drawable {
    public static int custom_indicator = 2131165315;

    public static int ic_launcher_background = 2131165325;

    public static int ic_launcher_foreground = 2131165326;

    public static int ic_menu = 2131165330;

    public static int splash_bg = 2131165408;

    public static int splash_logo = 2131165409;

    private drawable() {}
  }

  public static final class id {
    public static int loadingLayout = 2131230958;

    public static int loadingProgressBar = 2131230959;

    public static int menuBtn = 2131230986;

    public static int swipeRefreshLayout = 2131231149;

    public static int tabLayout = 2131231150;

    public static int viewPager = 2131231203;

    public static int webView = 2131231212;

    private id() {}
  }

  public static final class layout {
    public static int activity_main = 2131427356;

    public static int fragment_web = 2131427373;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;

    public static int ic_launcher_foreground = 2131558401;

    public static int ic_launcher_round = 2131558402;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131689500;

    private string() {}
  }

  public static final class style {
    public static int MyCustomTabTextStyle = 2131755325;

    public static int Theme_MyApplication = 2131755641;

    public static int Theme_Splash = 2131755642;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2131886080;

    public static int data_extraction_rules = 2131886081;

    private xml() {}
  }
}
