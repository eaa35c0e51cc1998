/*
 * Pager adapter backed by a list of PageInfo entries, each giving a title, a fragment class and an
 * argument bundle. The constructor installs the adapter on the given pager. Each add, remove or
 * clear that changes the list calls notifyDataSetChanged. getItem builds a new fragment from the
 * class name and arguments for the requested position. getItemPosition always returns
 * POSITION_NONE, so after any change the pager drops and recreates every page instead of keeping
 * fragments at positions that have shifted.
 */
package com.renvoto.guoshantang.base.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

@SuppressLint("Recycle")
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {

    final private ArrayList<PageInfo> pages = new ArrayList<PageInfo>();

    private final ViewPager viewPager;

    private final Context context;

    public ViewPageFragmentAdapter(FragmentManager fm, ViewPager _viewPager) {
        super(fm);
        context = _viewPager.getContext();
        viewPager = _viewPager;
        // The adapter is attached while pages is still empty, so the pager starts with zero pages
        // until pages are added.
        viewPager.setAdapter(this);
    }

    public void addPage(String title, String subTitle, Class<?> cls, Bundle bundle) {
        addItem(new PageInfo(title, subTitle, cls, bundle));
    }

    public void addPages(ArrayList<PageInfo> pageList) {
        for (PageInfo page : pageList) {
            addItem(page);
        }
    }

    private void addItem(PageInfo pageInfo) {
        // Null entries are skipped, so addPages accepts a list that contains nulls but not a null
        // list.
        if (null != pageInfo) {
            pages.add(pageInfo);
            notifyDataSetChanged();
        }
    }

    public void removeFirstPage() {
        removePage(0);
    }

    public void removePage(int position) {
        if (!pages.isEmpty()) {
            // Out-of-range positions are clamped rather than rejected: with 3 pages, -2 removes
            // index 0 and 7 removes index 2.
            int index = position < 0 ? 0
                    : position >= pages.size() ? pages.size() - 1 : position;
            pages.remove(index);
            notifyDataSetChanged();
        }
    }

    public void clearPages() {
        if (!pages.isEmpty()) {
            pages.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        PageInfo info = pages.get(position);
        // A new instance is created on each call, with args passed as the fragment's arguments.
        return Fragment.instantiate(context, info.cls.getName(), info.args);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
