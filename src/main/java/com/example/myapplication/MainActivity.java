/*
 * Shows a tabbed ViewPager2 of web pages built by WebPagerAdapter, adds a popup menu that loads
 * fixed URLs, and handles the back key. initView must run first because initViewPager and initMenu
 * use the views it finds. A tab's fragment is found by the tag "f" plus its position, so reselect,
 * menu and back handling all depend on the adapter tagging its fragments that way.
 * dispatchTouchEvent sees every touch first and decides for each gesture whether the pager may
 * swipe.
 */
package com.example.myapplication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class MainActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private ImageView menuBtn;
    private WebPagerAdapter adapter;
    private float gestureStartX;
    private float gestureStartY;
    /**
     * Becomes true once the current gesture has moved more than 15 px and its direction has been
     * decided. It is cleared on down, up and cancel.
     */
    private boolean isGestureLocked = false;
    /**
     * Time in milliseconds of the last "press again to exit" prompt. Starting at 0 means the first
     * back press on tab 0 always prompts, because the current time minus 0 is far above 2000.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_MyApplication);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initViewPager();
        initMenu();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        menuBtn = findViewById(R.id.menuBtn);
    }

    private void initViewPager() {
        adapter = new WebPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Keeps up to TAB_URLS.length pages alive on each side of the current one, so every tab
        // page stays loaded and can be found by its tag after the user switches away.
        viewPager.setOffscreenPageLimit(UrlConfig.TAB_URLS.length);

        // The mediator calls this lambda once per position. A position outside 0–5 gets no label,
        // so the labels must grow along with TAB_URLS.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            switch (position) {
                case 0: tab.setText("推荐"); break;
                case 1: tab.setText("楼凤"); break;
                case 2: tab.setText("外围"); break;
                case 3: tab.setText("会所"); break;
                case 4: tab.setText("加群"); break;
                case 5: tab.setText("论坛"); break;
            }
        }).attach();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {}
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            // Reselecting the current tab resets its page to the starting URL. If that tab's
            // fragment does not exist yet, nothing happens and no message is shown.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentByTag("f" + position);
                if (fragment instanceof WebFragment) {
                    ((WebFragment) fragment).resetToInitialUrl();
                    SnackbarUtils.showTopMessage(findViewById(android.R.id.content), "刷新中…");
                }
            }
        });
    }

    /**
     * Worked example: down at (100,100), then a move to (105,120) gives dx=5 and dy=20, so the
     * gesture locks as vertical and paging is off until the finger lifts. A move to (130,108)
     * instead would lock it as horizontal. Equal distances count as vertical.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                gestureStartX = ev.getX();
                gestureStartY = ev.getY();
                isGestureLocked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isGestureLocked) {
                    float dx = ev.getX() - gestureStartX;
                    float dy = ev.getY() - gestureStartY;
                    if (Math.abs(dx) > 15 || Math.abs(dy) > 15) {
                        isGestureLocked = true;
                        if (Math.abs(dy) >= Math.abs(dx)) {
                            if (viewPager != null) {
                                viewPager.setUserInputEnabled(false);
                            }
                        } else {
                            if (viewPager != null) {
                                viewPager.setUserInputEnabled(true);
                            }
                        }
                    }
                }
                break;
            // Paging is switched back on so that the next gesture starts with swiping allowed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isGestureLocked = false;
                if (viewPager != null) {
                    viewPager.setUserInputEnabled(true);
                }
                break;
        }
        // The event is always passed on and never consumed here, so child views still get every
        // touch.
        return super.dispatchTouchEvent(ev);
    }

    private void initMenu() {
        menuBtn.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(MainActivity.this, menuBtn);
            popup.getMenu().add("广告合作");
            popup.getMenu().add("最新网址");
            popup.getMenu().add("APP更新");
            popup.getMenu().add("咨询客服");
            // Items are matched by their title text, so the strings in handleMenuClick must match
            // the add() calls exactly.
            popup.setOnMenuItemClickListener(this::handleMenuClick);
            popup.show();
        });
    }

    private boolean handleMenuClick(MenuItem item) {
        String title = item.getTitle().toString();
        switch (title) {
            case "广告合作":
                openUrlInApp(UrlConfig.URL_GG_HEZUO);
                return true;
            case "最新网址":
                openUrlInApp(UrlConfig.URL_ZX_WANGZHI);
                return true;
            case "APP更新":
                openUrlInApp(UrlConfig.URL_APP_UPDATE);
                return true;
            case "咨询客服":
                openUrlInApp(UrlConfig.URL_CONSULT_SERVICE);
                return true;
        }
        return false;
    }

    /**
     * A URL whose lowercase form ends with URL_OPEN_OUTSIDE goes to the system viewer, and any
     * failure to start it is printed and swallowed. Any other URL loads in the currently shown
     * tab, or is dropped if that tab's fragment is not found.
     */
    private void openUrlInApp(String url) {
        if (url.toLowerCase().endsWith(UrlConfig.URL_OPEN_OUTSIDE)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (viewPager == null) return;
            int currentIndex = viewPager.getCurrentItem();
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentByTag("f" + currentIndex);
            if (fragment instanceof WebFragment) {
                ((WebFragment) fragment).loadUrl(url);
            }
        }
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Order of checks: first go back in the page's web history, then jump to tab 0 without
     * animation, then require a second press within 2000 ms. Example: a press at t=10000 prompts
     * and sets exitTime to 10000. A press at 11500 exits, while a press at 12500 prompts again.
     */
    @Override
    public void onBackPressed() {
        if (viewPager == null) {
            super.onBackPressed();
            return;
        }
        int currentIndex = viewPager.getCurrentItem();
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag("f" + currentIndex);
        if (fragment instanceof WebFragment && ((WebFragment) fragment).canGoBack()) {
            ((WebFragment) fragment).goBack();
        } else if (currentIndex != 0) {
            viewPager.setCurrentItem(0, false);
        } else {
            if (System.currentTimeMillis() - exitTime > 2000) {
                SnackbarUtils.showTopMessage(findViewById(android.R.id.content), "再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        }
    }
}
