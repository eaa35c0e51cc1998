/*
 * Shows the user's orders as swipeable tabs, one MyOrderFragment per title in the myOrder_tabs
 * string array, linked to a TabPageIndicator. The adapter gives the first tab a "paid" argument of
 * true and every other tab false, so each fragment learns which orders to list from that flag
 * alone. Tapping the title view closes the screen.
 */
package com.renvoto.guoshantang.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.fragment.MyOrderFragment;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 
 * 我的订单
 * 
 */
@ContentView(R.layout.activity_my_order)
public class MyOrderActivity extends BaseActionBarActivity {
    @ViewInject(R.id.commonTitleLayout_title)
    private TextView titleView;

    @ViewInject(R.id.id_stickynavlayout_indicator)
    private TabPageIndicator tabIndicator;

    @ViewInject(R.id.id_stickynavlayout_viewpager)
    private ViewPager viewPager;

    private String[] tabTitles;
    private MyOrderPagerAdapter pagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        initPager();
    }

    private void initPager() {
        waitDialog = new WaitDialog(this);
        // The title array fixes the page count, so it must be loaded before the adapter is
        // attached and asks getCount.
        tabTitles = getResources().getStringArray(R.array.myOrder_tabs);
        pagerAdapter = new MyOrderPagerAdapter(getSupportFragmentManager());
        // A limit equal to the tab count keeps every page alive once built, so switching tabs does
        // not rebuild the fragments. For example, 3 titles give a limit of 3.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(pagerAdapter);
        // The indicator reads its tab labels from the pager's adapter, so it is bound only after
        // setAdapter.
        tabIndicator.setViewPager(viewPager);
    }

    @OnClick({ R.id.commonTitleLayout_title })
    public void click(View view) {
        switch (view.getId()) {
        case R.id.commonTitleLayout_title:
            finish();
            break;
        }
    }

    private class MyOrderPagerAdapter extends FragmentPagerAdapter {
        public MyOrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is the length of the title array; there is one page per title.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            MyOrderFragment fragment = null;
            Bundle bundle = new Bundle();
            // Position 0 is the only paid tab. Position 2, for example, takes the else branch and
            // gets paid=false.
            if (position == 0) {
                fragment = new MyOrderFragment();
                bundle.putBoolean("paid", true);
            } else {
                fragment = new MyOrderFragment();
                bundle.putBoolean("paid", false);
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The indicator uses this for the tab labels, indexed like the pages.
            return tabTitles[position];
        }
    }
}
