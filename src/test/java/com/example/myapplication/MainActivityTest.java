/*
 * Robolectric tests drive a real MainActivity through setup and check its tabs, its per-tab
 * WebFragment pages, the popup menu, back handling, touch handling and the page client. Helpers
 * find each page by the tag ViewPager2 gives its fragments and read WebView state through
 * Robolectric shadows. The main looper is idled before views or snackbar text are read, because
 * page attachment and snackbars are posted work.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the pager and tabs exist
        // before each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        findViews();
    }

    private void findViews() {
        activity = controller.get();
        // Idling runs posted work, such as ViewPager2 attaching its fragments, before views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        tabLayout = activity.findViewById(R.id.tabLayout);
        viewPager = activity.findViewById(R.id.viewPager);
    }

    private View page(int position) {
        // "f" plus the item id is the tag FragmentStateAdapter uses, and the ids equal the
        // positions here. requireView throws if that page has not been created.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    private ShadowWebView webView(int position) {
        return shadowOf((WebView) page(position).findViewById(R.id.webView));
    }

    private String topMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar text view only exists while a snackbar is shown, hence the null result.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void launchShowsSixTabsEachLoadingItsUrl() {
        // Checks tab order against the pager: tab i shows titles[i] and its page has loaded
        // TAB_URLS[i].
        String[] titles = {"推荐", "楼凤", "外围", "会所", "加群", "论坛"};
        assertEquals(titles.length, tabLayout.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabLayout.getTabAt(i).getText().toString());
            assertEquals(UrlConfig.TAB_URLS[i], webView(i).getLastLoadedUrl());
        }
    }

    @Test
    public void pagesKeepTheirUrlsWhenRecreated() {
        // recreate destroys the activity and builds a new one, so findViews must run again; the
        // old references point at the destroyed instance.
        controller.recreate();
        findViews();
        for (int i = 0; i < UrlConfig.TAB_URLS.length; i++) {
            assertEquals(UrlConfig.TAB_URLS[i], webView(i).getLastLoadedUrl());
        }
    }

    @Test
    public void secondTapOnSelectedTabReopensItsUrl() {
        // False skips the smooth scroll, so page 3 is current at once.
        viewPager.setCurrentItem(3, false);
        ((WebView) page(3).findViewById(R.id.webView)).loadUrl("https://main.example/other");
        // Selecting the tab that is already selected counts as a reselect, which should reload the
        // tab's start URL and show the refresh message.
        tabLayout.getTabAt(3).select();
        assertEquals(UrlConfig.TAB_URLS[3], webView(3).getLastLoadedUrl());
        assertEquals("刷新中…", topMessage());
    }

    @Test
    public void menuLinksOpenInCurrentTab() {
        // Uses tab 2 so that the last check can prove the menu links went to the current page and
        // left page 0 alone.
        viewPager.setCurrentItem(2, false);
        activity.findViewById(R.id.menuBtn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        String[] titles = {"广告合作", "最新网址", "APP更新", "咨询客服"};
        String[] urls = {UrlConfig.URL_GG_HEZUO, UrlConfig.URL_ZX_WANGZHI,
                UrlConfig.URL_APP_UPDATE, UrlConfig.URL_CONSULT_SERVICE};
        assertEquals(titles.length, menu.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
            // The listener returns true for a handled item, and the URL must then be the last one
            // loaded in the current tab.
            assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i)));
            assertEquals(urls[i], webView(2).getLastLoadedUrl());
        }
        assertEquals(UrlConfig.TAB_URLS[0], webView(0).getLastLoadedUrl());
    }

    @Test
    public void backGoesThroughHistoryThenFirstTabThenExitsOnSecondPress() {
        viewPager.setCurrentItem(4, false);
        // Two history entries make canGoBack true for the first back press.
        webView(4).pushEntryToHistory("https://main.example/ggtz/1.html");
        webView(4).pushEntryToHistory("https://main.example/ggtz/2.html");
        // The first press steps back in page history and stays on tab 4.
        activity.onBackPressed();
        assertEquals(4, viewPager.getCurrentItem());
        assertEquals(1, webView(4).getGoBackInvocations());

        // With the history now used up, back moves to the first tab instead of leaving.
        activity.onBackPressed();
        assertEquals(0, viewPager.getCurrentItem());

        // On the first tab with nothing to go back to, one press only shows the message, and a
        // second press finishes the activity.
        activity.onBackPressed();
        assertEquals("再按一次退出", topMessage());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private void touch(int action, float x, float y) {
        // The arguments are downTime, eventTime, action, x, y and metaState. The event is sent
        // through the activity so that the activity's own touch handling sees it.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void verticalDragTurnsPagingOffUntilFingerLifts() {
        // A move of (5, 10) from the press keeps paging on. A move of (5, 100) is mostly vertical
        // and turns paging off, a later sideways move does not turn it back on, and lifting the
        // finger restores it.
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_MOVE, 105, 310);
        assertTrue(viewPager.isUserInputEnabled());
        touch(MotionEvent.ACTION_MOVE, 105, 400);
        assertFalse(viewPager.isUserInputEnabled());
        touch(MotionEvent.ACTION_MOVE, 300, 400);
        assertFalse(viewPager.isUserInputEnabled());
        touch(MotionEvent.ACTION_UP, 300, 400);
        assertTrue(viewPager.isUserInputEnabled());

        // Here the first move, (100, 20), is mostly sideways, so a later vertical move of (100,
        // 200) leaves paging on for the rest of the gesture.
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_MOVE, 200, 320);
        assertTrue(viewPager.isUserInputEnabled());
        touch(MotionEvent.ACTION_MOVE, 200, 500);
        assertTrue(viewPager.isUserInputEnabled());
    }

    @Test
    public void pageShowsLoadingRefreshesAndHandsApkLinksToSystem() {
        View page = page(0);
        WebView view = page.findViewById(R.id.webView);
        View loading = page.findViewById(R.id.loadingLayout);
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefreshLayout);
        // Taking the client from the shadow lets the test call its callbacks directly, without
        // real page loads.
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(view.getSettings().getDomStorageEnabled());

        client.onPageStarted(view, UrlConfig.TAB_URLS[0], null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onPageFinished(view, UrlConfig.TAB_URLS[0]);
        assertEquals(View.GONE, loading.getVisibility());

        // The listener is read by reflection because SwipeRefreshLayout has no public getter for
        // it.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        // Sets the spinner as a pull would, so the test can see onPageFinished clear it.
        swipe.setRefreshing(true);
        pull.onRefresh();
        assertEquals(1, shadowOf(view).getReloadInvocations());
        client.onPageFinished(view, UrlConfig.TAB_URLS[0]);
        assertFalse(swipe.isRefreshing());

        // An ordinary link is left to the WebView and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://main.example/shlf/2"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An upper-case .APK link is taken over and sent out as an ACTION_VIEW intent carrying the
        // same URL.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://portal.example/app/new.APK"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://portal.example/app/new.APK", intent.getDataString());
    }
}
