/*
 * Supplies the ViewPager2 pages: position i gets a WebFragment for UrlConfig.TAB_URLS[i], and the
 * page count is the array's length, so positions beyond the array are never requested.
 */
package com.example.myapplication;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class WebPagerAdapter extends FragmentStateAdapter {

    public WebPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return WebFragment.newInstance(UrlConfig.TAB_URLS[position]);
    }

    @Override
    public int getItemCount() {
        return UrlConfig.TAB_URLS.length;
    }
}
