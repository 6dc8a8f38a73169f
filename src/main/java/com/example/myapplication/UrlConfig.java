/*
 * Holds the app's fixed addresses. The order of TAB_URLS sets the tab order and count:
 * MainActivity uses its length as the offscreen limit and labels tabs by index, so both must
 * change together. URL_OPEN_OUTSIDE is compared as a suffix of the lowercased URL, so it must
 * itself be lowercase to ever match.
 */
package com.example.myapplication;

public class UrlConfig {

    /** 6个Tab页对应的地址 */
    public static final String[] TAB_URLS = {
        "https://main.example/index.html",       // Tab1: 推荐
        "https://main.example/shlf",             // Tab2: 楼凤
        "https://main.example/wwmn",             // Tab3: 外围
        "https://main.example/hssn",             // Tab4: 会所
        "https://main.example/ggtz/3.html",      // Tab5: 加群
        "https://forum.example"                  // Tab6: 论坛
    };

    // ===== 固定URL =====
    // 更多功能菜单
    public static final String URL_GG_HEZUO = "https://main.example/ggtz/4.html";          // 广告合作
    public static final String URL_ZX_WANGZHI = "https://portal.example";                   // 最新网址
    public static final String URL_APP_UPDATE = "https://portal.example/app/app_version_update.html"; // APP更新
    public static final String URL_APP_UPDATE_INFORM = "https://portal.example/app/app_version_update.php"; // APP更新
    public static final String URL_CONSULT_SERVICE = "https://tawk.to/chat/YOUR_PROPERTY_ID/YOUR_WIDGET_ID"; // 咨询客服

    // 以此结尾的链接交给系统打开
    public static final String URL_OPEN_OUTSIDE = ".apk";

}
