/*
 * Hosts a two-page ViewPager with a tappable title for each page; each page is a consultation
 * fragment given its catalog number in its arguments. Once the activity exists, the title array,
 * pager adapter and page-change listener are built in that order. The listener keeps the titles'
 * selected style in step with the pager, and title clicks move the pager by the index stored in
 * each title's tag. Activity results go to the UMShare API and, when OK, refresh the pages.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.base.ui.BaseFragment;
import com.renvoto.guoshantang.base.ui.ViewPageFragmentAdapter;
import com.renvoto.guoshantang.widget.ViewPagerCompat;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.UMShareAPI;

/**
 * 咨询页面 ,商城
 */
public class CenterFragment extends BaseFragment {

	/**
	 * Catalog values put in each page's arguments; they start at 1, while pager positions start at
	 * 0.
	 */
	public static final int PAGE_1 = 1;
	public static final int PAGE_2 = 2;
	@ViewInject(R.id.center_title_page1_tv)
	private TextView pageOneTitle;
	@ViewInject(R.id.center_title_page2_tv)
	private TextView pageTwoTitle;

	@ViewInject(R.id.pager)
	protected ViewPagerCompat pager;

	/**
	 * Both title views in pager order, so index i matches page i.
	 */
	private TextView[] titleViews;
	protected ViewPageFragmentAdapter pagerAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_center;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be filled before setupPages, which sizes its titles array from it, and before
		// TabPageChangeListener tags each view.
		titleViews = new TextView[] { pageOneTitle, pageTwoTitle };
		pagerAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), pager);
		setupPages(pagerAdapter);

		// A limit of 2 covers both pages, so neither is destroyed when off screen.
		pager.setOffscreenPageLimit(2);
		pager.setOnPageChangeListener(new TabPageChangeListener(titleViews));
	}

	protected void setupPages(ViewPageFragmentAdapter adapter) {
		String[] titles = new String[titleViews.length];
		adapter.addPage(titles[0], "page1", ConsultationFaceFragment.class, createPageArgs(PAGE_1));
		adapter.addPage(titles[1], "page2", ConsultationFragment.class, createPageArgs(PAGE_2));
	}

	/**
	 * Creates the arguments for a page with the given catalog.
	 */
	private Bundle createPageArgs(int catalog) {
		Bundle args = new Bundle();
		args.putInt(BUNDLE_KEY_CATALOG, catalog);
		return args;
	}

	/**
	 * Restyles the title row each time the pager selects a page.
	 */
	class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		private TextView[] titleViews = null;

		/**
		 * config the given titleViews
		 */
		TabPageChangeListener(TextView[] tvTitles) {
			this.titleViews = tvTitles;
			final int len = titleViews.length;
			for (int i = 0; i < len; i++) {
				// onTabClick reads this tag as the target page index, so each tag must equal its
				// array position.
				titleViews[i].setTag(i);// for click listener
			}
			onPageSelected(0); // select the first page's title
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			final int len = titleViews.length;
			for (int i = 0; i < len; i++) {
				// Only the title at position is selected, with the bottom-line drawable and white
				// text; the others lose the drawable and take the default tab color.
				if (position != i) {
					titleViews[i].setSelected(false);
					titleViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					titleViews[i].setTextColor(getResources().getColor(R.color.c_tab_default));
				} else {
					titleViews[i].setSelected(true);
					titleViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.page_title_lable_bottom_line);
					titleViews[i].setTextColor(getResources().getColor(R.color.white));
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@OnClick({ R.id.center_title_page1_tv, R.id.center_title_page2_tv })
	public void onTabClick(View v) {
		// The tag set by TabPageChangeListener is the page index; tapping the current page's title
		// does nothing.
		int position = (Integer) v.getTag();
		if (pager.getCurrentItem() != position) {
			pager.setCurrentItem(position, true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
		// The share API sees every result first; only RESULT_OK refreshes the pages.
		if (resultCode == Activity.RESULT_OK) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

}
